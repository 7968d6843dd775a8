// Stand-in for the Play Billing library: in-memory, no server.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection never fails and onBillingServiceDisconnected is never called here, while the real
 * client can fail to bind or lose the service.
 */
public class BillingClient {
	public interface BillingResponseCode {
		int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;
	}

	public interface SkuType {
		String INAPP = "inapp";
	}

	// The store, shared by all clients: listed products, owned purchases by token, consumed tokens.
	private static final Map<String, SkuDetails> products = new LinkedHashMap<String, SkuDetails>();
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	public static List<String> consumedTokens = new ArrayList<String>();
	private static boolean paid;
	private static int orders;

	/** Test hook: the store lists this product. */
	public static void listProduct(String sku, String price, long priceAmountMicros) {
		products.put(sku, new SkuDetails(sku, price, priceAmountMicros));
	}

	/** Test hook: purchases are paid (true) or cancelled by the user (false, the default). */
	public static void setPurchasesPaid(boolean isPaid) {
		paid = isPaid;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PurchasesUpdatedListener purchases;
	private boolean connected;

	private BillingClient(PurchasesUpdatedListener listener) {
		purchases = listener;
	}

	/**
	 * The context is ignored in this stub.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		/**
		 * Builds even with no listener set, whereas the real builder throws when the listener is
		 * missing.
		 */
		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private BillingResult result(int code) {
		return new BillingResult(connected ? code : BillingResponseCode.SERVICE_DISCONNECTED);
	}

	public void startConnection(final BillingClientStateListener listener) {
		connected = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(result(BillingResponseCode.OK));
			}
		});
	}

	public void endConnection() {
		connected = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<SkuDetails> list = new ArrayList<SkuDetails>();
				for (String sku : params.skus) {
					if (products.containsKey(sku) && SkuType.INAPP.equals(params.type)) {
						list.add(products.get(sku));
					}
				}
				listener.onSkuDetailsResponse(result(BillingResponseCode.OK), connected ? list : null);
			}
		});
	}

	/**
	 * The activity is ignored and no purchase screen appears; the outcome comes only from
	 * setPurchasesPaid, cancelled by default.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		if (!connected) {
			return result(BillingResponseCode.OK);
		}
		Purchase purchase = null;
		if (paid) {
			orders++;
			try {
				purchase = new Purchase(new JSONObject().put("orderId", String.format("GPA.%04d", orders))
						.put("productId", params.skuDetails.getSku()).put("purchaseToken", "token-" + orders).put("purchaseState", 0).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			owned.put(purchase.getPurchaseToken(), purchase);
		}
		final List<Purchase> list = purchase == null ? null : Collections.singletonList(purchase);
		handler.post(new Runnable() {
			@Override
			public void run() {
				purchases.onPurchasesUpdated(result(list == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK), list);
			}
		});
		return result(BillingResponseCode.OK);
	}

	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean ok = connected && owned.remove(params.token) != null;
				if (ok) {
					consumedTokens.add(params.token);
				}
				listener.onConsumeResponse(result(ok ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.token);
			}
		});
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		List<Purchase> list = SkuType.INAPP.equals(skuType) ? new ArrayList<Purchase>(owned.values()) : new ArrayList<Purchase>();
		return new Purchase.PurchasesResult(result(BillingResponseCode.OK), connected ? list : null);
	}
}
