/*
 * Runs the quit path under Robolectric with a new Host per test and checks, through
 * MainActivity.sceneView, how many ads were shown, whether one stays cached and when the activity
 * finishes.
 */
package com.bravevan.selfiebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** InterstitialAdManager on quit (state 7): no cached ad, a cached ad, the 20-ad cap. */
@RunWith(RobolectricTestRunner.class)
public class AdQuitTest {
	@Test
	public void quitWithoutCachedAdFinishesAtOnce() {
		Host host = new Host(null);
		MainActivity.sceneView.adCached = false;
		FacebookScores.promptQuit();
		host.idle();
		host.answer(true);
		assertEquals(0, MainActivity.sceneView.showCount);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void quitWithCachedAdFinishesWhenTheAdCloses() {
		Host host = new Host(null);
		InterstitialAdManager ads = MainActivity.sceneView;
		assertTrue(ads.adCached);
		ads.showAdForState(7);
		assertEquals(1, ads.showCount);
		assertFalse(ads.adCached);
		assertFalse(host.activity.isFinishing());
		// The finish waits for queued main-thread work, which idle runs.
		host.idle();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void afterTwentyAdsQuitFinishesWithoutAnAd() {
		Host host = new Host(null);
		InterstitialAdManager ads = MainActivity.sceneView;
		// At 20 shown, state 7 leaves the cached ad unused and finishes at once.
		ads.showCount = 20;
		ads.showAdForState(7);
		assertTrue(ads.adCached);
		assertTrue(host.activity.isFinishing());
	}
}
