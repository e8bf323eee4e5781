/*
 * A mutable box: lowerLeft is final, but its coordinates can change, as can width and height.
 */
package com.game.engine.framework.math;

/** An axis-aligned rectangle given by its lower-left corner and size. */
public class Rectangle {
	public final Vector2 lowerLeft;
	public float width, height;

	public Rectangle(float x, float y, float width, float height) {
		lowerLeft = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}
}
