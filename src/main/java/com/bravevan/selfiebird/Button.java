/*
 * Fixed 1.5 by 1.5 object placed at 0,0 whatever x and y are passed, carrying text, action, image
 * and sound names and a visibility flag.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class Button extends GameObject 
{
	public Button (float x, float y) {
		super(0,0, 1.5f, 1.5f);
	}
	
	public String label;
	public String subtitle;
	public String actionName;	
	public String imageName;
	public String soundName;
	
	public boolean visible = true;
}
