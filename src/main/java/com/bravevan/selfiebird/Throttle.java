/*
 * Dynamic 1 by 1 object with scale, timer and stage counters; reset returns state and step to 0
 * but leaves timer, speed, lastStage and count unchanged.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public class Throttle extends DynamicGameObject {
	public float scaleX = 0.2f;
	public float scaleY = 0.2f;
	int state = 0;
	float timer = 0;
	float speed = 1;

	
	public Throttle(float x, float y) {
		super(0, 0, 1, 1);
	}
	
	
	int step = 0;
	
	public void reset() {
		state = 0;
		step = 0;
	}
	
	int lastStage = -1, count = 0;


}
