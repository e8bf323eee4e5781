/*
 * Dynamic 1 by 1 sprite placed at the origin whatever coordinates are given; reset stops it and
 * clears its hit count.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public final class ResettableSprite extends DynamicGameObject
{
	public float width, height;
	int hits;
	float phase;
	int state;

	public ResettableSprite(float x, float y)
	{
		super(0, 0, 1.0f, 1.0f);
		hits = 0;
		phase = 0.0f;
		state = 0;
	}

	public void reset()
	{
		velocity.set(0.0f, 0.0f);
		hits = 0;
	}
}
