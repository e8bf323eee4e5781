/*
 * Stationary object sized from the shared defaultWidth and defaultHeight, 1.0 by 0.62 at class
 * load; changing them affects only later pillars.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

// sprite class for sprites that are stationary
public final class Pillar extends GameObject
{
	public static float defaultWidth;
	public static float defaultHeight;

	public Pillar(float x, float y)
	{
		super(x, y, defaultWidth, defaultHeight);
	}

	static
	{
		Pillar.defaultWidth = 1.0f;
		Pillar.defaultHeight = 0.62f;
	}
}
