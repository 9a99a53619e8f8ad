package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The stores reach billing; only a paid purchase credits its item. */
public class StoreTest extends GameHarness {
	@Test
	public void aBuyButtonReachesBillingAndUnpaidCreditsNothing() throws ReflectiveOperationException {
		notesSeen();
		lobby();
		touch("onClickStore");
		untilScene(Global.TAG_STORE_LAYER);
		touch("onBuyP6");
		run(0.1);
		assertTrue(ShadowLog.getLogsForTag("BillingClient").get(0).msg.contains("coins_pack_b6"));
		assertEquals(4000, Global.g_fCoin, 0.01);
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "player_database.json").exists()
				&& Global.g_fCoin != 4000);
		touch("onBack");
		untilScene(Global.TAG_TITLE_LAYER);
	}

	/** The billing server's answer for a paid purchase. */
	void paid(String sku) {
		// The order id is the SKU with GPA. in front, which is the key the purchase is recorded
		// under in the database.
		activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
				Collections.singletonList(new Purchase("GPA." + sku, sku, 1700000000000L)));
		run(0.1);
	}

	@Test
	public void eachKindOfPurchaseCreditsItsAmountAndIsRecorded() throws Exception {
		notesSeen();
		lobby();
		float coins = Global.g_fCoin;
		paid("coins_pack_b2");
		// The tables are indexed from zero: coins_pack_b2 credits package_coins[1] and
		// sale_package_b3 credits package1_sale_coins[2]. coins += keeps the expected balance
		// running.
		assertEquals(coins += Global.package_coins[1], Global.g_fCoin, 0.01);
		paid("sale_package_b3");
		assertEquals(coins += Global.package1_sale_coins[2], Global.g_fCoin, 0.01);
		paid("bingo_package_1");
		// bingo_package_1, roller_package_2 and cards_package_3 map to index 0, 1 and 2 of their
		// sale tables.
		assertEquals(Global.bingo_sale_spins[0], Global.g_BingoRoundsLeft);
		paid("roller_package_2");
		assertEquals(Global.roll_sale_spins[1], Global.g_RollRoundsLeft);
		paid("cards_package_3");
		assertEquals(Global.cards_sale_spins[2], Global.g_CardsRoundsLeft);
		// The cards rounds are also saved to preferences under CARDSROUNDS_LABEL.
		assertEquals(Global.cards_sale_spins[2], prefs().getInt(Global.CARDSROUNDS_LABEL, 0));

		JSONObject purchase = OutcomesTest.database().getJSONObject("purchases").getJSONObject(Global.myUserID)
				.getJSONObject("GPA.cards_package_3");
		assertEquals("cards_package_3", purchase.getString("sku"));
		assertEquals("GPA.cards_package_3", purchase.getString("id"));
		// Five paid() calls leave five records under the player's id, one per order id.
		assertEquals(5, OutcomesTest.database().getJSONObject("purchases").getJSONObject(Global.myUserID).length());

		// An unavailable answer with a null purchase list must not throw and must credit nothing;
		// the balance is still the running total.
		activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), null);
		run(0.1);
		assertEquals(coins, Global.g_fCoin, 0.01);
	}
}
