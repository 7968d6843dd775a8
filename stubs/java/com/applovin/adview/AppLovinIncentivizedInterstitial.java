// Stand-in for the AppLovin SDK: a rewarded video; preload always receives an ad, which shows once.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private AppLovinAd loadedAd;

	private AppLovinIncentivizedInterstitial() {
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(final AppLovinAdLoadListener loadListener) {
		AppLovinSdk.post(() -> {
			loadedAd = new AppLovinAd() {
			};
			if (loadListener != null) loadListener.adReceived(loadedAd);
		});
	}

	public boolean isAdReadyToDisplay() {
		return loadedAd != null;
	}

	/**
	 * The context and playback listener are ignored; display, reward and hide follow at once with
	 * no video.
	 */
	public void show(Context context, final AppLovinAdRewardListener rewardListener, Object playbackListener,
			final AppLovinAdDisplayListener displayListener) {
		final AppLovinAd ad = loadedAd;
		if (ad == null) return;
		loadedAd = null;
		AppLovinSdk.post(() -> {
			if (displayListener != null) displayListener.adDisplayed(ad);
			if (rewardListener != null) rewardListener.userRewardVerified(ad, new HashMap<String, String>());
			if (displayListener != null) displayListener.adHidden(ad);
		});
	}
}
