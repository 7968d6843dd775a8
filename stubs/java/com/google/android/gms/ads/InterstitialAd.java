// Stand-in for the AdMob SDK: an interstitial that loads for a non-empty id and shows once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener l;
	private String id;
	private boolean loaded;
	public InterstitialAd(Context c) {}
	public void setAdListener(AdListener a) { l = a; }
	public void setAdUnitId(String s) { id = s; }
	public void loadAd(AdRequest r) {
		boolean ok = MobileAds.ok(id);
		MobileAds.post(() -> {
			loaded = ok;
			if (l == null) return;
			if (ok) l.onAdLoaded(); else l.onAdFailedToLoad(3);
		});
	}
	public boolean isLoaded() { return loaded; }
	public void show() {
		if (!loaded) return;
		loaded = false;
		MobileAds.post(() -> { if (l != null) { l.onAdOpened(); l.onAdClosed(); } });
	}
}
