/*
 * Drives the friends feature against a fake graph: a JSON graph naming the logged-in player, three
 * friends and their packed scores (levels played times 1,000,000 plus points), together with a
 * settings file of played levels, decides which friend birds fly in level 12 and what passing them
 * does. Tests either walk the real screens from the menu through playLevel12 or fill
 * FriendsScreen.entries by hand and build a GameScene directly. The static helpers and clear() are
 * shared with RequestsTest; clear() must run after every test, because the session, the graph
 * property, the picture server and the entries are all static.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.facebook.Session;
import com.game.engine.framework.math.Vector2;

import host.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsInLevelTest {
	/** Me (100) has played 11 levels; Ann (101) too, Bob (102) 5 and Cid (103) 3. */
	static final String GRAPH = "{token:true,user:{id:'100',name:'Me'},friends:[{id:'101',name:'Ann'},{id:'102',name:'Bob'},"
			+ "{id:'103',name:'Cid'}],scores:{'100':11003300,'101':11000500,'102':5000900,'103':3000300}}";

	@Before
	public void fresh() {
		// Starts with no active session, so a session left by another test cannot log this one in.
		Session.setActiveSession(null);
	}

	/** Leaves no session, graph or friends behind for other tests. */
	@After
	public void clean() {
		clear();
	}

	static void clear() {
		PictureServer.stop();
		Session.setActiveSession(null);
		System.clearProperty("facebook.graph");
		FriendsScreen.entries = null;
	}

	/** Writes the graph (temp file, picture server) and the settings file with the first levels played; returns the file. */
	static File graphAndSettings(String graph, int levels) throws Exception {
		File file = Host.graph(graph);
		// Three settings set to true and a launch counter of 1, then one line for each of 1000
		// levels: 300 for each of the first levels played and -1 for the rest.
		StringBuilder settings = new StringBuilder("true\ntrue\ntrue\n1\n");
		for (int i = 0; i < 1000; i++)
			settings.append(i < levels ? 300 : -1).append('\n');
		write("MainActivity", settings.toString());
		return file;
	}

	static void write(String name, String text) throws Exception {
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(), text.getBytes());
	}

	/** From the start through the menu and level select to level 12 (the frontier), via the friends screen. */
	static Host playLevel12() {
		Host host = StartMenuTest.menu();
		// Play on the menu, then level 12 on the select; the friends screen comes first and hands
		// over to the game scene, which may take up to 20 seconds.
		host.tap(160, 315);
		assertTrue(host.runUntil(PlayScreen.class, 5));
		host.tap(280, 240);
		assertTrue(host.runUntil(FriendsScreen.class, 5));
		assertTrue(host.runUntil(GameScene.class, 20));
		return host;
	}

	@Test
	public void friendsAndTheHelperFlyInTheLevel() throws Exception {
		graphAndSettings(GRAPH, 11);
		// A file named after the level, holding the id of the friend who agreed to help there.
		write("12", "103");
		playLevel12();
		Map<String, Integer> birds = new TreeMap<>();
		for (BirdPlayer bird : GameScene.instance.world.world.friendBirds)
			birds.put(bird.name, bird.moveTimer);
		// Ann is at the same level (takes), Bob elsewhere (gives), Cid agreed to help on level 12.
		assertEquals("{Ann=2, Bob=3, Cid=4}", birds.toString());
	}

	@Test
	public void passingAFriendGivesOrTakesPointsOnce() throws Exception {
		graphAndSettings(GRAPH, 11);
		write("12", "103");
		Host host = new Host(null);
		FriendsScreen.entries = new ArrayList<BirdPlayer>();
		// Name, id and packed score for each row, matching the graph, with Me in the first row.
		String[][] rows = { { "Me", "100", "11003300" }, { "Ann", "101", "11000500" }, { "Bob", "102", "5000900" }, { "Cid", "103", "3000300" } };
		for (int i = 0; i < rows.length; i++)
			FriendsScreen.entries.add(new BirdPlayer(0, 0, rows[i][0], rows[i][1], i, Integer.parseInt(rows[i][2]), i + 1));
		FriendsScreen.currentName = "100";
		// PlayScreen.score carries the level number, so the scene builds level 12.
		PlayScreen.score = 12;
		GameWorld world = new GameScene(host.activity).world.world;
		Map<String, BirdPlayer> birds = new TreeMap<>();
		for (BirdPlayer bird : world.friendBirds) {
			birds.put(bird.name, bird);
			// Every friend starts far above the bird, so none counts as passed until pass() moves
			// it below.
			bird.position.y = 100;
		}
		world.score = 100;
		world.coinCount = 5;
		pass(world, birds.get("Bob"));
		// Bob, on another level, gives: 100 + 80 = 180 points and 5 + 3 = 8 coins.
		assertEquals(180, world.score);
		assertEquals(8, world.coinCount);
		pass(world, birds.get("Ann"));
		// -30 and 3 coins taken (no goal ahead to take from), then the flat +50.
		assertEquals(200, world.score);
		assertEquals(5, world.coinCount);
		assertEquals(20, birds.get("Ann").moveTimer);
		// With progress on a goal of this level still ahead (birds on level 12), she takes one of those.
		birds.get("Ann").mode = 0;
		birds.get("Ann").moveTimer = 2;
		world.birdCount = 1;
		pass(world, birds.get("Ann"));
		// 200 + 20 points: this time she takes the bird goal's progress (1 to 0) instead of coins,
		// and her moveTimer again rises by 20, from 2 to 22.
		assertEquals(220, world.score);
		assertEquals(0, world.birdCount);
		assertEquals(22, birds.get("Ann").moveTimer);
		pass(world, birds.get("Cid"));
		// Cid, the helper, gives 160 points (220 to 380) and one each of monsters, birds and
		// pearls.
		assertEquals(380, world.score);
		assertEquals("1 1 1", world.monsterCount + " " + world.birdCount + " " + world.pearlCount);
		// Paid once: passing the same birds again changes nothing.
		world.update(0.001f, 0, 0, new Vector2());
		assertEquals(380, world.score);
	}

	/** Puts the friend just below the bird, so the next world step counts it as passed. */
	private static void pass(GameWorld world, BirdPlayer friend) {
		// One unit below the bird is enough to count as passed, and the step is kept tiny.
		friend.position.y = world.bird.position.y - 1;
		world.update(0.001f, 0, 0, new Vector2());
	}
}
