/*
 * Static 1.5 by 1.5 game object placed at the given position.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public class IconBody extends GameObject{


	public IconBody (float x, float y) {
		super(x, y, 1.5f, 1.5f);
	}
}
