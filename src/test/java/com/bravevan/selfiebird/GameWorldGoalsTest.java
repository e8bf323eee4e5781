/*
 * Builds GameWorld through real GameScene objects and steps it by hand to check its rules: the
 * goal list of each level band, the finish-line check and its 4-second run, bounces off the ground
 * and platforms, falls that cost a life, the highlight of each new object type on levels 3 to 10,
 * two shots on one object, and pausing. Each step passes zero tilt and an empty touch, so only the
 * fields a test sets drive the world. As the assertions show, result 0 means still playing, 1 won,
 * 2 lost by a fall and 3 goals failed.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.game.engine.framework.GameObject;
import com.game.engine.framework.math.Vector2;

/** GameWorld's rules: goals of levels 11-100 at the finish line, landing, falls, highlights; pausing the scene. */
@RunWith(RobolectricTestRunner.class)
public class GameWorldGoalsTest {
	private Host host;

	/** The scene for a level, built as the level select does. */
	private GameWorld level(int n) {
		// One Host per test, reused for every level it builds, so later taps reach the current
		// scene.
		if (host == null)
			host = new Host(null);
		PlayScreen.score = n;
		host.activity.setScreen(new GameScene(host.activity));
		// GameScene.instance is the scene just set; its inner world is returned.
		return GameScene.instance.world.world;
	}

	private static void step(GameWorld world, float seconds) {
		world.update(seconds, 0, 0, new Vector2());
	}

	/** Reaches the finish line with the given counts of coins, monsters, birds, pearls and rockets. */
	private GameWorld finish(int n, int... counts) {
		GameWorld w = level(n);
		w.coinCount = counts[0];
		w.monsterCount = counts[1];
		w.birdCount = counts[2];
		w.pearlCount = counts[3];
		w.rocketCount = counts[4];
		w.bird.position.y = GameWorld.levelHeight + 2; // past the finish line, above every object
		// One short step lets the world see the bird past the line and check the counts.
		step(w, 0.01f);
		return w;
	}

	@Test
	public void goalsFollowTheLevelBands() {
		// Levels 1 to 10 have no goals at all.
		assertNull(level(10).tasks[0]);
		// 11-25 group 0, levelMasks row 13 (birds, pearls, rockets)
		assertArrayEquals(new String[] { "Get 50 Coins", "Shoot 2 Birds", "Shoot 2 Pearls", "Take 1 Rocket", null }, level(24).tasks);
		// 26-40 group 1, row 0 (monsters)
		assertArrayEquals(new String[] { "Get 70 Coins", "Feed 4 Monsters", null, null, null }, level(26).tasks);
		// 86-100 group 5, row 14 (all)
		assertArrayEquals(new String[] { "Get 120 Coins", "Feed 8 Monsters", "Shoot 8 Birds", "Shoot 8 Pearls", "Take 2 Rockets" }, level(100).tasks);
	}

	@Test
	public void finishLineChecksTheGoals() {
		assertEquals(1, finish(10, 0, 0, 0, 0, 0).finishing); // no goals up to level 10
		GameWorld met = finish(24, 50, 0, 2, 2, 1); // monsters are not a goal here
		assertEquals(1, met.finishing);
		// finishing 1 starts the finishing run, and result stays 0 until that run ends.
		assertEquals(0, met.result);
		step(met, 0.1f);
		step(met, 4.1f); // the 4-second finishing run
		assertEquals(1, met.result);
		GameWorld rocketMissed = finish(24, 50, 0, 2, 2, 0);
		// A single missed goal ends the level as failed (3), with no finishing run.
		assertEquals(3, rocketMissed.result);
		assertEquals(0, rocketMissed.finishing);
		assertEquals(3, finish(24, 49, 0, 2, 2, 1).result); // the coin goal always applies
	}

	@Test
	public void finishingLevel100SavesAndGoesToTheMenu() {
		GameWorld w = level(100);
		// The tap starts the level; runUntil then steps the world until the finish line sends it
		// back to the menu, and the score of level 100 lands in scores[99].
		host.tap(160, 100);
		w.score = 1900;
		w.coinCount = 120;
		w.monsterCount = w.birdCount = w.pearlCount = 8;
		w.rocketCount = 2;
		w.bird.position.y = GameWorld.levelHeight + 2;
		assertTrue(host.runUntil(MenuScreen.class, 10));
		assertEquals(1900, GameStorage.scores[99]);
	}

	@Test
	public void landingBouncesOnlyFromAbove() {
		GameWorld w = level(1);
		w.checkpoints.clear(); // they and pillars lift the bird faster
		w.pillars.clear();
		step(w, 0.01f);
		// At ground height, the next step bounces the bird up faster than 11.
		w.bird.position.y = 0.4f; // the ground
		step(w, 0.01f);
		assertTrue(w.bird.velocity.y > 11);
		Platform2 p = w.platforms.stream().filter(o -> o.position.y > 5).findFirst().get();
		w.bird.position.set(p.position.x, p.position.y + 0.5f);
		w.bird.velocity.y = 3; // rising through it
		step(w, 0.01f);
		// Only gravity slowed it down; there is no bounce from below.
		assertTrue(w.bird.velocity.y < 3);
		w.bird.position.set(p.position.x, p.position.y + 0.5f);
		// Falling onto the same platform from above resets the upward velocity to the level's fall
		// speed.
		w.bird.velocity.y = -5;
		step(w, 0.01f);
		assertEquals(12.05f, w.bird.velocity.y, 0.2f); // fallSpeed at level 1
	}

