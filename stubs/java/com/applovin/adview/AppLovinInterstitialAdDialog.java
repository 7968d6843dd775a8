// Stand-in for the AppLovin SDK: show() answers adDisplayed then adHidden on the main looper.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdDisplayListener listener;

	AppLovinInterstitialAdDialog() {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
		listener = displayListener;
	}

	public void show() {
		final AppLovinAd ad = new AppLovinAd() {
		};
		AppLovinSdk.post(() -> {
			if (listener == null) return;
			listener.adDisplayed(ad);
			listener.adHidden(ad);
		});
	}
}
