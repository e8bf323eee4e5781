/*
 * Tests the launch path and the menu's own behaviour: the path from the settings file to the menu,
 * its buttons, the rate prompt, the quit dialog, the title screen, and leaving and coming back.
 * The static helpers write the settings file before a launch, bring a Host to the menu, and read
 * private fields of the engine's Music and Sound by reflection. SettingsTest reuses them.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.Session;
import com.game.engine.framework.Music;
import com.game.engine.framework.Sound;
import com.game.engine.framework.graphics.Texture;

import host.GLStub;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
	@Before
	public void loggedOut() {
		// Session and the graph property are process-wide. Clearing both keeps an earlier test's
		// login or graph file out, and an unset graph means no user at all.
		Session.setActiveSession(null);
		System.clearProperty("facebook.graph");
	}

	/** Settings file: sound, music, background, launch counter, then level scores (left out: unplayed). */
	static void settings(String text) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE. The file is written before a Host launches the game, so
		// the launch reads it.
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("MainActivity", 0)) {
			out.write(text.getBytes());
		}
	}

	static Host menu(String settings) throws Exception {
		settings(settings);
		return menu();
	}

	/** Launches the game and skips the intro with a tap: the host at the main menu. */
	static Host menu() {
		Host host = new Host(null);
		// Fails after 10 seconds of real time if the launch never reaches WinScreen.
		assertTrue(host.runUntil(WinScreen.class, 10));
		host.tap(160, 240);
		assertTrue(host.runUntil(MenuScreen.class, 10));
		return host;
	}

	static boolean playing(Music music) throws Exception {
		Field player = Music.class.getDeclaredField("player");
		player.setAccessible(true);
		return ((MediaPlayer) player.get(music)).isPlaying();
	}

	/** The stream of the sound's last play: 0 until it plays, then the stand-in SoundPool's 1. */
	static Field lastStream() throws Exception {
		Field stream = Sound.class.getDeclaredField("streamId");
		stream.setAccessible(true);
		return stream;
	}

	static String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
	}

	@Test
	public void startGoesThroughSplashAndIntroToTheMenuWithItsMusic() throws Exception {
		// The fourth line's 6 comes back as 7 in unlockedLevels, so each launch adds one. The
		// third line's false turns vibration off.
		settings("true\ntrue\nfalse\n6\n");
		Host host = new Host(null);
		assertTrue(host.runUntil(WinScreen.class, 30));
		assertFalse(GameStorage.vibrateEnabled);
		assertEquals(7, GameStorage.unlockedLevels);
		assertTrue(playing(Assets.musicTrack));
		host.tap(160, 240);
		assertFalse(playing(Assets.musicTrack));
		// 1.4 s of intro are left after the tap: under 90 frames, while the whole intro takes 140 or more.
		int frames = 0;
		for (; !(host.activity.getCurrentScreen() instanceof MenuScreen) && frames < 500; frames++)
			host.run(0);
		assertTrue("frames " + frames, frames < 120);
		assertTrue(playing(Assets.musicLoop));
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception {
		// The graph has a user but no token. After the scores button, the sessionOpened counter
		// reads 1.
		Host.graph("{\"user\":{\"id\":\"100\",\"name\":\"Me\"}}");
		Host host = menu("true\ntrue\ntrue\n0\n");
		host.tap(160, 310);
		assertTrue(host.activity.getCurrentScreen() instanceof PlayScreen);
		host.back().tap(160, 240);
		assertTrue(host.activity.getCurrentScreen() instanceof MainMenuScreen);
		host.back().tap(160, 170);
		assertTrue(host.activity.getCurrentScreen() instanceof TitleScreen);
		host.back();
		assertTrue(host.activity.getCurrentScreen() instanceof MenuScreen);
		host.tap(160, 100);
		assertTrue(host.runUntil(ScoresScreen.class, 30));
		assertEquals(1, MainActivity.sessionOpened);
	}

	@Test
	public void rateCornerPromptsFromLaunch7To21() throws Exception {
		Host host = menu("true\ntrue\ntrue\n6\n");
		host.tap(300, 460);
		assertEquals("Do you want to rate Selfie Bird?", dialogTitle());
		host.answer(false);
		// Declining sets the count to 77, past the 7-to-21 window in the test's name, so the next
		// tap on the corner opens no dialog.
		assertEquals(77, GameStorage.unlockedLevels);
		// Clears Robolectric's latest dialog, so a null title afterwards means no new dialog was
		// built.
		ShadowAlertDialog.reset();
		host.tap(300, 460);
		assertEquals(null, dialogTitle());
	}

	@Test
	public void backAsksToQuitAndYesSavesStopsMusicShowsTheAdAndCloses() throws Exception {
		Host host = menu("true\ntrue\nfalse\n4\n");
		host.back();
		assertEquals("Do you really want to quit?", dialogTitle());
		host.answer(false).run(0.2f);
		assertTrue(host.activity.getCurrentScreen() instanceof MenuScreen);
		assertFalse(host.activity.isFinishing());
		host.back().answer(true);
		List<String> lines = Files.readAllLines(new File(host.activity.getFilesDir(), "MainActivity").toPath());
		// The launch count of 4 is saved as 5. The file has 1004 lines: the four settings lines
		// plus 1000 more, the first of them -1.
		assertEquals(List.of("true", "true", "false", "5", "-1"), lines.subList(0, 5));
		assertEquals(1004, lines.size());
		assertFalse(playing(Assets.musicLoop));
		assertEquals(1, MainActivity.sceneView.showCount);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void titleScreenShowsTheBirdAndClicksOnItsBox() throws Exception {
		Host host = menu("true\ntrue\ntrue\n0\n");
		host.tap(160, 170).run(0.2f);
		assertTrue(host.activity.getCurrentScreen() instanceof TitleScreen);
		// background, title art, logo, two wings, the bird, the ground
		assertEquals(7, GLStub.sprites);
		Field click = lastStream();
		// Zeroing the stream first shows whether a tap plays the click: a value of 1 afterwards
		// means it played.
		click.setInt(Assets.soundClick, 0);
		// A tap off the box plays nothing; a tap on it plays the click.
		host.tap(160, 300);
		assertEquals(0, click.getInt(Assets.soundClick));
		host.tap(160, 180);
		assertEquals(1, click.getInt(Assets.soundClick));
		host.back();
		assertTrue(host.activity.getCurrentScreen() instanceof MenuScreen);
	}

	@Test
	public void leavingPausesTheMusicAndANewSurfaceReloadsEverything() throws Exception {
		Host.graph("{\"token\":true,\"user\":{\"id\":\"100\",\"name\":\"Me\"}}");
		Host host = menu("true\ntrue\ntrue\n0\n");
		// Logged in at launch with no me.png yet: the default picture is the player's.
		assertEquals("defaultpic.png", Assets.currentLevelPic.fileName);
		host.leave();
		assertFalse(playing(Assets.musicLoop));
		Texture[] textures = { Assets.sharedBatch, Assets.sharedFont, Assets.winTexture, Assets.backgroundTextureA,
				Assets.menuTexture, Assets.dimTint, Assets.markerTexture, Assets.levelPics[0] };
		// A zero width marks a texture as unloaded. Only a reload on the new surface sets it above
		// zero again.
		for (Texture t : textures)
			t.width = 0;
		host.comeBack();
		for (Texture t : textures)
			assertTrue(t.fileName, t.width > 0);
		assertTrue(playing(Assets.musicLoop));
		assertTrue(playing(Assets.soundBird));
		host.leave();
		// With music switched off while away, coming back leaves the loop silent.
		GameStorage.musicEnabled = false;
		host.comeBack();
		assertFalse(playing(Assets.musicLoop));
	}
}
