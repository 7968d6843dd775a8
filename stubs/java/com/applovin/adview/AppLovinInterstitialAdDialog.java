// Stand-in for the AppLovin SDK: show() answers adDisplayed then adHidden on the main looper.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdDisplayListener l;
	AppLovinInterstitialAdDialog() {}
	public void setAdDisplayListener(AppLovinAdDisplayListener a) { l = a; }
	public void show() {
		AppLovinAd ad = new AppLovinAd() {};
		AppLovinInterstitialAd.post(() -> { if (l != null) { l.adDisplayed(ad); l.adHidden(ad); } });
	}
}
