/*
 * Bird game object placed at a given point, passing fixed extents 0.5 and 0.8 to GameObject.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class Bird2 extends GameObject {
	float angle = 0;
	public Bird2 (final float x, final float y) {
		super(x, y, 0.5f, 0.8f);		
	}
}
