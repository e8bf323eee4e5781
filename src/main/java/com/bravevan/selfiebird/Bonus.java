/*
 * Game object sized by the shared static width and height; constructing one resets the static
 * count to zero.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class Bonus extends GameObject 
{
	public Bonus(float x, float y) {
		super(x, y, width, height);
		
		count = 0;
	}
	
	public static float width = 1f;
	public static float height = 2f;
	public static int count = 0;
}
