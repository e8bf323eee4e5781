/*
 * Fixes the behaviour of GameStorage's static state and its settings file: loadData reads the
 * three flags, counts a launch and fills the 1000 scores, saveScore keeps the best score per level
 * and rewrites the whole file, and getTotalScore and countLevels summarise the played levels. Each
 * test writes the raw file text through the same FileIO the game uses, so the expected line layout
 * is set here.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.game.framework.core.FileIO;

/** The settings file "MainActivity": sound, music, background, launch counter, then 1000 level scores. */
@RunWith(RobolectricTestRunner.class)
public class GameStorageTest {
	private final FileIO store = new FileIO(RuntimeEnvironment.getApplication());

	private void write(String text) throws Exception {
		try (OutputStream out = store.writeFile("MainActivity")) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void missingOrShortFileLeavesDefaults() throws Exception {
		GameStorage.soundEnabled = GameStorage.musicEnabled = GameStorage.vibrateEnabled = true;
		// A real score and flags set to true first, to show that loading a missing file resets
		// every score to -1 but leaves the flags as they are.
		GameStorage.scores[5] = 9;
		GameStorage.loadData(store);
		// Without a file the launch counter is 0, and loading counts this launch.
		assertEquals(1, GameStorage.unlockedLevels);
		assertEquals(-1, GameStorage.scores[5]);
		assertTrue(GameStorage.soundEnabled && GameStorage.musicEnabled && GameStorage.vibrateEnabled);
		assertEquals(1, GameStorage.countLevels(store));
		assertEquals(0, GameStorage.getTotalScore(store));
		// A short file: the saved counter 3 becomes 4, the one score given lands on level 1, and
		// the rest stay -1.
		write("false\nfalse\ntrue\n3\n40\n");
		GameStorage.loadData(store);
		assertFalse(GameStorage.soundEnabled || GameStorage.musicEnabled);
		assertEquals(4, GameStorage.unlockedLevels);
		assertEquals(40, GameStorage.scores[0]);
		assertEquals(-1, GameStorage.scores[1]);
	}

	@Test
	public void saveKeepsTheBestScoreAndLoadCountsTheLaunch() throws Exception {
		GameStorage.loadData(store);
		GameStorage.soundEnabled = false;
		GameStorage.musicEnabled = true;
		GameStorage.vibrateEnabled = false;
		GameStorage.saveScore(store, 3, 120);
		// A lower score for level 3 keeps the 120 already saved in scores[2], which is the seventh
		// line of the file.
		GameStorage.saveScore(store, 3, 50);
		List<String> lines = Files.readAllLines(RuntimeEnvironment.getApplication().getFileStreamPath("MainActivity").toPath());
		assertEquals(List.of("false", "true", "false", "1", "-1", "-1", "120", "-1"), lines.subList(0, 8));
		// Four header lines plus 1000 score lines.
		assertEquals(1004, lines.size());
		// Cleared in memory to prove that the next load reads 120 back from the file.
		GameStorage.scores[2] = 0;
		GameStorage.loadData(store);
		assertEquals(120, GameStorage.scores[2]);
		assertEquals(2, GameStorage.unlockedLevels);
		assertFalse(GameStorage.soundEnabled || GameStorage.vibrateEnabled);
	}

	@Test
	public void launchCounterStopsAt22() throws Exception {
		write("true\ntrue\ntrue\n21\n");
		GameStorage.loadData(store);
		assertEquals(22, GameStorage.unlockedLevels);
		write("true\ntrue\ntrue\n22\n");
		GameStorage.loadData(store);
		// Once the counter reaches 22, a further load keeps it there.
		assertEquals(22, GameStorage.unlockedLevels);
	}

	@Test
	public void scorePackingCountsLevelsUpToTheFirstUnplayed() throws Exception {
		write("true\ntrue\ntrue\n5\n100\n200\n150\n-1\n500\n");
		// Three played levels, 100 + 200 + 150 = 450, packed as 3 * 1,000,000 + 450; the 500 after
		// the first -1 is not counted, and countLevels gives 4, the first unplayed level.
		assertEquals(3000450, GameStorage.getTotalScore(store));
		assertEquals(4, GameStorage.countLevels(store));
	}
}
