/*
 * Maps a movable window of world units onto the whole view: setViewportAndMatrices loads the
 * matching projection into GL each time it is called, and touchToWorld inverts that mapping for
 * touches.
 */
package com.game.engine.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.impl.GLGraphics;
import com.game.engine.framework.math.Vector2;

/** An orthographic view of frustumWidth x frustumHeight world units centred on position, y up. */
public class Camera2D {
	public final Vector2 position;
	private final float frustumWidth;
	public final float frustumHeight;
	private final GLGraphics glGraphics;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		// Starting at the centre, the view shows (0, 0) to (frustumWidth, frustumHeight).
		position = new Vector2(frustumWidth / 2, frustumHeight / 2);
	}

	/** Viewport on the whole view, projection around position, identity modelview. */
	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(position.x - frustumWidth / 2, position.x + frustumWidth / 2,
				position.y - frustumHeight / 2, position.y + frustumHeight / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// An identity modelview drops any earlier transforms, so sprites are placed directly in
		// world units.
		gl.glLoadIdentity();
	}

	/** Turns a point in view pixels (y down) into world units (y up), in place. */
	public void touchToWorld(Vector2 touch) {
		// Example: view 320 x 480, frustum 10 x 15, camera at (5, 7.5): the touch (160, 120)
		// becomes (5, 11.25).
		touch.x = touch.x / glGraphics.getWidth() * frustumWidth + position.x - frustumWidth / 2;
		touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight + position.y - frustumHeight / 2;
	}
}
