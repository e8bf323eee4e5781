/*
 * Static 0.7-unit square object with its own elapsed time and a lane that defaults to 1.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public class Token extends GameObject {

	public Token(float x, float y) {
		super(x, y, 0.7f, 0.7f);
	}
	
	float elapsed = 0;
	int lane = 1;

}
