// Stand-in for the AppLovin SDK: an interstitial is ready once the SDK is initialized.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
	private AppLovinInterstitialAd() {
	}

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		return new AppLovinInterstitialAdDialog();
	}

	public static boolean isAdReadyToDisplay(Context context) {
		return AppLovinSdk.getInstance(context) != null;
	}
}
