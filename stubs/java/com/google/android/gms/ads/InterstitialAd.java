// Stand-in for the AdMob SDK: an interstitial that loads for a non-empty id and shows once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	/**
	 * The request is ignored; success depends only on a non-empty ad unit id.
	 */
	public void loadAd(AdRequest request) {
		final boolean ok = MobileAds.loads(adUnitId);
		MobileAds.post(() -> {
			loaded = ok;
			if (listener == null) return;
			if (ok) listener.onAdLoaded();
			else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		MobileAds.post(() -> {
			if (listener == null) return;
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
