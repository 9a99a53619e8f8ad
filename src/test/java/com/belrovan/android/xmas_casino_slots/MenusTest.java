/*
 * Drives the lobby's menus the way a player does: each test marks the welcome notes as seen, opens
 * the lobby through GameHarness, then touches items found by selector name or by node, running the
 * engine's clock between touches so panels and scene changes can finish. Results are read from
 * outside the game: saved preferences, intents recorded as started, the Tracker log, the
 * play_games preferences and the running scene's tag.
 */
package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Happy hour, settings, the back key and the lobby's links. */
public class MenusTest extends GameHarness {
	@Test
	public void settingsToggleSoundsShowTheIdAndRate() throws ReflectiveOperationException {
		notesSeen();
		TitleLayer title = lobby();
		touch("onSettings");
		// touch aims at node positions as they stand when it is called, so the panel is given time
		// to come in before its buttons are touched.
		run(0.6);
		OptionsLayer options = (OptionsLayer) title.getChildByTag(Global.TAG_OPTION_LAYER2);
		assertNotNull(options);
		String id = Global.myUserID;
		// The ID is shown with a dash after its fourth and eighth characters, e.g. abcdefghijkl
		// becomes "ID:  abcd-efgh-ijkl"; an id shorter than eight characters would make substring
		// throw.
		assertEquals("ID:  " + id.substring(0, 4) + "-" + id.substring(4, 8) + "-" + id.substring(8), options.userIdLabel.getString());
		touch(options.item1);
		// Each default is the opposite of the expected value, so the check fails if the toggle
		// wrote nothing.
		assertFalse(prefs().getBoolean(Global.EFFECT_KEY, true));
		touch(options.item2);
		assertFalse(prefs().getBoolean(Global.BGM_KEY, true));
		touch(options.item2);
		assertTrue(prefs().getBoolean(Global.BGM_KEY, false));
		touch(options.btnRate);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

		// The back key does nothing while the panel is up.
		activity.onBackPressed();
		// Gives any scene change the key might start time to show before the tag is checked.
		run(0.2);
		assertScene(Global.TAG_TITLE_LAYER);
		touch(options.btnBack);
		run(0.6);
		assertNull(title.getChildByTag(Global.TAG_OPTION_LAYER2));
		assertFalse(Global.g_overlayOn);
	}

	@Test
	public void backKeyPausesTheLobbyLeavesTheGameAndQuits() throws ReflectiveOperationException {
		notesSeen();
		TitleLayer title = lobby();
		activity.onBackPressed();
		untilScene(Global.TAG_PAUSE_LAYER);
		run(0.6);
		touch("onClickResume");
		untilScene(Global.TAG_TITLE_LAYER);

		// The layer is read anew rather than reusing title, so the touch lands on the layer the
		// resumed scene actually runs.
		touch(((TitleLayer) layer()).btnPlay);
		untilScene(Global.TAG_GAME_LAYER);
		activity.onBackPressed();
		untilScene(Global.TAG_TITLE_LAYER);

		activity.onBackPressed();
		untilScene(Global.TAG_PAUSE_LAYER);
		run(0.6);
		touch("onClickQuit");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void achievementsLeaderboardAndMoreGames() throws ReflectiveOperationException {
		notesSeen();
		lobby();
		ShadowActivity shadow = shadowOf(activity);
		touch("onClickAch");
		ShadowActivity.IntentForResult ach = shadow.getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", ach.intent.getAction());
		assertEquals(98, ach.requestCode);
		touch("onClickLeader");
		ShadowActivity.IntentForResult leader = shadow.getNextStartedActivityForResult();
		assertEquals(99, leader.requestCode);
		assertEquals("leaderboard_coins", leader.intent.getStringExtra("leaderboard"));
		// The coin score lands in the play_games preferences; the -1 default makes a missing entry
		// fail.
		assertEquals((long) Global.g_highScore, OutcomesTest.games().getLong("score:leaderboard_coins", -1));
		touch("onClickMore");
		Intent more = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("market://search?q="));
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("label=onClickMore")));
	}

	@Test
	public void happyHourRunsHalfAnHourThenRestsTwoHours() {
		notesSeen();
		long now = new java.util.Date().getTime();
		TitleLayer title = lobby();
		assertTrue(title.btnHappy.getVisible());
		touch(title.btnPlay);
		untilScene(Global.TAG_GAME_LAYER);
		GameLayer game = (GameLayer) layer();
		run(1.1);
		assertTrue(game.btnHappy.getVisible());
		touch(game.btnHappy);
		untilScene(Global.TAG_HAPPY_LAYER);
		// This activity is ended by hand, because launch replaces controller and the @After close
		// only tears down the last one.
		controller.pause().stop().destroy();

		// Happy hour began 1900 s ago, past its 1800 s half hour, and its rest began 60 s ago,
		// well inside 7200 s, so the lobby must keep the button hidden.
		prefs().edit().putLong(Global.HAPPY_TIME_LATEST, now - 1900 * 1000L).putLong(Global.HAPPY_TIME_LATEST_OFF, now - 60 * 1000L).commit();
		title = lobby();
		assertFalse(title.btnHappy.getVisible());
		// Entering the lobby or the game goes on with the two hours' rest that began a minute ago.
		assertEquals(now - 60 * 1000L, Global.g_nHappyLatestOff);
		touch(title.btnPlay);
		untilScene(Global.TAG_GAME_LAYER);
		run(1.1);
		assertEquals(now - 60 * 1000L, Global.g_nHappyLatestOff);
		controller.pause().stop().destroy();

		// Now the rest began 7300 s ago, past its two hours, so the button is expected back after
		// a second of running.
		prefs().edit().putLong(Global.HAPPY_TIME_LATEST, now - 3 * 3600 * 1000L).putLong(Global.HAPPY_TIME_LATEST_OFF, now - 7300 * 1000L).commit();
		title = lobby();
		assertFalse(title.btnHappy.getVisible());
		run(1);
		assertTrue(title.btnHappy.getVisible());
		touch(title.btnHappy);
		untilScene(Global.TAG_HAPPY_LAYER);
	}
}
