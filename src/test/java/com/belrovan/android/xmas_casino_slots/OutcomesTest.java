/*
 * Settles chosen reel grids straight through Outcomes.settle on a slot machine opened from the
 * lobby, then checks what the engine paid and recorded: coins and win, the special reward,
 * free-spin and level state, the notes it puts up, the player database file, and the play_games
 * preferences where achievement steps, unlocks and scores land. play must run first in each test,
 * since it sets the game and bet fields the checks rely on.
 */
package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What a spin's stopping grid brings. */
public class OutcomesTest extends GameHarness {
	GameLayer game;
	/**
	 * Coins per line at the current bet index; the expected payouts are multiples of it.
	 */
	float bet;

	GameLayer play() {
		notesSeen();
		touch(lobby().btnPlay);
		untilScene(Global.TAG_GAME_LAYER);
		game = (GameLayer) layer();
		// Makes a drag bonus after a spin without reward practically never come up, so a settled
		// spin leaves the slot machine on screen.
		game.m_Eng.chance_DRAG = 1000000000;
		bet = Global.fBets[Global.g_nBetIndex];
		return game;
	}

	static SharedPreferences games() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("play_games", Context.MODE_PRIVATE);
	}

	static JSONObject database() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "player_database.json");
		// Reads the whole file as UTF-8; it throws if the engine has not written it yet.
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	GameEndLayer endLayer() {
		// Only direct children are scanned; a null result is how the tests prove a note has
		// closed.
		for (Object child : game.getChildren()) if (child instanceof GameEndLayer) return (GameEndLayer) child;
		return null;
	}

	@Test
	public void aWinIsCreditedAndThePlayersRecordWritten() throws Exception {
		play();
		float coins = Global.g_fCoin;
		Outcomes.settle(game, Outcomes.WIN3, 0);
		assertEquals(20 * bet, Global.g_fWinningCoin, 0.01);
		assertEquals(coins + 20 * bet, Global.g_fCoin, 0.01);
		assertEquals(1, game.m_Eng.m_vecGameResult.size());
		JSONObject user = database().getJSONObject("users").getJSONObject(Global.myUserID);
		assertEquals(Global.g_fCoin, user.getDouble("currentCoins"), 0.01);
		assertEquals(Global.g_fCoin, user.getDouble("bestValue"), 0.01);
		assertEquals(1, user.getInt("currentLevel"));
		assertEquals(Global.myUserID, user.getString("id"));
	}

	@Test
	public void freeSpinsAreAwardedPlayedWithoutStakeAndSummedUp() throws ReflectiveOperationException {
		play();
		Outcomes.settle(game, Outcomes.FREE, 0);
		assertEquals(5, Global.g_freeSpins);
		assertTrue(Global.g_freeSpinsActive);
		assertEquals(Global._REWARDS.FREE5, game.m_Eng.m_specialReward);
		assertEquals(1, games().getInt("steps:achievement_free_5", 0));
		run(1.5);
		assertTrue(Global.g_overlayOn);
		// The free-spin note is up after 1.5 s; it is closed and given time to go before the spin
		// button is used.
		touch("onBackFree");
		run(2.5);
		assertFalse(Global.g_overlayOn);
		float coins = Global.g_fCoin;
		touch(game.btnSpin);
		assertEquals(4, Global.g_freeSpins);
		// A free spin uses one of the five and takes no stake from coins.
		assertEquals(coins, Global.g_fCoin, 0.01);

		// The last free spin ends: its coins are summed up on screen, then the summary goes.
		SlotMachineTest.untilSettled(game);
		// Forces the state at the end of a free-spin run: none left, still active, 5 spins played
		// for 500 coins, so a losing NONE spin closes the run.
		Global.g_freeSpins = 0;
		Global.g_freeSpinsActive = true;
		Global.g_freeSpinsAccumulate = 5;
		Global.g_freeSpinsCoinsAccumulate = 500;
		Outcomes.settle(game, Outcomes.NONE, 0);
		assertFalse(Global.g_freeSpinsActive);
		assertEquals(0, Global.g_freeSpinsCoinsAccumulate);
		assertTrue(Global.g_bGameEnd);
		run(1.2);
		assertTrue(game.getChildren().contains(game.freeCoinsLabel));
		assertEquals("500", game.freeCoinsLabel.getString());
		run(6.5);
		assertFalse(Global.g_bGameEnd);
	}

	@Test
	public void multiplierMultipliesTheWin() {
		play();
		Outcomes.settle(game, Outcomes.WIN3, 2);
		// Multiplier value 2 triples the win: 20 × bet × 3 = 60 × bet, reported as MULTI3.
		assertEquals(60 * bet, Global.g_fWinningCoin, 0.01);
		assertEquals(Global._REWARDS.MULTI3, game.m_Eng.m_specialReward);
		assertEquals(1, games().getInt("steps:achievement_triple_multiplier", 0));
	}

	@Test
	public void diamondAddsFivePercentOfTheLevel() {
		play();
		float betted = Global.g_fBettedCoin;
		Outcomes.settle(game, Outcomes.DIAMOND, 0);
		assertEquals(Global._REWARDS.DIAM5, game.m_Eng.m_specialReward);
		// The diamond is expected to add exactly 30 to the betted coins, which decide the level,
		// and nothing to coins.
		assertEquals(betted + 30, Global.g_fBettedCoin, 0.01);
	}

	@Test
	public void fiftiethCornerCardGivesFortyFreeSpins() {
		play();
		// At 48 corner cards one more makes 49 and gives nothing; the fiftieth resets the count to
		// 0 and gives 40 free spins.
		Global.g_champCnt1 = 48;
		Outcomes.settle(game, Outcomes.CORNER, 0);
		assertEquals(49, Global.g_champCnt1);
		assertEquals(0, Global.g_freeSpins);
		// The counter label is checked only after a frame has run.
		run(0.1);
		assertEquals("49/50", game.m_champCnt1.getString());
		Outcomes.settle(game, Outcomes.CORNER, 0);
		assertEquals(0, Global.g_champCnt1);
		assertEquals(40, Global.g_freeSpins);
		assertEquals(Global._REWARDS.FREE40, game.m_Eng.m_specialReward);
		assertTrue(games().getBoolean("unlocked:achievement_corner_champion", false));
	}

	@Test
	public void levelUpPaysAndUnlocksABetAndATheme() throws ReflectiveOperationException {
		play();
		float coins = Global.g_fCoin;
		// Betted coins set right at the first level's target make even a losing NONE spin cross
		// into level 2.
		Global.g_fBettedCoin = Global.calculateTargetBettedCoin(0);
		Outcomes.settle(game, Outcomes.NONE, 0);
		assertEquals(Global._REWARDS.LEVEL2, game.m_Eng.m_specialReward);
		assertEquals(1, Global.g_nEndGameCount);
		assertEquals(coins + Global.levelBonus[0], Global.g_fCoin, 0.01);
		assertEquals(3, Global.g_nAvailableBetCount);
		assertEquals(2, Global.g_nAvailalbeThemeCount);
		assertEquals(2, prefs().getInt(Global.AVAILABLE_THEME_COUNT, 0));
		assertTrue(games().getBoolean("unlocked:achievement_level2", false));
		run(1.2);
		// item searches only under the level note, so the touch hits that note's own back item.
		touch(item(endLayer(), "onBack"));
		assertTrue(endLayer() == null);
		assertFalse(Global.g_overlayOn);
	}

	@Test
	public void fiveOfAKindShowsItsNote() {
		play();
		Outcomes.settle(game, Outcomes.FIVE, 0);
		assertEquals(110 * bet, Global.g_fWinningCoin, 0.01);
		assertEquals(Global._REWARDS.FIVERA, game.m_Eng.m_specialReward);
		assertTrue(endLayer() != null);
		// The five-of-a-kind note closes by itself within 6.5 s.
		run(6.5);
		assertTrue(endLayer() == null);
	}

	@Test
	public void fiveJokersPayTheJackpotAsABigWin() {
		play();
		Outcomes.settle(game, Outcomes.JOKERS, 0);
		assertEquals(5123 * bet, Global.g_fWinningCoin, 0.01);
		assertEquals(Global._REWARDS.BIGWIN, game.m_Eng.m_specialReward);
		assertEquals(1, games().getInt("steps:achievement_big_win", 0));
		assertTrue(Global.g_bGameEnd);
		// The big win holds g_bGameEnd for up to 10 s before play can go on.
		run(10);
		assertFalse(Global.g_bGameEnd);
	}

	@Test
	public void bonusCardOpensBingoOrTheWheelWithRounds() {
		play();
		// Rounds are summed because the bonus may open either bingo or the wheel.
		int rounds = Global.g_BingoRoundsLeft + Global.g_RollRoundsLeft;
		Outcomes.settle(game, Outcomes.BONUS, 0);
		assertEquals(Global._REWARDS.BONUS, game.m_Eng.m_specialReward);
		run(4.5);
		int tag = scene().getTag();
		assertTrue(tag == Global.TAG_BONUSBINGO_LAYER || tag == Global.TAG_BONUSROLL_LAYER);
		assertTrue(Global.g_BingoRoundsLeft + Global.g_RollRoundsLeft > rounds);
		// Back on the slot machine the bonus card's note is gone and the bonus is not opened again.
		activity.onBackPressed();
		untilScene(Global.TAG_GAME_LAYER);
		run(5);
		assertScene(Global.TAG_GAME_LAYER);
		assertFalse(Global.g_overlayOn);
	}

	@Test
	public void dragBonusOpensAPickGame() {
		play();
		// Calls the drag bonus directly, bypassing the chance_DRAG set in play.
		game.afterTurnDragGame(game);
		run(1);
		int tag = scene().getTag();
		assertTrue(tag == Global.TAG_BONUS2_LAYER || tag == Global.TAG_BONUS3_LAYER);
	}
}
