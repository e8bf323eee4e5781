/*
 * Cloud game object placed at a given point, passing fixed extents 0.9 and 0.9 to GameObject.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class Cloud2 extends GameObject {
	public Cloud2 (float x, float y) {
		super (x, y, 0.9f, 0.9f);
	}
}
