// Stand-in for the AdMob SDK: no ad server; loads succeed for a non-empty id, answers go to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	public static String appId;
	private MobileAds() {}
	public static void initialize(Context c, String id) { appId = id; }
	public static RewardedVideoAd getRewardedVideoAdInstance(Context c) { return new RewardedVideoAd(); }
	static boolean ok(String id) { return id != null && !id.isEmpty(); }
	static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
