/*
 * Tests game requests between friends against the fake graph of FriendsInLevelTest. Requests in
 * the graph file are fetched when the app opens with a deep link of request ids, shown one at a
 * time on GameScreen, and answered, accepted or dismissed; the ending panel of a lost level sends
 * a help request to every friend. The graph file is read back after each action, since the
 * requests sent and deleted show up in it. FacebookScores keeps the fetch status, the request
 * entries and the session as statics, which clean() resets through FriendsInLevelTest.clear().
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.facebook.Session;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	private File graph;

	@Before
	public void fresh() {
		Session.setActiveSession(null);
	}

	@After
	public void clean() {
		FriendsInLevelTest.clear();
	}

	/** The logged-in graph of FriendsInLevelTest with these requests to Me. */
	private void graph(String requests, int levels) throws Exception {
		// JSONObject parses the loose JSON of GRAPH and writes it back as strict JSON, with the
		// requests added.
		graph = FriendsInLevelTest.graphAndSettings(new JSONObject(FriendsInLevelTest.GRAPH).put("requests", new JSONArray(requests)).toString(), levels);
	}

	private JSONArray requests() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(graph.toPath()))).getJSONArray("requests");
	}

	/** A request to Me from Ann (101), Bob (102) or Cid (103). */
	private static String request(String id, String from, String message, String data) {
		// The sender id is 10 followed by the position of the name's first letter in "ABC" plus
		// one: Ann 101, Bob 102, Cid 103.
		return "{id:'" + id + "',from:{id:'10" + ("ABC".indexOf(from.charAt(0)) + 1) + "',name:'" + from + "'},to:'100',message:'" + message + "',data:'" + data + "'}";
	}

	/** The entry GameScreen shows once all requests are in: the first visible one (duplicates come later). */
	private static Button shown(Host host) {
		// Frames run until FacebookScores.status reaches 7, giving up after 10 seconds, then one
		// more frame so the entries update.
		for (long end = System.nanoTime() + 10_000_000_000L; FacebookScores.status != 7 && System.nanoTime() < end;)
			host.run(0);
		host.run(0.1f);
		for (Button entry : FacebookScores.friendRequests)
			if (entry.visible)
				return entry;
		return null;
	}

	/** A tap whose press and release come in different frames, as the ending panel needs. */
	private static void press(Host host, float x, float y) {
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.run(0);
		host.touch(MotionEvent.ACTION_UP, x, y);
		host.run(0.1f);
	}

	@Test
	public void inboxAnswersAcceptsAndDismissesThenMenu() throws Exception {
		// Ann asks, Cid agreed to help on level 12, Bob asks too.
		graph("[" + request("5001", "Ann", "Please help me at level 12", "{\"rtype\":\"0\",\"level\":\"12\"}") + ","
				+ request("5002", "Cid", "Sure, I\\'ll help you at level 12", "{\"rtype\":\"1\",\"level\":\"12\"}") + ","
				+ request("5003", "Bob", "Please help me at level 7", "{\"rtype\":\"0\",\"level\":\"7\"}") + "]", 0);
		// The deep link carries the ids of the three requests to fetch.
		Host host = new Host("selfiebird://open?request_ids=5001,5002,5003");
		assertTrue(host.activity.getCurrentScreen() instanceof GameScreen);
		// The requests arrive in any order: answer Ann, accept Cid's help, dismiss Bob.
		for (Button entry; (entry = shown(host)) != null;) {
			// actionName holds the rtype; rtype 1 is a reply, which the dismiss button at 154,240
			// leaves in place.
			if (entry.actionName.equals("1")) {
				host.tap(154, 240);
				assertTrue("a reply cannot be dismissed", entry.visible);
			}
			// Bob is dismissed at 154,240, while Ann and Cid are answered or accepted at 90,240;
			// either way the entry is hidden.
			host.tap(entry.label.equals("Bob") ? 154 : 90, 240);
			assertFalse(entry.visible);
		}
		assertTrue(host.runUntil(MenuScreen.class, 5));
		host.run(0.5f);
		// Accepting Cid's help wrote his id into the file named after level 12.
		assertEquals("103", GameStorage.readFirstLine(host.activity.getFileIO(), "12"));
		JSONArray left = requests();
		// All three inbox requests are gone; only the reply to Ann, an rtype 1 for level 12, is
		// left.
		assertEquals(1, left.length());
		assertEquals("101", left.getJSONObject(0).getString("to"));
		assertEquals("{\"rtype\":\"1\",\"level\":\"12\"}", left.getJSONObject(0).getString("data"));
	}

	@Test
	public void askFriendsFromTheEndingPanelOrLoginToast() throws Exception {
		graph("[]", 11);
		Host host = FriendsInLevelTest.playLevel12();
		// The last life: the first fall (no tilt) ends the level.
		GameWorld.lives = 0;
		host.tap(160, 240);
		// Frames run until a fall ends the level, failing after 60 seconds.
		for (long end = System.nanoTime() + 60_000_000_000L; GameScene.instance.world.world.result != 2;)
			assertTrue("lost by a fall", System.nanoTime() < end && host.run(0.1f) != null);
		host.run(0.5f);
		// The ask button on the ending panel, pressed over two frames.
		press(host, 160, 170);
		assertEquals("Request Sent", ShadowToast.getTextOfLatestToast());
		JSONArray sent = requests();
		// One ask for level 12 to each friend, 101 to 103, in that order.
		assertEquals(3, sent.length());
		for (int i = 0; i < 3; i++) {
			assertEquals("10" + (i + 1), sent.getJSONObject(i).getString("to"));
			assertEquals("{\"rtype\":\"0\",\"level\":\"12\"}", sent.getJSONObject(i).getString("data"));
		}
		// With the session closed, the same press only shows the login toast and sends nothing.
		FacebookScores.closeSession();
		host.run(0.2f);
		press(host, 160, 170);
		host.run(0.2f);
		assertEquals("You need to login to Facebook first", ShadowToast.getTextOfLatestToast());
		assertEquals(3, requests().length());
	}

	@Test
	public void requestErrorsAreCountedAndDeletedDuplicatesSkipped() throws Exception {
		String ask = "{\"rtype\":\"0\",\"level\":\"12\"}";
		graph("[" + request("5101", "Ann", "Please help me at level 12", ask) + ","
				+ request("5104", "Ann", "Please help me at level 12", ask) + ","
				+ "{id:'5102',to:'100',message:'no sender',data:'" + ask + "'},"
				+ request("5103", "Bob", "Please help me at level 12", "not json") + "]", 0);
		Host host = new Host("selfiebird://open?request_ids=5101,5102,5103,5104,9999");
		Button entry = shown(host);
		// 5102 (no sender) and 5103 (bad data) give toasts; the unknown id 9999 gives an error; all are counted.
		assertEquals(2, FacebookScores.friendRequests.size());
		// An entry keeps the sender's name, the sender's id, the level and the rtype in its label,
		// imageName, soundName and actionName.
		assertEquals("Ann 101 12 0", entry.label + " " + entry.imageName + " " + entry.soundName + " " + entry.actionName);
		assertTrue(ShadowToast.showedToast("Please make sure that your internet connection is working fine"));
		assertTrue(ShadowToast.showedToast("Please check your internet connection"));
		// The fetched requests are deleted over later frames, so frames run until the graph holds
		// none or 10 seconds pass.
		for (long end = System.nanoTime() + 10_000_000_000L; requests().length() > 0 && System.nanoTime() < end;)
			host.run(0.1f);
		assertEquals(0, requests().length());
		// Answering Ann once leaves only her duplicate, which is skipped: back to the menu.
		host.tap(90, 240);
		assertTrue(host.runUntil(MenuScreen.class, 5));
		// The one request left is the answer to Ann; her duplicate entry is skipped.
		assertEquals(1, requests().length());
		// Without an open session the requests dialog is not shown (1), without a session at all 2.
		FacebookScores.closeSession();
		host.idle();
		assertEquals(1, FacebookScores.showRequestDialog());
		Session.setActiveSession(null);
		assertEquals(2, FacebookScores.showRequestDialog());
	}
}
