/*
 * Dynamic 0.7 by 0.5 sprite starting with velocity (3, 0) and a zeroed timer.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public final class TimedSprite extends DynamicGameObject
{
	float elapsed = 0.0f;

	public TimedSprite(float x, float y)
	{
		super(x, y, 0.7f,
				0.5f);
		velocity.set(3.0f, 0.0f);
		elapsed = 0.0f;
	}
}
