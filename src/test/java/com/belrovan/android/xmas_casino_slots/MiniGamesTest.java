package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/** Bingo, the wheel and the cards, their pay tables, and their stores when out of rounds. */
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
		// The pay table waits until the drawn code is shown on the board and paid.
		touch("onPayTable");
		assertScene(Global.TAG_BONUSBINGO_LAYER);
		for (int i = 0; i < 150 && Global.g_bGameEnd; i++) run(0.1);
		touch("onPayTable");
		untilScene(Global.TAG_PAYBINGO_LAYER);
		touch("onBack");
		untilScene(Global.TAG_BONUSBINGO_LAYER);
		touch("onBetSpin");
		untilScene(Global.TAG_BONUSBINGOSTORE_LAYER);
	}

	@Test
	public void bingoBoardCompletedUnderABackPressIsPaidAndRepaintedAfresh() throws ReflectiveOperationException {
		open(Global.BINGOROUNDS_LABEL, 1, "onClickBingo", Global.TAG_BONUSBINGO_LAYER);
		BonusGameBingo bingo = (BonusGameBingo) layer();
		// Every cell but A's first is marked, and A's first code is the only pair left to draw.
		for (int i = 0; i < 5; i++) {
			Arrays.fill(Global.g_BingoBoardGuess[i], true);
			Arrays.fill(Global.g_BingoBoardFull[i], true);
		}
		Global.g_BingoBoardGuess[0][0] = false;
		Global.g_BingoBoardFull[0][Global.g_BingoStatCode[0][0]] = false;
		int children = bingo.getChildren().size();
		float coins = Global.g_fCoin;
		touch("onBetSpin");
		run(1);
		touch("onBack");
		assertScene(Global.TAG_BONUSBINGO_LAYER);
		run(4);
		assertEquals(coins + bingo.bingoPrizeRow + bingo.bingoPrizeCol + bingo.bingoPrizeDia + bingo.bingoPrizeFull, Global.g_fCoin, 0.01);
		// The win note goes and the board is new: its cards and codes replace the old ones.
		run(8);
		assertFalse(Global.g_BingoBoardGuess[0][1]);
		assertEquals(children, bingo.getChildren().size());
		touch("onBack");
		untilScene(Global.TAG_TITLE_LAYER);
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
		// Spun again while the wheel rests on slot 0, where it started.
		for (int i = 0; i < 5 && wheel.betCurrent == 0; i++) {
			Global.g_RollRoundsLeft = 1;
			run(8);
			touch("onBetSpin");
			run(20);
		}
		assertEquals(Math.floorMod(-30 * wheel.betCurrent, 360), Math.floorMod(Math.round(wheel.imgCoinSpr.getRotation()), 360));
		Global.g_RollRoundsLeft = 0;
		run(8);
		touch("onBetSpin");
		untilScene(Global.TAG_BONUSROLLSTORE_LAYER);
		// Back from the store, the rebuilt wheel shows the slot that it stopped on.
		touch("onBack");
		untilScene(Global.TAG_BONUSROLL_LAYER);
		assertEquals(Math.floorMod(-30 * wheel.betCurrent, 360), Math.floorMod(Math.round(wheel.imgCoinSpr.getRotation()), 360));
	}

	@Test
	public void wheelHoldsBackAndTheSpinButtonWhileItTurnsAndUnderTheGemSetBanner() throws ReflectiveOperationException {
		open(Global.ROLLROUNDS_LABEL, 2, "onClickRoller", Global.TAG_BONUSROLL_LAYER);
		BonusGameSpin wheel = (BonusGameSpin) layer();
		Global.g_rollerTarget0 = Global.g_rollerTarget1 = Global.g_rollerTarget2 = true;
		Global.g_rollerTarget3 = Global.g_rollerTarget4 = true;
		float coins = Global.g_fCoin;
		touch("onBetSpin");
		// The wheel stops on the slot of gem 5, the last one of the set.
		wheel.betCurrent = Math.floorMod(11 - wheel.betRandom, 12);
		wheel.onBack(null);
		assertScene(Global.TAG_BONUSROLL_LAYER);
		for (int i = 0; i < 400 && Global.g_fCoin == coins; i++) run(0.05);
		assertEquals(coins + wheel.bigbonusCoins, Global.g_fCoin, 0.01);
		// The gem flies in, then the banner shows for six seconds.
		run(4);
		assertFalse(wheel.btnSpin.isEnabled());
		run(6);
		assertTrue(wheel.btnSpin.isEnabled());
		assertEquals(1, Global.g_RollRoundsLeft);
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
