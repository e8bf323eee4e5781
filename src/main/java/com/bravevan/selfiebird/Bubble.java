/*
 * Static game object with fixed 5 by 4 bounds at the given position.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public class Bubble extends GameObject {
	private static float width = 5;
	private static float height = 4;

	public Bubble(float x, float y) {
		super(x, y, width, height);
	}
}
