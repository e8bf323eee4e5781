package com.bravevan.selfiebird;

/**
 * Passes x, y and the fixed values 1.0 and 10.0 to its superclass.
 */
public final class BirdSprite extends com.a.a.a.e {
	int frames = 0;

	public BirdSprite(final float x, final float y) {
		super(x, y, 1.0F, 10.0F);
	}
}
