package com.bravevan.selfiebird;

import com.game.framework.core.DynamicGameObject;

public final class ResettableSprite extends DynamicGameObject
{
	public float offsetX, offsetY;
	int hits;
	float phase;
	int count;

	public ResettableSprite(float x, float y)
	{
		// x and y are ignored, so the sprite always starts at the origin.
		super(0, 0, 1.0f, 1.0f);
		hits = 0;
		phase = 0.0f;
		count = 0;
	}

	public void reset()
	{
		// Stops motion and clears hits; phase and count are kept.
		velocity.set(0.0f, 0.0f);
		hits = 0;
	}
}
