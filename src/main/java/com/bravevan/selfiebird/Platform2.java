/*
 * Dynamic 2.6 by 0.48 object with zeroed timer and phase; only type 1 gets an initial x velocity
 * of 2.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public final class Platform2 extends DynamicGameObject 
{

	public Platform2(int type, float x, float y) {
		super(x, y, 2.6f, 0.48f);
		this.type = type;
		this.timer = 0;
		this.phase = 0;
		
		// Type 1 moves to the right
		if (type == 1)
			velocity.x = 2;
		}
	
	int type;
	int timer;
	float phase;
}
