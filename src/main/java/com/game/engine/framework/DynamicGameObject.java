/*
 * Adds motion state to a GameObject; velocity and accel are changed in place, and nothing here
 * moves position or the hit box.
 */
package com.game.engine.framework;

import com.game.engine.framework.math.Vector2;

/** A game object that moves: velocity and acceleration start at zero. */
public class DynamicGameObject extends GameObject {
	public final Vector2 velocity = new Vector2();
	public final Vector2 accel = new Vector2();

	public DynamicGameObject(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
