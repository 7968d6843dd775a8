// Stand-in for the Play Billing library: in-memory, no server.
package com.android.billingclient.api;

public class SkuDetails {
	private final String sku, price;
	private final long micros;

	SkuDetails(String sku, String price, long micros) {
		this.sku = sku;
		this.price = price;
		this.micros = micros;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public long getPriceAmountMicros() {
		return micros;
	}
}
