package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/** Job 10: bingo, the wheel and the cards, their pay tables, and their stores when out of rounds. */
public class MiniGamesTest extends GameHarness {
	/** From the lobby's mini-game picker. */
	void open(String rounds, int count, String selector, int tag) throws ReflectiveOperationException {
		notesSeen();
		prefs().edit().putInt(rounds, count).commit();
		lobby();
		touch("onClickMini");
		run(0.8);
		touch(selector);
		untilScene(tag);
	}

	@Test
	public void bingoSpinsARoundShowsItsPayTableAndSellsRounds() throws ReflectiveOperationException {
		open(Global.BINGOROUNDS_LABEL, 1, "onClickBingo", Global.TAG_BONUSBINGO_LAYER);
		touch("onBetSpin");
		assertEquals(0, Global.g_BingoRoundsLeft);
		run(3);
		BonusGameBingo bingo = (BonusGameBingo) layer();
		assertTrue(bingo.lblCoinSpr.getString().length() > 1);
		touch("onPayTable");
		untilScene(Global.TAG_PAYBINGO_LAYER);
		touch("onBack");
		untilScene(Global.TAG_BONUSBINGO_LAYER);
		touch("onBetSpin");
		untilScene(Global.TAG_BONUSBINGOSTORE_LAYER);
	}

	@Test
	public void wheelSpinsARoundAndSellsRounds() throws ReflectiveOperationException {
		open(Global.ROLLROUNDS_LABEL, 1, "onClickRoller", Global.TAG_BONUSROLL_LAYER);
		BonusGameSpin wheel = (BonusGameSpin) layer();
		float coins = Global.g_fCoin;
		touch("onBetSpin");
		assertEquals(0, Global.g_RollRoundsLeft);
		run(20);
		// The wheel stops on coins, two more rounds (slot 8) or a gem.
		int slot = wheel.betCurrent;
		assertEquals(coins + Math.max(0, wheel.bonusRatesArr[slot]), Global.g_fCoin, 0.01);
		assertEquals(wheel.bonusRatesArr[slot] <= 0 && slot == 8 ? 2 : 0, Global.g_RollRoundsLeft);
		Global.g_RollRoundsLeft = 0;
		run(8);
		touch("onBetSpin");
		untilScene(Global.TAG_BONUSROLLSTORE_LAYER);
	}

	@Test
	public void cardsDealLockRedealPayAndShowTheBoard() throws ReflectiveOperationException {
		open(Global.CARDSROUNDS_LABEL, 1, "onClickCards", Global.TAG_BONUSCARDS_LAYER);
		BonusGameCards cards = (BonusGameCards) layer();
		float coins = Global.g_fCoin;
		touch("onDeal");
		assertEquals(0, Global.g_CardsRoundsLeft);
		run(5);
		assertTrue(cards.btnLock[0].getVisible());
		int kept = cards.cardChosenNum[0];
		touch(cards.btnLock[0]);
		assertTrue(cards.isLock[0]);
		touch("onDeal");
		run(5);
		assertEquals(kept, cards.cardChosenNum[0]);
		assertEquals(coins + cards.wonCoins, Global.g_fCoin, 0.01);
		assertTrue(Global.g_CardsBoardFull[kept / 13][kept % 13]);
		// The result note goes and the deal button comes back.
		run(9);
		assertTrue(cards.btnSpin.isEnabled());

		touch("onPayTable");
		assertNotNull(cards.getChildByTag(800));
		touch("onClose");
		run(1);
		assertNull(cards.getChildByTag(800));
		touch("onBoard");
		run(1);
		touch("onBoardOut");
		run(1);
		touch("onDeal");
		untilScene(Global.TAG_BONUSCARDSSTORE_LAYER);
	}

	@Test
	public void cardsPayoutsAreMultipliedOnceEvenAfterTheStore() throws ReflectiveOperationException {
		open(Global.CARDSROUNDS_LABEL, 0, "onClickCards", Global.TAG_BONUSCARDS_LAYER);
		BonusGameCards cards = (BonusGameCards) layer();
		assertEquals(4 * 100, cards.bonusRatesArr[2]);
		touch("onDeal");
		untilScene(Global.TAG_BONUSCARDSSTORE_LAYER);
		touch("onBack");
		untilScene(Global.TAG_BONUSCARDS_LAYER);
		assertEquals(4 * 100, cards.bonusRatesArr[2]);
		assertEquals(60 * 100, cards.bonusRatesArr[10]);
	}

	@Test
	public void pickGamesRevealAPickAndCreditIt() throws ReflectiveOperationException {
		notesSeen();
		lobby();
		CCDirector.sharedDirector().pushScene(BonusGameV2.scene(100));
		untilScene(Global.TAG_BONUS2_LAYER);
		BonusGameV2 v2 = (BonusGameV2) layer();
		float coins = Global.g_fCoin;
		int free = Global.g_freeSpins;
		touch("onClickBonus00");
		run(5);
		assertTrue(v2.bonusRatesLabelArr[0][0].getVisible());
		int cell = v2.bonusRatesArr[0][0];
		if (cell > 0) assertEquals(coins + cell, Global.g_fCoin, 0.01);
		else if (cell > -10) assertEquals(free - cell, Global.g_freeSpins);

		CCDirector.sharedDirector().pushScene(BonusGameV3.scene(100));
		untilScene(Global.TAG_BONUS3_LAYER);
		BonusGameV3 v3 = (BonusGameV3) layer();
		touch("onClickBonus30");
		run(5);
		assertTrue(v3.bonusRatesLabelArr[3][0].getVisible());
	}
}
