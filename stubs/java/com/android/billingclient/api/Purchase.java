// Stand-in for the Play Billing library: in-memory, no server.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String json;
	private final JSONObject obj;

	Purchase(String json) throws JSONException {
		this.json = json;
		obj = new JSONObject(json);
	}

	public String getSku() {
		return obj.optString("productId");
	}

	/**
	 * The library reads the "token" field first and falls back to "purchaseToken"; this stub reads
	 * only "purchaseToken".
	 */
	public String getPurchaseToken() {
		return obj.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return json;
	}

	public static class PurchasesResult {
		private final BillingResult result;
		private final List<Purchase> list;

		PurchasesResult(BillingResult result, List<Purchase> list) {
			this.result = result;
			this.list = list;
		}

		public int getResponseCode() {
			return result.getResponseCode();
		}

		public List<Purchase> getPurchasesList() {
			return list;
		}
	}
}
