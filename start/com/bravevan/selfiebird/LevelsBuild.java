/*
 * Runs the game's level generator once inside a Robolectric launch. It then copies the 100 level
 * files, read back through the activity's FileIO, into target/assets/levels.
 */
package com.bravevan.selfiebird;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.GLStub;

/**
 * Build step, not a test: runs the game's own level generator once and puts levels/L(1).txt to
 * L(100).txt beside the other assets in target/assets. The build writes an empty L(1).txt first,
 * because a GameWorld loads the current level before it can generate.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsBuild {
	@Test
	public void generate() throws Exception {
		// Any media source gets a 1000 ms duration, so the asset load can prepare the sounds.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the GL host's part: the surface is created once, so the assets are loaded
		GL10 gl = GLStub.create();
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 320, 414);

		PlayScreen.score = 1;
		new GameWorld(null).generateLevels(100);

		// Files.copy does not create folders, so target/assets/levels must exist before this runs.
		Path out = Paths.get("target", "assets", "levels");
		// The loop bound must match the count passed to generateLevels.
		for (int n = 1; n <= 100; n++) {
			try (InputStream in = activity.getFileIO().readFile("L(" + n + ").txt")) {
				Files.copy(in, out.resolve("L(" + n + ").txt"), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
