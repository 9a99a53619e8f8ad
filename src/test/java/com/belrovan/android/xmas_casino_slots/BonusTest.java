/*
 * Runs the lobby's bonuses end to end: the hourly pick and its countdown, the daily payment with
 * its alarm and notification, and the welcome notes across launches. Each test seeds preferences
 * before lobby(), so the launch finds the state it needs.
 */
package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The hourly bonus, the daily bonus and its notification, the welcome notes. */
public class BonusTest extends GameHarness {
	@Test
	public void hourlyBonusPaysOnePickAndRestartsTheCountdown() throws ReflectiveOperationException {
		notesSeen();
		// A last bonus two hours ago makes the hourly bonus available at once.
		prefs().edit().putLong(Global.BONUS_TIME_LATEST, System.currentTimeMillis() - 2 * 3600 * 1000L).commit();
		TitleLayer title = lobby();
		assertTrue(title.btnBonus.isEnabled());
		touch(title.btnBonus);
		untilScene(Global.TAG_BONUS_LAYER);
		BonusGame bonus = (BonusGame) layer();
		assertFalse(bonus.btnClose.getVisible());
		float coins = Global.g_fCoin;
		touch(bonus.btnTiles[2]);
		// Read after the touch. BonusGame fills prizes in onEnter, before any tile can be picked.
		int prize = bonus.prizes[2];
		// 20 to 80 is 2 to 8 times a rate of 10.
		assertTrue(prize >= 20 && prize <= 80);
		assertEquals(coins + prize, Global.g_fCoin, 0.01);
		assertEquals(coins + prize, prefs().getFloat(Global.COIN_LABEL, 0), 0.01);
		assertFalse(bonus.btnTiles[0].isEnabled());
		assertTrue(bonus.prizeLabels[0].getVisible());
		touch(bonus.btnClose);
		untilScene(Global.TAG_TITLE_LAYER);
		title = (TitleLayer) layer();
		run(1.1);
		// A value above 3500 after the return shows the countdown has started again.
		assertTrue(Global.g_nBonusTime > 3500);
		assertFalse(title.btnBonus.isEnabled());
	}

	@Test
	public void dailyBonusPaysDayTimesBaseAndNotifiesTomorrow() throws ReflectiveOperationException {
		notesSeen();
		// A last bonus date of 0 makes the daily bonus due, and saved day 3 sets the reward.
		prefs().edit().putLong(Global.LATESTBONUSDATE_LABEL, 0L).putInt(Global.BONUSDAY_LABEL, 3).commit();
		TitleLayer title = lobby();
		DailyNote daily = (DailyNote) title.getChildByTag(Global.TAG_DAILYNOTE_LAYER2);
		assertNotNull(daily);
		assertEquals("Day 3", daily.dayLabel.getString());
		// The expected coins are a starting balance of 4000 plus day 3 times a base of 100.
		assertEquals(4000 + 3 * 100, Global.g_fCoin, 0.01);
		assertEquals(4, Global.g_dailyBonusDay);
		assertEquals(4, prefs().getInt(Global.BONUSDAY_LABEL, 0));
		touch(daily.btnBackToGame);
		// 0.6s outlasts the 0.5s slide, after which the panel removes itself.
		run(0.6);
		assertNull(title.getChildByTag(Global.TAG_DAILYNOTE_LAYER2));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm must be due WAIT_FOR_BONUS from now, give or take one minute.
		assertEquals(Global.WAIT_FOR_BONUS, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
		// Firing the alarm runs NotificationPublisher, which must post exactly one notification
		// with the first bonus strings.
		alarms.fireAlarm(alarm);
		run(0.1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(activity.getString(R.string.Notify_title_bonus1), shadowOf(posted.get(0)).getContentTitle().toString());
		assertEquals(activity.getString(R.string.Notify_text_bonus1), shadowOf(posted.get(0)).getContentText().toString());
	}

	@Test
	public void welcomeNotesComeOneALaunchAndGrantRounds() throws ReflectiveOperationException {
		TitleLayer title = lobby();
		assertNotNull(title.getChildByTag(Global.TAG_WELCOMENOTE_LAYER2));
		assertFalse(prefs().getBoolean(Global.IS_WELCOME, true));
		// Taps the open note's collect handler by name.
		touch("onClickCollect");
		run(4);
		assertNull(title.getChildByTag(Global.TAG_WELCOMENOTE_LAYER2));

		int[] tags = {Global.TAG_WELCOMEBINGONOTE_LAYER2, Global.TAG_WELCOMEROLLERNOTE_LAYER2, Global.TAG_WELCOMECARDSNOTE_LAYER2};
		// Each relaunch shows the next welcome note in turn: bingo, then roller, then cards.
		for (int tag : tags) {
			controller.pause().stop().destroy();
			title = lobby();
			assertNotNull(title.getChildByTag(tag));
		}
		// Each note granted its rounds exactly once.
		assertEquals(Global.NEW_BINGO_BONUS, Global.g_BingoRoundsLeft);
		assertEquals(Global.NEW_ROLLWE_BONUS, Global.g_RollRoundsLeft);
		assertEquals(Global.NEW_CARDS_BONUS, Global.g_CardsRoundsLeft);
		assertFalse(Global.g_isWelcomeCards);
	}
}
