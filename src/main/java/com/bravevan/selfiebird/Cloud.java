package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class Cloud extends GameObject {
	// Keeps track of total elapsed time since
	// a cloud is first created.
	float elapsed = 0f;
	
	public Cloud(float x, float y) {
		super(160f, 290f, 80f, 70f);
	}
	
	/**
	 * Only accumulates; nothing here resets elapsed.
	 */
	public void advance(float deltaTime) {
		elapsed += deltaTime;
	}
}
