// Stand-in for the Play Billing library: in-memory, no server.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult result, String purchaseToken);
}
