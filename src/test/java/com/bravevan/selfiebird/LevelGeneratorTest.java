/*
 * Checks the level files: generateLevels writes one text file per level, named L(n).txt and made
 * of "type x y" records; GameStorage.loadLevel reads a level back into lines that end with a "0
 * 0.0 0.0" record; and GameWorld builds one object per record. The generator runs either from the
 * pause panel of the running game or by a direct call, and a FileIO subclass redirects asset reads
 * to the files it wrote.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.game.framework.core.FileIO;

@RunWith(RobolectricTestRunner.class)
public class LevelGeneratorTest {
	@Test
	public void pauseCornerWritesTheLevelsToTheStore() {
		Host host = StartMenuTest.menu();
		host.tap(160, 310).tap(40, 400); // play, level 1
		assertTrue(host.activity.getCurrentScreen() instanceof GameScene);
		// While paused, a tap in the top-left corner writes all 100 level files to the files
		// directory.
		host.tap(160, 240).tap(288, 448).tap(20, 300); // start, pause, the top-left corner
		for (int n = 1; n <= 100; n++)
			assertTrue("L(" + n + ")", new File(host.activity.getFilesDir(), "L(" + n + ").txt").length() > 0);
	}

	/** "type x y" lines under a type-17 header with the level height, read back by loadLevel. */
	@Test
	public void generatedLevelsReadBackThroughLoadLevel() throws IOException {
		Host host = new Host(null);
		PlayScreen.score = 1;
		new GameWorld(null).generateLevels(100);
		FileIO store = new FileIO(host.activity) {
			@Override
			public InputStream readAsset(String file) throws IOException {
				// Asset paths start with "levels/", and stripping it makes loadLevel read the
				// generated file from the files directory instead.
				return readFile(file.substring("levels/".length()));
			}
		};
		for (int n = 1; n <= 100; n++) {
			List<String> lines = Files.readAllLines(new File(host.activity.getFilesDir(), "L(" + n + ").txt").toPath());
			// Heights rise by level band: 144 up to level 10, 360 up to 40, 420 up to 65, 480 up
			// to 70 and 600 beyond.
			float height = n <= 10 ? 144 : n <= 40 ? 360 : n <= 65 ? 420 : n <= 70 ? 480 : 600;
			assertEquals("17 " + height + " 0.0", lines.get(0));
			for (String line : lines.subList(1, lines.size()))
				assertTrue(line, line.matches("(1[0-6]|[1-9])( -?\\d+\\.\\d+(E-?\\d+)?){2}"));
			String[] read = GameStorage.loadLevel(store, n);
			assertArrayEquals(lines.toArray(), Arrays.copyOf(read, lines.size()));
			// The entry right after the file's records is the end marker.
			assertEquals("0 0.0 0.0", read[lines.size()]);
		}
		// There is no file past level 100, so the first line is null.
		assertNull(GameStorage.loadLevel(store, 101)[0]);
	}

	/** Each level in the assets builds one object per record of types 1 to 15. */
	@Test
	public void everyLevelLoadsItsObjects() {
		Host host = new Host(null);
		int[] total = new int[18];
		for (int n = 1; n <= 100; n++) {
			String[] lines = GameStorage.loadLevel(host.activity.getFileIO(), n);
			int[] records = new int[18];
			// Counts the record types up to the end marker, the header's type 17 included.
			for (int i = 0; !lines[i].startsWith("0 "); i++)
				records[Integer.parseInt(lines[i].split(" ")[0])]++;
			PlayScreen.score = n;
			GameWorld w = new GameWorld(null);
			assertEquals(Float.parseFloat(lines[0].split(" ")[1]), GameWorld.levelHeight, 0);
			// Index i holds what the world built for type i; type 12 is the single icon, so its
			// count comes from the records whenever the icon exists.
			int[] built = { 0, w.checkpoints.size(), w.platforms.size(), w.pillars.size(), w.tokens.size(),
					w.bonuses.size(), w.clouds.size(), w.clouds2.size(), w.pickups.size(), w.movers.size(),
					w.wides.size(), w.birds2.size(), w.icon == null ? 0 : records[12], w.coins.size(),
					w.ledges.size(), w.timedSprites.size() };
			assertArrayEquals("level " + n, Arrays.copyOf(records, 16), built);
			for (int t = 0; t < 18; t++)
				total[t] += records[t];
		}
		// Every type from 1 to 17 occurs in at least one level.
		for (int t = 1; t < 18; t++)
			assertTrue("type " + t, total[t] > 0);
	}
}
