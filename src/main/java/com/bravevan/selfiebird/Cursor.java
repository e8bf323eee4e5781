/*
 * Small 0.15-unit dynamic object; press and release stop its motion and leave mode at 0, and press
 * also zeroes pressTime.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public class Cursor extends DynamicGameObject {
	
	float offset = 0;
	int mode = 0;
	float pressTime = 0;

	public Cursor(float x, float y) {
		super(5, 1, 0.15f, 0.15f);
		
		offset = 0;
	}
	
	public void press() {
		velocity.set(0, 0);
		mode = 2;
		mode = 0;
		pressTime = 0;
		
	}
	
	public void release() {
		velocity.set(0, 0);
		mode = 0;
	}

}
