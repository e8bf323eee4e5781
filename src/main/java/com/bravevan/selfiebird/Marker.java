/*
 * Dynamic 1 by 1 object created at 0,0 whatever x and y are passed.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public final class Marker extends DynamicGameObject
{
	public Marker(float x, float y) {
		super(0, 0, 1f, 1f);
	}
}
