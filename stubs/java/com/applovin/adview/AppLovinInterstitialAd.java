// Stand-in for the AppLovin SDK: an interstitial is ready once the SDK is initialized.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
	private AppLovinInterstitialAd() {}
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context c) { return new AppLovinInterstitialAdDialog(); }
	public static boolean isAdReadyToDisplay(Context c) { return AppLovinSdk.getInstance(c) != null; }
	static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
