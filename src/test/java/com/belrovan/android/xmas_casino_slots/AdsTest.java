/*
 * Checks the ad paths through the lobby with the notes already marked seen. The rewarded video
 * must credit and save coins and show its note. The lobby entry that ends the launch count must
 * show one interstitial from the network chosen by g_adNetworkType.
 */
package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The rewarded video and the interstitials. */
public class AdsTest extends GameHarness {
	@Test
	public void watchingTheVideoCreditsTheRewardAndShowsItsNote() {
		notesSeen();
		TitleLayer title = lobby();
		assertTrue(title.btnWatch.getVisible());
		float coins = Global.g_fCoin;
		touch(title.btnWatch);
		run(0.2);
		assertEquals(coins + Global.g_reward_bonus, Global.g_fCoin, 0.01);
		assertEquals(coins + Global.g_reward_bonus, prefs().getFloat(Global.COIN_LABEL, 0), 0.01);
		assertNotNull(title.getChildByTag(Global.TAG_REWARDEDVID_LAYER2));
	}

	@Test
	public void theLobbyEntryThatEndsTheCountShowsTheChosenNetwork() {
		notesSeen();
		// A count of 1 makes this lobby entry the one that shows an ad.
		prefs().edit().putLong(Global.MIN_LAUNCHES_UNTIL_STR, 1L).commit();
		Global.g_adNetworkType = 1;
		lobby();
		assertEquals(3, Global.m_adPlayCounter);
		assertEquals(1, ShadowLog.getLogsForTag("Chartboost").stream().filter(l -> l.msg.startsWith("interstitial shown")).count());

		// Closing the activity and entering the lobby again repeats the case with network 2, now
		// counted in the InterstitialAd log.
		controller.pause().stop().destroy();
		prefs().edit().putLong(Global.MIN_LAUNCHES_UNTIL_STR, 1L).commit();
		Global.g_adNetworkType = 2;
		lobby();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.startsWith("interstitial shown")).count());
	}
}
