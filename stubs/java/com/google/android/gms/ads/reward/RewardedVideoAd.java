// Stand-in for the AdMob SDK: a rewarded video that loads for a non-empty id and shows once, with its reward.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
	public boolean paused, destroyed;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener adListener) {
		listener = adListener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		final boolean ok = MobileAds.loads(adUnitId);
		MobileAds.post(() -> {
			loaded = ok;
			if (listener == null) return;
			if (ok) listener.onRewardedVideoAdLoaded();
			else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	/**
	 * No video plays; every callback, reward included, runs at once in one main-looper task.
	 */
	public void show() {
		if (!loaded) return;
		loaded = false;
		MobileAds.post(() -> {
			if (listener == null) return;
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoStarted();
			listener.onRewardedVideoCompleted();
			listener.onRewarded(new RewardItem() {
			});
			listener.onRewardedVideoAdClosed();
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
