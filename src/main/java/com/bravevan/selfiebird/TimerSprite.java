/*
 * Dynamic 0.7 by 0.7 sprite placed at the origin whatever coordinates are given, whose timer
 * accumulates through advance.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public final class TimerSprite extends DynamicGameObject
{
	float elapsed = 0.0f;

	public TimerSprite(float x, float y)
	{
		super(0, 0, 0.7f, 0.7f);
		elapsed = 0.0f;
	}

	public void advance(float deltaTime)
	{
		elapsed += deltaTime;
	}
}
