// Stand-in for the Play Billing library: in-memory, no server.
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult result);
	void onBillingServiceDisconnected();
}
