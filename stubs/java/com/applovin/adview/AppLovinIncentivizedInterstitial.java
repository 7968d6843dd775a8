// Stand-in for the AppLovin SDK: a rewarded video; preload always receives an ad, which shows once.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private AppLovinAd ad;
	private AppLovinIncentivizedInterstitial() {}
	public static AppLovinIncentivizedInterstitial create(Context c) { return new AppLovinIncentivizedInterstitial(); }
	public void preload(AppLovinAdLoadListener l) {
		AppLovinInterstitialAd.post(() -> {
			ad = new AppLovinAd() {};
			if (l != null) l.adReceived(ad);
		});
	}
	public boolean isAdReadyToDisplay() { return ad != null; }
	public void show(Context c, AppLovinAdRewardListener r, Object playbackListener, AppLovinAdDisplayListener d) {
		AppLovinAd a = ad;
		if (a == null) return;
		ad = null;
		AppLovinInterstitialAd.post(() -> {
			if (d != null) d.adDisplayed(a);
			if (r != null) r.userRewardVerified(a, new HashMap<>());
			if (d != null) d.adHidden(a);
		});
	}
}
