// Stand-in for the AdMob SDK: no ad server; loads succeed for a non-empty id, answers go to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	public static String appId;

	private MobileAds() {
	}

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}

	/** Whether a load with this ad unit id succeeds. */
	public static boolean loads(String adUnitId) {
		return adUnitId != null && !adUnitId.isEmpty();
	}

	/** Answers on the main looper, as the SDK does. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
