/*
 * Wraps Play Billing for the game. The constructor splits the product list, builds the client and
 * connects. Once setup succeeds, querySkuDetails caches each store product by id and reports the
 * list as an INAPP_IDS JSON array. purchaseIAB starts the store flow only for a cached id. Paid
 * purchases, from the purchase listener or from resume(), all pass through consume(), which
 * consumes each token at most once at a time, then hands the token, raw JSON and whole price to
 * onConsumeFinished and sends the id as an INAPP_PURCHASE notice. Failures reach the listener as
 * ERROR or CANCEL messages.
 */
package com.daltavex.jsgame;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play Billing for SaveGameActivity: lists the comma-separated products, buys and consumes them,
 * and reports INAPP_IDS and INAPP_PURCHASE notices and each consumed purchase to OnNotiListener.
 */
public class BillingManager {
	/**
	 * Success code that every callback compares against.
	 */
	private static final int OK = BillingClient.BillingResponseCode.OK;

	/**
	 * onNotiListener receives type and message pairs (INAPP_IDS, INAPP_PURCHASE);
	 * onConsumeFinished receives the token, the purchase's original JSON and the price in whole
	 * units.
	 */
	public interface OnNotiListener {
		void onNotiListener(String type, String msg);
		void onConsumeFinished(String token, String jsonStr, Integer sum);
	}

	private final Activity mActivity;
	private final OnNotiListener mListener;
	private final List<String> mSkuList;
	/**
	 * Only querySkuDetails fills this map. Until it does, purchaseIAB answers ERROR and consume
	 * reports a sum of 0.
	 */
	private final Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();
	// tokens being consumed (resume() skips them)
	private final Set<String> mConsuming = new HashSet<String>();
	private final BillingClient mClient;

	public BillingManager(Activity activity, String skuList, OnNotiListener listener) {
		// Commas and the spaces around them separate ids, so " gem , coin " gives [gem, coin]; an
		// empty string gives a single empty id.
		mSkuList = Arrays.asList(skuList.trim().split("\\s*,\\s*"));
		mActivity = activity;
		mListener = listener;
		mClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
				int code = result.getResponseCode();
				// A success code with a null list goes to the else branch and reports ERROR. Only
				// USER_CANCELED maps to CANCEL.
				if (code == OK && purchases != null) {
					for (Purchase purchase : purchases) {
						consume(purchase);
					}
				} else {
					noti("INAPP_PURCHASE", code == BillingClient.BillingResponseCode.USER_CANCELED ? "CANCEL" : "ERROR");
				}
			}
		}).enablePendingPurchases().build();
		// Setup is asynchronous, so product details are queried only from this callback, after a
		// successful connection.
		mClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				if (result.getResponseCode() == OK) {
					querySkuDetails();
				} else {
					noti("INAPP_IDS", "ERROR");
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// later calls fail and report ERROR
			}
		});
	}

	private void noti(String type, String msg) {
		mListener.onNotiListener(type, msg);
	}

	private void querySkuDetails() {
		// Only in-app (consumable) products are queried, using the ids from the constructor.
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(mSkuList).setType(BillingClient.SkuType.INAPP).build();
		mClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
				String msg = "ERROR";
				// Ids the store does not know are simply missing from the list, so "gem,unknown"
				// yields a one-element array.
				if (result.getResponseCode() == OK && list != null) {
					JSONArray ids = new JSONArray();
					try {
						for (SkuDetails details : list) {
							mSkuDetails.put(details.getSku(), details);
							ids.put(new JSONObject().put("id", details.getSku()).put("price", details.getPrice()));
						}
						// msg changes only after the whole loop succeeds, so a JSON failure never
						// sends a partial array, though entries cached before the failure stay in
						// mSkuDetails.
						msg = ids.toString();
					} catch (JSONException e) {
						// msg stays ERROR
					}
				}
				// Each query sends exactly one INAPP_IDS notice, whether it succeeds or fails.
				noti("INAPP_IDS", msg);
			}
		});
	}

	public void purchaseIAB(String id) {
		SkuDetails details = mSkuDetails.get(id);
		// Short-circuiting skips the launch for an uncached id. An OK launch reports nothing here;
		// its result arrives later through onPurchasesUpdated.
		if (details == null || mClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
				.getResponseCode() != OK) {
			noti("INAPP_PURCHASE", "ERROR");
		}
	}

	private void consume(final Purchase purchase) {
		final String token = purchase.getPurchaseToken();
		// add returns false for a token already pending. A purchase delivered by both the listener
		// and resume() is therefore consumed only once.
		if (!mConsuming.add(token)) {
			return;
		}
		mClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult result, String purchaseToken) {
				// The token is cleared before the result is checked, so a failed consume can be
				// retried by a later resume().
				mConsuming.remove(token);
				if (result.getResponseCode() != OK) {
					noti("INAPP_PURCHASE", "ERROR");
					return;
				}
				SkuDetails details = mSkuDetails.get(purchase.getSku());
				// Micros are divided and the remainder truncated: 1,200,000,000 becomes 1200, and
				// 990,000 becomes 0. A product with no cached details also gives 0.
				int sum = details == null ? 0 : (int) (details.getPriceAmountMicros() / 1000000L);
				// The listener's handling runs before the game's INAPP_PURCHASE notice.
				mListener.onConsumeFinished(token, purchase.getOriginalJson(), sum);
				noti("INAPP_PURCHASE", purchase.getSku());
			}
		});
	}

	public void resume() {
		// Consumes every in-app purchase still owned, such as one paid while the app was gone.
		// Tokens already pending are skipped in consume().
		Purchase.PurchasesResult owned = mClient.queryPurchases(BillingClient.SkuType.INAPP);
		if (owned.getResponseCode() == OK && owned.getPurchasesList() != null) {
			for (Purchase purchase : owned.getPurchasesList()) {
				consume(purchase);
			}
		}
	}

	public void destroy() {
		// Nothing in this class reconnects the client afterwards.
		mClient.endConnection();
	}
}
