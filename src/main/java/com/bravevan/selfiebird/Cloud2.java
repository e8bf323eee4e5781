package com.bravevan.selfiebird;

import com.game.framework.core.SceneObject;

public final class Cloud2 extends SceneObject {
	/**
	 * Every cloud has fixed bounds of 0.9 by 0.9; only the position varies.
	 */
	public Cloud2 (float x, float y) {
		super (x, y, 0.9f, 0.9f);
	}
}
