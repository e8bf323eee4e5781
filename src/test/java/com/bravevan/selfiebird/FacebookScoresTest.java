/*
 * Tests FacebookScores without the screens: each test starts a Host against a temporary graph file
 * for user 100 with one friend, makes loaders by hand or on the running activity, and checks the
 * board's ranking, the state each error leaves and how a sync changes the stored scores.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.Session;
import com.game.framework.core.FileIO;

@RunWith(RobolectricTestRunner.class)
public class FacebookScoresTest {
	private File graph;
	private Host host;

	@Before
	public void loggedIn() throws Exception {
		Session.setActiveSession(null);
		graph = File.createTempFile("graph", ".json");
		serverScores("{'100':1000050}");
		// Set before the Host is created, so the app it starts reads this file.
		System.setProperty("facebook.graph", graph.getPath());
		host = new Host(null);
	}

	private void serverScores(String scores) throws Exception {
		// Rewrites the whole file; only the scores object changes between calls.
		Files.write(graph.toPath(), ("{token:true,user:{id:'100',name:'Me'},friends:[{id:'201',name:'Ann'}],scores:" + scores + "}").getBytes());
	}

	/** A loader for the given local total, as the screens make it; sync is ScoresScreen's mode 1. */
	private FacebookScores loader(int sync) {
		FacebookScores loader = new FacebookScores(MainActivity.activity, GameStorage.getTotalScore(host.activity.getFileIO()));
		loader.finished = sync;
		return loader;
	}

	/** The main thread's work until the loader leaves state 0. */
	private FacebookScores await(FacebookScores loader) throws Exception {
		// At most 500 rounds of 10 ms, about 5 s; a loader still in state 0 is returned as it is
		// and fails the caller's check.
		for (int i = 0; i < 500 && loader.state == 0; i++) {
			Thread.sleep(10);
			host.idle();
		}
		return loader;
	}

	/** A board of the given ids with scores 100, 99, ... in shuffled order. */
	private static FacebookScores board(String self, int count) {
		FacebookScores loader = new FacebookScores(null, 0);
		loader.scoreValues = new int[500];
		loader.userIds = new String[500];
		loader.userNames = new String[500];
		// Unused slots hold empty strings rather than null.
		Arrays.fill(loader.userIds, "");
		Arrays.fill(loader.userNames, "");
		for (int i = 0; i < count; i++) {
			// 7 shares no factor with 30, so the 30 entries fill every slot once: p0 (100) at 0,
			// p1 at 7, p29 (71) at 23. With count 0 the loop never runs.
			int j = (i * 7) % count;
			loader.scoreValues[j] = 100 - i;
			loader.userIds[j] = "p" + i;
		}
		loader.scoreCount = count;
		loader.userId = self;
		return loader;
	}

	@Test
	public void rankingKeepsTop25PlusOwnRow() {
		FacebookScores own = board("p29", 30);
		FacebookScores.insertSelfScore(own);
		assertEquals(7, own.state);
		assertEquals(26, own.scoreCount);
		// p29 ranks 30th, index 29, and is appended as the 26th row after the top 25.
		assertEquals(29, own.selfIndex);
		assertEquals("p0", own.userIds[0]);
		assertEquals("p24", own.userIds[24]);
		assertEquals("p29", own.userIds[25]);
		assertEquals(71, own.scoreValues[25]);

		FacebookScores absent = board("zz", 30);
		FacebookScores.insertSelfScore(absent);
		assertEquals(7, absent.state);
		// Without an own entry the board is only the top 25.
		assertEquals(25, absent.scoreCount);

		FacebookScores empty = board("zz", 0);
		FacebookScores.insertSelfScore(empty);
		assertEquals(7, empty.state);
		// An empty board gets just the player's row, with score 0.
		assertEquals(1, empty.scoreCount);
		assertEquals("zz", empty.userIds[0]);
		assertEquals(0, empty.scoreValues[0]);
	}

	@Test
	public void errorsSetTheirStates() throws Exception {
		// A board answer arriving after back (busy) is dropped.
		FacebookScores late = loader(0);
		FacebookScores.fetchScores(late);
		late.busy = 1;
		assertEquals(3, await(late).state);

		// A non-numeric score makes the answer unreadable: state 3 again.
		serverScores("{'100':'x'}");
		FacebookScores failed = loader(0);
		failed.resetTask.run();
		assertEquals(3, await(failed).state);

		Session.getActiveSession().closeAndClearTokenInformation();
		FacebookScores closed = loader(0);
		closed.loadScores();
		assertEquals(2, closed.state);

		// Robolectric then reports no active network, which gives state 4.
		shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FacebookScores offline = loader(0);
		offline.loadScores();
		assertEquals(4, offline.state);
	}

	@Test
	public void syncSpreadsOnlyAHigherServerScore() throws Exception {
		FileIO io = host.activity.getFileIO();
		GameStorage.saveScore(io, 1, 1);
		GameStorage.saveScore(io, 2, 1);
		// Levels 1 to 3 with 1, 1 and 5 points: a total of 3000007.
		GameStorage.saveScore(io, 3, 5);
		// Equal: kept as it is.
		serverScores("{'100':3000007}");
		FacebookScores equal = loader(1);
		equal.resetTask.run();
		assertEquals(7, await(equal).state);
		assertEquals(5, GameStorage.scores[2]);
		// Lower: kept, and the sync posts nothing.
		serverScores("{'100':2000000}");
		FacebookScores lower = loader(1);
		lower.resetTask.run();
		assertEquals(7, await(lower).state);
		assertEquals(3000007, GameStorage.getTotalScore(io));
		// The file still holds 2000000, so the lower server score was not overwritten.
		assertTrue(new String(Files.readAllBytes(graph.toPath())).contains("2000000"));
		// Higher: the sum spread evenly over its levels, the remainder on the last.
		serverScores("{'100':4000010}");
		FacebookScores higher = loader(1);
		higher.resetTask.run();
		assertEquals(7, await(higher).state);
		// 4000010 is 4 levels and 10 points: 10 / 4 gives 2 each, and the remainder of 2 makes the
		// last 4; index 4 stays -1.
		assertEquals("[2, 2, 2, 4, -1]", Arrays.toString(Arrays.copyOf(GameStorage.scores, 5)));
		assertEquals(4000010, GameStorage.getTotalScore(io));
	}
}
