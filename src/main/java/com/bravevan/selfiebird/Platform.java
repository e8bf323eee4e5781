/*
 * Dynamic 1 by 0.4 object that starts with a vertical velocity of -7.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public class Platform extends DynamicGameObject {

	float wobble = 0;

	
	public Platform(float x, float y) {
		super(x, y, 1, 0.4f);
		velocity.y = -7;
	}
}
