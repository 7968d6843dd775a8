// Stand-in for the AdMob SDK: a rewarded video that loads for a non-empty id and shows once, with its reward.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	public boolean paused, destroyed;
	private RewardedVideoAdListener l;
	private boolean loaded;
	public void setRewardedVideoAdListener(RewardedVideoAdListener a) { l = a; }
	public void loadAd(String id, AdRequest r) {
		boolean ok = id != null && !id.isEmpty();
		post(() -> {
			loaded = ok;
			if (l == null) return;
			if (ok) l.onRewardedVideoAdLoaded(); else l.onRewardedVideoAdFailedToLoad(3);
		});
	}
	public void show() {
		if (!loaded) return;
		loaded = false;
		post(() -> {
			if (l == null) return;
			l.onRewardedVideoAdOpened();
			l.onRewardedVideoStarted();
			l.onRewardedVideoCompleted();
			l.onRewarded(new RewardItem() {});
			l.onRewardedVideoAdClosed();
		});
	}
	public void pause() { paused = true; }
	public void resume() { paused = false; }
	public void destroy() { destroyed = true; }
	private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
