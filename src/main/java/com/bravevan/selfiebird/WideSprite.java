/*
 * Stationary 2.0 by 1.3 object placed at the given position.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class WideSprite extends GameObject
{
	public WideSprite(float x, float y)
	{
		super(x, y, 2.0f, 1.3f);
	}
}
