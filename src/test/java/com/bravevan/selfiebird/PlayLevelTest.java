/*
 * Plays level 1 through the real screens, with taps, tilt and back presses from Host, and checks
 * each step by how far the bird moves in 0.3 seconds, where zero means the world is waiting. It
 * covers steering, shots, both pause panels, losing by a fall and retrying, saving on the finish,
 * the next level in the same scene, and restart and menu.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1 from the menu, logged out: start, tilt, shots, pause and escape panels, a fall, the finish. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
	private static float movedBy(Host host, GameWorld world) {
		float y = world.bird.position.y;
		host.run(0.3f);
		return world.bird.position.y - y;
	}

	@Test
	public void levelOneFromTheMenu() throws Exception {
		Host host = StartMenuTest.menu();
		host.tap(160, 310).tap(40, 400); // play, level 1
		GameScene scene = (GameScene) host.activity.getCurrentScreen();
		GameWorld world = scene.world.world;
		assertEquals(0, movedBy(host, world), 0); // waits for a tap

		host.tilt(5);
		host.tap(160, 100);
		// A tilt of 5 sets the horizontal velocity to -6.
		assertEquals(-6, world.bird.velocity.x, 1e-4f); // tilt steers
		host.run(0.3f);
		assertTrue(world.bird.velocity.y > 0); // bounced off the ground
		host.tilt(0);
		host.tap(160, 400);
		assertTrue(world.cursors.stream().anyMatch(c -> c.mode == 1)); // a shot

		host.tap(288, 448); // pause
		assertEquals(0, movedBy(host, world), 0);
		host.tap(160, 258); // resume
		assertNotEquals(0, movedBy(host, world), 0);
		host.back(); // escape panel
		assertEquals(0, movedBy(host, world), 0);
		host.tap(200, 222); // its resume button
		assertNotEquals(0, movedBy(host, world), 0);

		GameWorld.lives = 0;
		// Eight units below is past the fall limit, and with no life left the level is lost.
		world.bird.position.y -= 8; // a fall
		host.run(0.2f);
		assertEquals(2, world.result);
		host.drag(40, 240, 200, 240); // swipe right on the ending panel
		// The swipe replaces the scene with a new one.
		assertNotSame(scene, GameScene.instance);
		scene = GameScene.instance;
		assertSame(scene, host.activity.getCurrentScreen());

		world = scene.world.world;
		host.tap(160, 100);
		world.score = 120;
		world.bird.position.y = GameWorld.levelHeight + 2; // past the finish line
		// Steps for up to 10 seconds, until the finish moves PlayScreen.score on to level 2, then
		// runs one more frame.
		for (int i = 0; i < 100 && PlayScreen.score == 1; i++)
			host.run(0.1f);
		host.run(0.1f);
		assertEquals(120, GameStorage.scores[0]);
		// Index 4 of the file's lines holds level 1's score, after the four header lines.
		assertEquals("120", Files.readAllLines(host.activity.getFileStreamPath("MainActivity").toPath()).get(4));
		assertEquals(2, PlayScreen.score, 0); // the next level, in the same scene
		assertSame(scene, host.activity.getCurrentScreen());
		// The next level gets a new world inside the same scene.
		assertNotSame(world, scene.world.world);

		host.tap(160, 100).tap(288, 448).tap(160, 160); // start, pause, restart
		// Restart builds a new scene for the same level.
		assertNotSame(scene, host.activity.getCurrentScreen());
		assertEquals(2, PlayScreen.score, 0);
		host.tap(160, 100).tap(288, 448).tap(160, 222); // start, pause, menu
		assertTrue(host.activity.getCurrentScreen() instanceof PlayScreen);
	}
}
