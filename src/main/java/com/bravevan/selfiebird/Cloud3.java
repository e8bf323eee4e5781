/*
 * Moving 1.75 by 1.3 object started with velocity (3, 0), keeping its starting x and a zeroed
 * timer.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public final class Cloud3 extends DynamicGameObject 
{
	public Cloud3(float x, float y) {
		super(x, y, 1.75f, 1.3f);
		startX = x;
		velocity.set(3,0);
		timer = 0;
	}	

	float timer;
	float startX;
}
