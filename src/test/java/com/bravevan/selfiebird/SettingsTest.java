/*
 * Walks a logged-in player from the start menu into the main menu and switches off every toggle.
 * It then opens the friends screen, logs out and quits. Afterwards it checks GameStorage's flags,
 * the graph file and the saved settings file.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.Session;

import host.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void loggedOut() {
		// The active session is static, so a session left open by an earlier test would carry into
		// this one.
		Session.setActiveSession(null);
	}

	@After
	public void stopPictures() {
		PictureServer.stop();
	}

	@Test
	public void togglesAreSavedOnQuitAndFriendsAndLogoutWorkWhenLoggedIn() throws Exception {
		// org.json accepts this lenient text with bare keys and single quotes. Once the game
		// writes the file back, it holds strict JSON, and that is what the check below parses.
		File graph = Host.graph("{token:true,user:{id:'100',name:'Me'},friends:[{id:'201',name:'Ann'}],scores:{'100':1000050,'201':1000100}}");
		Host host = StartMenuTest.menu();
		host.tap(160, 243);
		assertTrue(host.activity.getCurrentScreen() instanceof MainMenuScreen);
		assertTrue(StartMenuTest.playing(Assets.musicLoop));
		host.tap(160, 380).tap(160, 320).tap(160, 260);
		assertFalse(GameStorage.musicEnabled || GameStorage.soundEnabled || GameStorage.vibrateEnabled);
		assertFalse(StartMenuTest.playing(Assets.musicLoop));

		host.tap(160, 200);
		assertTrue(host.activity.getCurrentScreen() instanceof FriendsScreen);
		assertTrue(host.runUntil(MainMenuScreen.class, 10));
		File me = new File(host.activity.getFilesDir(), "me.png");
		assertTrue(me.exists());
		// Logging out deletes the cached me.png and writes token false into the graph file.
		host.tap(160, 100);
		assertFalse(me.exists());
		assertEquals(0, MainActivity.sessionOpened);
		assertFalse(new JSONObject(new String(Files.readAllBytes(graph.toPath()))).getBoolean("token"));
		// Logged out, the friends button does nothing.
		host.tap(160, 200);
		assertTrue(host.activity.getCurrentScreen() instanceof MainMenuScreen);

		host.back().back().answer(true);
		assertTrue(host.activity.isFinishing());
		String saved = new String(Files.readAllBytes(new File(host.activity.getFilesDir(), "MainActivity").toPath()));
		assertTrue(saved, saved.startsWith("false\nfalse\nfalse\n"));
	}
}
