/*
 * Plays the slot machine with real touches after reaching it from the lobby: spins, line and bet
 * buttons, the pay table, auto play, free spins, the store when coins run short, and the double
 * game. A spin runs on the engine's clock, so tests advance it with run or wait in untilSettled,
 * which OutcomesTest also uses; some settle a fixed grid through Outcomes.settle so the result is
 * known.
 */
package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The slot machine, reached from the lobby's Play button, and the double game. */
public class SlotMachineTest extends GameHarness {
	/** Touches Play in the lobby and waits for the slot machine. */
	GameLayer play() {
		notesSeen();
		TitleLayer title = lobby();
		touch(title.btnPlay);
		untilScene(Global.TAG_GAME_LAYER);
		GameLayer game = (GameLayer) layer();
		// No drag bonus after a spin without reward, so that the screen stays put.
		game.m_Eng.chance_DRAG = 1000000000;
		return game;
	}

	/** Runs the engine until the spin under way has been settled by compareCards. */
	static void untilSettled(GameLayer game) {
		// Polls every 0.05 s for at most 300 steps, 15 s in all, until the reels have stopped and
		// the start flag is clear; the assertion after turns a timeout into a failure.
		for (int i = 0; i < 300 && (game.m_Eng.m_bStartSlot || !game.m_Eng.isStopAllSlots()); i++) run(0.05);
		assertTrue(game.m_Eng.isStopAllSlots() && !game.m_Eng.m_bStartSlot);
	}

	@Test
	public void spinTakesTheStakeAndCreditsTheWin() {
		GameLayer game = play();
		float before = Global.g_fCoin;
		// Stake is lines × per-line bet, e.g. 20 lines at 5 per line cost 100.
		float stake = Global.g_nRuleLineCount * Global.fBets[Global.g_nBetIndex];
		touch(game.btnSpin);
		assertEquals(before - stake, Global.g_fCoin, 0.01);
		assertTrue(game.m_Eng.m_bStartSlot);
		assertFalse(game.btnLineIncrease.isEnabled());
		untilSettled(game);
		assertEquals(before - stake + Global.g_fWinningCoin, Global.g_fCoin, 0.01);
		assertTrue(game.btnLineIncrease.isEnabled());
	}

	@Test
	public void linesBetsMaxLinesWrapAndSetTheStake() throws ReflectiveOperationException {
		GameLayer game = play();
		touch(game.btnLineDecrease);
		// Lines start at 20, wrap from 20 to 1 going up and from 1 to 20 going down.
		assertEquals(19, Global.g_nRuleLineCount);
		touch(game.btnLineIncrease);
		touch(game.btnLineIncrease);
		assertEquals(1, Global.g_nRuleLineCount);
		touch(game.btnLineDecrease);
		assertEquals(20, Global.g_nRuleLineCount);
		assertEquals(2, Global.g_nBetIndex);
		touch(game.btnBetIncrease);
		// Index 2 is the top bet on offer, so increasing wraps to 0 and decreasing from 0 wraps
		// back to 2.
		assertEquals(0, Global.g_nBetIndex);
		touch(game.btnBetDecrease);
		assertEquals(2, Global.g_nBetIndex);
		touch(game.btnLineDecrease);
		touch(game.btnBetDecrease);
		assertEquals("19", game.m_lblLines.getString());
		// 19 lines showing 38 at index 1 means that bet is 2 per line.
		assertEquals("38", game.m_lblTotalBet.getString());
		touch(game.btnMaxLines);
		assertEquals(20, Global.g_nRuleLineCount);
		assertEquals(Global.g_nAvailableBetCount, Global.g_nBetIndex);
		// Max lines also takes the top bet index: 20 × 5 = 100.
		assertEquals("100", game.m_lblTotalBet.getString());
	}

	@Test
	public void payTablePagesAndClose() throws ReflectiveOperationException {
		GameLayer game = play();
		touch("onPayTable");
		run(0.6);
		NotePayTableLayer table = (NotePayTableLayer) game.getChildByTag(800);
		assertNotNull(table);
		assertTrue(Global.g_overlayOn);
		touch("onClickRight");
		touch("onClickRight");
		assertEquals(3, table.currrentPos);
		touch("onClickLeft");
		assertEquals(2, table.currrentPos);
		touch("onClose");
		run(1);
		assertNull(game.getChildByTag(800));
		assertFalse(Global.g_overlayOn);
	}

	@Test
	public void autoPlaySpinsAgainUntilSwitchedOff() throws ReflectiveOperationException {
		GameLayer game = play();
		touch("onAutoPlay");
		assertEquals(1, Global.g_autoSpins);
		Outcomes.settle(game, Outcomes.NONE, 0);
		float coins = Global.g_fCoin;
		run(2.1);
		assertTrue("the next spin started by itself", game.m_Eng.m_bStartSlot && !game.m_Eng.isStopAllSlots());
		assertEquals(coins - 100, Global.g_fCoin, 0.01);
		touch("onAutoPlay");
		assertEquals(0, Global.g_autoSpins);
		untilSettled(game);
		// The random spin may have won free spins, so the still-reels check runs only when none
		// were won.
		if (Global.g_freeSpins == 0) {
			run(2.5);
			assertTrue(game.m_Eng.isStopAllSlots() && !game.m_Eng.m_bStartSlot);
		}
	}

	@Test
	public void aFreeSpinNeedsNoCoins() {
		GameLayer game = play();
		Global.g_freeSpins = 2;
		Global.g_fCoin = 0;
		touch(game.btnSpin);
		assertEquals(1, Global.g_freeSpins);
		assertTrue(game.m_Eng.m_bStartSlot);
	}

	@Test
	public void backReturnsToTheLobbyAndShortCoinsOpenTheStore() throws ReflectiveOperationException {
		GameLayer game = play();
		// 50 coins fall short of the 100 stake, so the store opens and no coins are taken.
		Global.g_fCoin = 50;
		touch(game.btnSpin);
		untilScene(Global.TAG_STORE_LAYER);
		assertEquals(50, Global.g_fCoin, 0.01);
		touch("onBack");
		untilScene(Global.TAG_GAME_LAYER);
		touch("onBack");
		untilScene(Global.TAG_TITLE_LAYER);
	}

	@Test
	public void doubleGameDoublesOrLosesTheWinAndTakeCreditsIt() throws ReflectiveOperationException {
		GameLayer game = play();
		Outcomes.settle(game, Outcomes.WIN3, 0);
		float win = 20 * Global.fBets[Global.g_nBetIndex];
		assertEquals(win, Global.g_fWinningCoin, 0.01);
		assertTrue(game.btnDouble.getVisible());
		float coins = Global.g_fCoin;
		touch(game.btnDouble);
		untilScene(Global.TAG_DOUBLE_LAYER);
		// Entering the double game takes the win back out of coins; it is now held in
		// g_fWinningCoin.
		assertEquals(coins - win, Global.g_fCoin, 0.01);
		DoubleGame dbl = (DoubleGame) layer();
		touch(dbl.btnRed);
		assertFalse(dbl.btnBlack.isEnabled());
		run(3.2);
		// Red wins when betRandom is 0, doubling the win; otherwise the win is lost.
		assertEquals(dbl.betRandom == 0 ? 2 * win : 0, Global.g_fWinningCoin, 0.01);
		assertEquals(4, dbl.maxRounds);
		float held = Global.g_fWinningCoin;
		touch(dbl.btnTake);
		// Take credits the held win: coins before, less the win taken in, plus what is held now.
		assertEquals(coins - win + held, Global.g_fCoin, 0.01);
		untilScene(Global.TAG_GAME_LAYER);
	}
}
