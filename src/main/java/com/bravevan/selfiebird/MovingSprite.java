package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

// sprite class for sprites that continuously move
public final class MovingSprite extends DynamicGameObject
{
	float elapsed;

	public MovingSprite(float x, float y)
	{
		super(x, y, 2.2f,
				1.12f);
		// Starts with horizontal velocity 3 and no vertical motion.
		velocity.set(3.0f, 0.0f);
		elapsed = 0.0f;
		
	}
}
