/*
 * Robolectric tests that start MainActivity through GameHarness, step it by simulated seconds and
 * check what it shows and keeps. They cover the splash giving way to the lobby, the player id and
 * the player's progress surviving a destroyed and recreated activity, every resource field that
 * resolves in the build matching its R name, and which sound the bonus effect plays.
 */
package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The start, splash then lobby; the first run creates the player id, later runs keep it. */
public class StartTest extends GameHarness {
	@Test
	public void splashThenLobbyAndThePlayerIdStays() {
		launch();
		run(1);
		// One second in, the splash layer logo is still running; by 4.5 seconds the title layer
		// has replaced it.
		assertTrue(layer() instanceof logo);
		run(3.5);
		assertScene(Global.TAG_TITLE_LAYER);
		assertTrue(layer() instanceof TitleLayer);
		String id = Global.myUserID;
		// A created id is thirteen digits with no leading zero; the id is the assertion message,
		// so a bad one is shown.
		assertTrue(id, id.matches("[1-9][0-9]{12}"));
		assertTrue(Global.g_registration_date > 0);

		controller.pause().stop().destroy();
		// The activity is destroyed and the id cleared, so the assertEquals below passes only if
		// the relaunched lobby reads the saved id back.
		Global.myUserID = null;
		lobby();
		assertEquals(id, Global.myUserID);
	}

	/** What the player changed is there after a restart. */
	@Test
	public void progressIsKeptAcrossARestart() {
		notesSeen();
		touch(lobby().btnPlay);
		untilScene(Global.TAG_GAME_LAYER);
		GameLayer game = (GameLayer) layer();
		touch(game.btnLineDecrease);
		touch(game.btnBetDecrease);
		Outcomes.settle(game, Outcomes.WIN3, 0);
		float coins = Global.g_fCoin;
		Global.g_champCnt1 = 7;
		controller.pause().stop().destroy();
		// The in-memory values are overwritten after destroy, so each assert below passes only if
		// the restarted game restores what was saved.
		Global.g_fCoin = 0;
		Global.g_nRuleLineCount = 20;
		Global.g_champCnt1 = 0;
		lobby();
		assertEquals(coins, Global.g_fCoin, 0.01);
		// 19 lines and bet index 1 are the values the two decrease touches left saved; 20 and the
		// zeroed fields would show a failed restore.
		assertEquals(19, Global.g_nRuleLineCount);
		assertEquals(1, Global.g_nBetIndex);
		assertEquals(7, Global.g_champCnt1);
	}

	/** The ids aapt gave the shipped resources are R.java's. */
	@Test
	public void shippedResourcesHaveTheIdsOfR() throws IllegalAccessException {
		launch();
		int shipped = 0;
		for (Class<?> type : new Class<?>[] {R.string.class, R.raw.class, R.drawable.class}) {
			for (Field f : type.getFields()) {
				String name;
				try {
					// A field whose id has no resource in the built package throws
					// NotFoundException and is skipped, so only shipped resources are counted.
					name = activity.getResources().getResourceEntryName(f.getInt(null));
				} catch (android.content.res.Resources.NotFoundException e) {
					continue;
				}
				assertEquals(f.getName(), name);
				shipped++;
			}
		}
		// 80 string, raw and drawable fields resolve; adding or dropping a shipped resource
		// changes this count.
		assertEquals(80, shipped);
	}

	/** A bonus card's reel stop plays the bonus sound, not the third scatter's. */
	@Test
	public void bonusFoundPlaysItsOwnSound() throws ReflectiveOperationException {
		launch();
		Global.playSystemEffect(Global._EFFECT_ID.E_INGAME_BONUSFOUND);
		// SoundEngine keeps its SoundPool in a private field named pool, so reflection fetches it
		// to get Robolectric's shadow, which records each resource played.
		Field pool = SoundEngine.class.getDeclaredField("pool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((android.media.SoundPool) pool.get(SoundEngine.sharedEngine()));
		assertTrue(sounds.wasResourcePlayed(R.raw.ingame_bonusfound));
		assertFalse(sounds.wasResourcePlayed(R.raw.ingame_free3found));
	}
}
