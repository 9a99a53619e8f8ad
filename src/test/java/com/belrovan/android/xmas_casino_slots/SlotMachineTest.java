package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: the slot machine, reached from the lobby's Play button. */
public class SlotMachineTest extends GameHarness {
	/** Touches Play in the lobby and waits for the slot machine. */
	GameLayer play() {
		notesSeen();
		TitleLayer title = lobby();
		touch(title.btnPlay);
		run(1);
		assertScene(Global.TAG_GAME_LAYER);
		return (GameLayer) layer();
	}

	/** Runs the engine until the spin under way has been settled by compareCards. */
	static void untilSettled(GameLayer game) {
		for (int i = 0; i < 200 && (game.m_Eng.m_bStartSlot || !game.m_Eng.isStopAllSlots()); i++) run(0.05);
		assertTrue(game.m_Eng.isStopAllSlots() && !game.m_Eng.m_bStartSlot);
	}

	@Test
	public void spinTakesTheStakeAndCreditsTheWin() {
		GameLayer game = play();
		float before = Global.g_fCoin;
		float stake = Global.g_nRuleLineCount * Global.fBets[Global.g_nBetIndex];
		touch(game.btnSpin);
		assertEquals(before - stake, Global.g_fCoin, 0.01);
		assertTrue(game.m_Eng.m_bStartSlot);
		untilSettled(game);
		assertEquals(before - stake + Global.g_fWinningCoin, Global.g_fCoin, 0.01);
	}
}
