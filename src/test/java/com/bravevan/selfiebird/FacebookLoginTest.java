/*
 * Drives the login and leaderboard flows end to end under Robolectric: each test writes a graph
 * file, starts at the menu, taps and drags through the screens frame by frame, then checks the
 * graph file, stored scores, saved pictures and screen fields read by reflection.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.Session;
import com.game.engine.framework.gl.Camera2D;

import host.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
	/**
	 * The graph file of the running test; graph() reads it back to see what the app wrote.
	 */
	private File graph;

	@Before
	public void loggedOut() {
		// Drops any session left over from an earlier test in the same process.
		Session.setActiveSession(null);
	}

	@After
	public void stopPictures() {
		PictureServer.stop();
	}

	/** The graph file (user 100 "Me"), the picture server and the settings file if given; returns the host at the menu. */
	private Host menu(JSONObject g, String settings) throws Exception {
		graph = Host.graph(g.put("user", new JSONObject("{id:'100',name:'Me'}")).toString());
		if (settings != null)
			StartMenuTest.settings(settings);
		Host host = StartMenuTest.menu();
		return host;
	}

	static Object field(Object object, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = object.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(object);
	}

	/** Frames until the scores screen's own state is the given one. */
	static void untilState(Host host, int state) throws Exception {
		// Runs one frame at a time for up to 10 seconds; the assertion fails at the deadline or
		// when run returns null. The current screen must declare the field state, holding an int.
		for (long end = System.nanoTime() + 10_000_000_000L; (int) field(host.activity.getCurrentScreen(), "state") != state;)
			assertTrue("state " + state, System.nanoTime() < end && host.run(0) != null);
	}

	private JSONObject graph() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(graph.toPath())));
	}

	@Test
	public void loginSynchronizesHigherServerScoreThenGoesThroughFriendsToMenu() throws Exception {
		Host host = menu(new JSONObject("{friends:[{id:'201',name:'Ann'}],scores:{'100':3004500,'201':1000100}}"), null);
		assertEquals(0, MainActivity.sessionOpened);
		host.tap(160, 100);
		assertTrue(host.runUntil(ScoresScreen.class, 10));
		assertEquals(1, MainActivity.sessionOpened);
		assertTrue(graph().getBoolean("token"));
		untilState(host, 6);
		// The server's 3 levels and 4500 points are now the local ones.
		assertEquals(3004500, GameStorage.getTotalScore(host.activity.getFileIO()));
		host.tap(160, 240);
		assertTrue(host.activity.getCurrentScreen() instanceof FriendsScreen);
		assertTrue(host.runUntil(MenuScreen.class, 10));
		assertTrue(new File(host.activity.getFilesDir(), "201.png").exists());
		new Host(null); // the game launched again while the process and its open session live
		assertEquals(1, MainActivity.sessionOpened);
	}

	@Test
	public void leaderboardPostsHigherScoreAfterPermissionAndShowsTop25PlusOwnRow() throws Exception {
		JSONArray friends = new JSONArray();
		JSONObject scores = new JSONObject().put("100", 1000500);
		for (int i = 0; i < 30; i++) {
			friends.put(new JSONObject().put("id", "" + (300 + i)).put("name", "F" + i));
			// Friend i scores (i + 3) million, from 3000000 up to 32000000.
			scores.put("" + (300 + i), (i + 3) * 1000000);
		}
		// Logged in, no publish permission; two local levels of 500: 2001000, above the server's.
		Host host = menu(new JSONObject().put("token", true).put("friends", friends).put("scores", scores),
				"true\ntrue\ntrue\n0\n500\n500\n");
		assertEquals(1, MainActivity.sessionOpened);
		host.tap(160, 100);
		assertTrue(host.runUntil(ScoresScreen.class, 10));
		untilState(host, 3);
		assertEquals(1, MainActivity.publishPermitted);
		// The local 2001000 was higher, so it replaced the server's 1000500.
		assertEquals(2001000, graph().getJSONObject("scores").getInt("100"));
		assertTrue(graph().getJSONArray("permissions").toString().contains("publish_actions"));
		ScoresScreen board = (ScoresScreen) host.activity.getCurrentScreen();
		List<?> rows = (List<?>) field(board, "rows");
		// The player's 2001000 is below all 30 friends, so the 25 best are friends 5 to 29, and
		// friends 0 to 4 are left out along with their pictures.
		assertEquals(26, rows.size());
		BirdPlayer own = (BirdPlayer) rows.get(25);
		assertEquals("100", own.caption);
		assertEquals(31, own.kind);
		// Pictures of the 25 best and the player, none of the others.
		for (int i = 0; i < 30; i++)
			assertEquals("" + (300 + i), i >= 5, new File(host.activity.getFilesDir(), (300 + i) + ".png").exists());
		assertTrue(new File(host.activity.getFilesDir(), "me.png").exists());
		Camera2D camera = (Camera2D) field(board, "background");
		// Evaluates to 62; the board opens with the camera there.
		float top = 26 * 2.5f + 3 - 6;
		assertEquals(top, camera.position.y, 0.01f);
		host.drag(160, 100, 160, 400);
		// A drag from y 100 down to y 400 moves the camera below 57.
		assertTrue(camera.position.y < top - 5);
		host.drag(160, 400, 160, 60);
		// A longer drag back up ends exactly at 62, so the camera does not go above its start.
		assertEquals(top, camera.position.y, 0.01f);
		host.back();
		assertTrue(host.activity.getCurrentScreen() instanceof MenuScreen);
	}
}
