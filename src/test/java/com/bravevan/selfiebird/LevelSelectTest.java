/*
 * Exercises the level select: which levels are open, the kind each level's obstacle takes from its
 * saved score, scrolling and taps, and when MainActivity.sceneView.showCount, the ad count, goes
 * up. Saved scores come either from a settings file or straight from GameStorage.scores.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	/** Level 5 is the first without a score, so it is open and level 6 is locked. */
	@Test
	public void openLevelStartsFromTheSelectAfterAScroll() throws Exception {
		StartMenuTest.settings("true\ntrue\ntrue\n2\n300\n300\n300\n300\n"); // two launches saved
		Host host = StartMenuTest.menu();
		host.tap(160, 310);
		assertTrue(host.activity.getCurrentScreen() instanceof PlayScreen);
		assertEquals(1, MainActivity.sceneView.showCount); // the ad on entry from the menu
		// The view starts at the top: a drag down keeps it there, a drag up by 80 scrolls 2 units.
		host.drag(160, 300, 160, 100).drag(160, 100, 160, 180);
		// At this scroll, 120,400 hits level 6 and 40,400 hits level 5.
		host.tap(120, 400); // level 6, locked
		assertTrue(host.activity.getCurrentScreen() instanceof PlayScreen);
		host.tap(40, 400); // level 5
		assertTrue(host.activity.getCurrentScreen() instanceof GameScene);
		assertEquals(5, PlayScreen.score, 0);
	}

	@Test
	public void kindsFollowTheSavedScores() throws Exception {
		Host host = new Host(null);
		int[] level = { 1, 2, 3, 4, 5, 11, 12, 30, 50, 60, 80, 95 };
		int[] score = { 400, 250, 100, -1, -1, 800, -1, 1000, 1350, 1500, 1800, 1850 };
		// Kinds 1 to 3 rank a score, with higher bars on later levels (400 gives 3 on level 1, but
		// 1000 only 1 on level 30); 4 marks an unplayed level right after a played one, and 0 any
		// other unplayed level.
		int[] kind = { 3, 2, 1, 4, 0, 2, 4, 1, 3, 2, 3, 2 };
		for (int i = 0; i < level.length; i++)
			GameStorage.scores[level[i] - 1] = score[i];
		// obstacles is private, so it is read by reflection.
		Field field = PlayScreen.class.getDeclaredField("obstacles");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Obstacle> obstacles = (List<Obstacle>) field.get(new PlayScreen(host.activity, 0));
		assertEquals(100, obstacles.size());
		for (int i = 0; i < level.length; i++) {
			Obstacle o = obstacles.get(level[i] - 1);
			assertEquals(level[i], o.number);
			assertEquals("level " + level[i], kind[i], o.kind);
		}
		assertEquals(0, obstacles.get(99).kind);
	}

	@Test
	public void noAdOnTheFirstTwoLaunchesNorComingBackFromALevel() {
		Host host = new Host(null);
		GameStorage.unlockedLevels = 2;
		new PlayScreen(host.activity, 1);
		GameStorage.unlockedLevels = 3;
		new PlayScreen(host.activity, 0);
		// Idling lets any posted work run before the count is checked.
		host.idle();
		assertEquals(0, MainActivity.sceneView.showCount);
	}
}
