/*
 * Checks three engine pieces the screens use against hand-worked numbers: how Camera2D maps a
 * touch in view pixels to world units, how a TextureRegion turns atlas pixels into texture
 * fractions and how Animation picks a key frame, and which edge contacts OverlapTester counts.
 * Host gives the camera real view sizes and loads Assets.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.TextureRegion;
import com.game.engine.framework.graphics.Animation;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine rules the screens rest on, with the game's own view and atlas. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	@Test
	public void touchToWorldFollowsTheViewAndTheCamera() {
		Host host = new Host(null);
		int w = host.view.getWidth(), h = host.view.getHeight();
		Camera2D camera = new Camera2D(host.activity.getGLGraphics(), 8, 12);
		// The camera starts centred on its 8 x 12 view, at (4, 6), so x is 8 * 1/4 + 4 - 4 = 2,
		// and the bottom pixel row (y = h) maps to world y 0 because touch y grows downward.
		Vector2 touch = new Vector2(w / 4f, h);
		camera.touchToWorld(touch);
		assertEquals(2, touch.x, 1e-4);
		assertEquals(0, touch.y, 1e-4);
		camera.position.set(4, 20);
		// With the camera at (4, 20), the top-right pixel gives x = 8 + 4 - 4 = 8 and y = 12 + 20
		// - 6 = 26.
		touch.set(w, 0);
		camera.touchToWorld(touch);
		assertEquals(8, touch.x, 1e-4);
		assertEquals(26, touch.y, 1e-4);
	}

	@Test
	public void regionsAreTextureFractionsAndAnimationsLoopOrStop() {
		new Host(null);
		// myitems.png is 2048 x 2048; the still bird is 153 x 153 at (156, 116)
		TextureRegion bird = Assets.birdStill;
		assertEquals(156 / 2048f, bird.u1, 1e-6);
		assertEquals(116 / 2048f, bird.v1, 1e-6);
		assertEquals(309 / 2048f, bird.u2, 1e-6);
		assertEquals(269 / 2048f, bird.v2, 1e-6);

		TextureRegion a = Assets.birdStill, b = Assets.orb, c = Assets.bonus;
		Animation anim = new Animation(0.2f, a, b, c);
		// Frames last 0.2 s, so 0.3 s is frame 1 and 0.65 s is frame 3; mode 0 wraps that to 3 % 3
		// = 0, and mode 1 clamps it to the last frame, c.
		assertSame(b, anim.getKeyFrame(0.3f, 0));
		assertSame(a, anim.getKeyFrame(0.65f, 0));
		assertSame(c, anim.getKeyFrame(0.65f, 1));
	}

	@Test
	public void overlapTestsCountEdgesOnlyForPoints() {
		// The box spans x 10..40 and y 20..60; a point on its far corner counts, while a rectangle
		// that only touches the edge at x = 40 does not.
		Rectangle box = new Rectangle(10, 20, 30, 40);
		assertTrue(OverlapTester.pointInRectangle(box, new Vector2(40, 60)));
		assertFalse(OverlapTester.pointInRectangle(box, new Vector2(40.1f, 30)));
		assertTrue(OverlapTester.overlapRectangles(box, new Rectangle(39, 59, 5, 5)));
		assertFalse(OverlapTester.overlapRectangles(box, new Rectangle(40, 30, 5, 5)));
		assertFalse(OverlapTester.overlapRectangles(box, new Rectangle(0, 0, 5, 5)));
	}
}
