/*
 * Places an object by its centre; position and hitBox are separate, so moving one leaves the other
 * where it was.
 */
package com.game.engine.framework;

import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

/** Something in the world: its centre and a hit box of the given size around it. */
public class GameObject {
	public final Vector2 position;
	public final Rectangle hitBox;

	public GameObject(float x, float y, float width, float height) {
		position = new Vector2(x, y);
		// Centre x 5 and width 2 give a lower-left x of 4.
		hitBox = new Rectangle(x - width / 2, y - height / 2, width, height);
	}
}
