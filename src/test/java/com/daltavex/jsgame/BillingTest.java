/*
 * Covers billing through jni_initBilling and jni_purchaseIAB. BillingClient's static helpers list
 * products with prices, decide whether purchases come back paid, and record consumed tokens. Tests
 * check the INAPP_IDS and INAPP_PURCHASE notices, the count of consumed tokens, and the revenue
 * events tracked through Adjust.
 */
package com.daltavex.jsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BillingTest extends GameTestBase {

	@Before
	public void listProducts() {
		// The price in micros is 1,200,000,000, which BillingManager turns into 1200 whole units.
		BillingClient.listProduct("gem", "₩1,200", 1200000000L);
	}

	@After
	public void unpaid() {
		// The paid flag is static and lasts across tests in the process, so each test resets it.
		BillingClient.setPurchasesPaid(false);
	}

	@Test
	public void listsTheStoresProductsAndPrices() throws Exception {
		// unknown is not listed with the store, so only gem comes back.
		SaveGameActivity.jni_initBilling("gem,unknown");
		idle();
		JSONArray ids = new JSONArray(payloads("INAPP_IDS").get(0));
		assertEquals(1, ids.length());
		assertEquals("gem", ids.getJSONObject(0).getString("id"));
		assertEquals("₩1,200", ids.getJSONObject(0).getString("price"));
	}

	@Test
	public void consumesAPaidPurchaseAndTracksItsRevenue() throws Exception {
		BillingClient.setPurchasesPaid(true);
		// The static lists grow across tests, so counts are taken first and compared as
		// differences.
		int consumed = BillingClient.consumedTokens.size();
		int tracked = Adjust.trackedEvents.size();
		SaveGameActivity.jni_initBilling("gem");
		idle();
		SaveGameActivity.jni_purchaseIAB("gem");
		idle();
		assertEquals(Arrays.asList("gem"), payloads("INAPP_PURCHASE"));
		assertEquals(consumed + 1, BillingClient.consumedTokens.size());
		assertEquals(tracked + 1, Adjust.trackedEvents.size());
		AdjustEvent event = Adjust.trackedEvents.get(tracked);
		assertEquals("adjust-token-placeholder", event.eventToken);
		// The revenue of 1200 comes from 1,200,000,000 micros divided by 1,000,000. The order id
		// carries the purchase JSON, whose productId is read back.
		assertEquals(1200, event.revenue, 0);
		assertEquals("KRW", event.currency);
		assertEquals("gem", new JSONObject(event.orderId).getString("productId"));
	}

	@Test
	public void anUnpaidPurchaseIsCancelledWithNoRevenue() {
		int consumed = BillingClient.consumedTokens.size();
		int tracked = Adjust.trackedEvents.size();
		SaveGameActivity.jni_initBilling("gem");
		idle();
		SaveGameActivity.jni_purchaseIAB("gem");
		idle();
		// An unpaid purchase returns as CANCEL, with nothing consumed and no revenue tracked.
		assertEquals(Arrays.asList("CANCEL"), payloads("INAPP_PURCHASE"));
		assertEquals(consumed, BillingClient.consumedTokens.size());
		assertEquals(tracked, Adjust.trackedEvents.size());
	}

	@Test
	public void purchaseBeforeBillingIsSetUpAnswersError() {
		SaveGameActivity.jni_purchaseIAB("gem");
		// Before jni_initBilling, the purchase call yields an INAPP_IDS ERROR notice.
		assertEquals(Arrays.asList("ERROR"), payloads("INAPP_IDS"));
	}

	@Test
	public void resumingConsumesAPurchaseStillOwned() {
		BillingClient.setPurchasesPaid(true);
		SaveGameActivity.jni_initBilling("gem");
		idle();
		// the game goes away before the paid purchase is answered
		SaveGameActivity.jni_purchaseIAB("gem");
		// The activity is destroyed before idling, so the purchase answer never produces
		// INAPP_PURCHASE.
		controller.pause().stop().destroy();
		idle();
		assertTrue(payloads("INAPP_PURCHASE").isEmpty());

		controller = Robolectric.buildActivity(AppActivity.class).setup();
		SaveGameActivity.jni_initBilling("gem");
		idle();
		// After the new activity re-initialises billing, pause and resume must find the purchase
		// still owned, consume it and report gem.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("gem"), payloads("INAPP_PURCHASE"));
	}
}