	@Test
	public void fallsCostALifeThenEndTheLevel() {
		GameWorld w = level(1);
		GameWorld.lives = 1;
		// The first step records 20 as the highest point, which falls are measured from.
		w.bird.position.y = 20;
		step(w, 0.01f);
		w.bird.position.y = 13.5f; // within 7 of the highest point
		step(w, 0.01f);
		assertEquals(0, w.stunned);
		// 12.5 is 7.5 below the highest point: a life is taken, and the bird is stunned and thrown
		// up at 10.
		w.bird.position.y = 12.5f;
		step(w, 0.01f);
		assertEquals(0, GameWorld.lives);
		assertEquals(1, w.stunned);
		assertEquals(10, w.bird.velocity.y, 0);
		// Two steps of 2.1 seconds, 4.2 in all, are needed to clear the stun.
		step(w, 2.1f);
		step(w, 2.1f); // the stun ends
		assertEquals(0, w.stunned);
		w.bird.jump(); // a drop (UFO hit) does not count as a fall
		w.bird.position.y = 10;
		step(w, 0.01f);
		assertEquals(0, w.result);
		w.bird.position.y = 1; // below 7 the drop ends: a fall from its lowest point, no life left
		step(w, 0.01f);
		assertEquals(2, w.result);
	}

	@Test
	public void levelsThreeToTenHighlightTheirNewObject() {
		for (int n = 3; n <= 10; n++) {
			GameWorld w = level(n);
			// Each of levels 3 to 10 brings one new object type: clouds2 on 3, pickups on 4,
			// movers on 5, wides on 6, the icon on 7, coins on 8, ledges on 9 and timed sprites on
			// 10.
			List<? extends GameObject> list = n == 3 ? w.clouds2 : n == 4 ? w.pickups : n == 5 ? w.movers : n == 6 ? w.wides
					: n == 8 ? w.coins : n == 9 ? w.ledges : w.timedSprites;
			GameObject o = n == 7 ? w.icon : list.get(0);
			if (n != 4) // a UFO hit or a bubble would stop the checks for this frame
				w.pickups.clear();
			if (n != 5)
				w.movers.clear();
			// 2.5 below the object is close enough for the next step to highlight it.
			w.bird.position.set(o.position.x, o.position.y - 2.5f);
			step(w, 0.01f);
			// pendingEvent holds the level number less one, except on level 3, where it is 1, and
			// target shares the object's position.
			assertEquals("level " + n, n == 3 ? 1 : n - 1, w.pendingEvent);
			assertSame(o.position, w.target);
			float y = w.bird.position.y;
			step(w, 1);
			assertEquals(y, w.bird.position.y, 0); // the world waits
			step(w, 3.1f);
			step(w, 0.01f); // after 4 seconds the highlight ends, though the bird was never stunned
			assertEquals(0, w.pendingEvent);
		}
	}

	@Test
	public void twoShotsOnTheLastCoinOrSpriteTakeItOnce() {
		GameWorld w = level(11);
		w.coins.clear();
		w.coins.add(new Coin(4, 30));
		w.timedSprites.clear();
		w.timedSprites.add(new TimedSprite(4, 40));
		for (int i = 0; i < 4; i++) {
			// Cursors 0 and 1 sit on the one coin and cursors 2 and 3 on the one timed sprite, so
			// each object is hit twice in the same step.
			Cursor shot = w.cursors.get(i);
			shot.mode = 2; // a shot that is not moved
			shot.hitBox.lowerLeft.set(i < 2 ? w.coins.get(0).position : w.timedSprites.get(0).position);
		}
		step(w, 0.01f);
		assertEquals(0, w.coins.size() + w.timedSprites.size());
		// The coin is counted once, as a pearl, and the sprite once, as a bird.
		assertEquals(1, w.pearlCount);
		assertEquals(1, w.birdCount);
	}

	@Test
	public void pausingTheActivityPausesOnlyARunningGame() {
		GameWorld w = level(1);
		// Leaving and coming back before the first tap brings up no pause panel.
		host.leave();
		host.comeBack();
		host.tap(160, 100); // still waiting to start: this tap starts
		host.run(0.3f);
		assertTrue(w.bird.position.y != 1);
		host.leave();
		host.comeBack();
		float y = w.bird.position.y;
		host.tap(160, 100).run(0.3f);
		assertEquals(y, w.bird.position.y, 0); // the pause panel waits for its button
		// 258 is the pause panel's resume button.
		host.tap(160, 258).run(0.3f);
		assertTrue(w.bird.position.y != y);
	}
}
