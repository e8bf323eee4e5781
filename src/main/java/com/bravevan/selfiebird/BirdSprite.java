/*
 * Game object built from an x and y plus the fixed values 1 and 10, carrying a frame counter that
 * starts at zero.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class BirdSprite extends GameObject {
	int frames = 0;

	public BirdSprite(final float x, final float y) {
		super(x, y, 1.0F, 10.0F);
	}
}
