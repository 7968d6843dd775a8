// Stand-in for the Vungle SDK: no ad server; init with a non-empty app id makes its placements playable, each plays once.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class VunglePub {
	private static final VunglePub pub = new VunglePub();
	public boolean paused;
	private final Set<String> playable = new HashSet<>();
	private VungleAdEventListener[] ls = {};
	private VunglePub() {}
	public static VunglePub getInstance() { return pub; }
	public void init(Context c, String appId, String[] placements, VungleInitListener l) {
		if (appId == null || appId.isEmpty()) { post(() -> l.onFailure(new Exception("empty app id"))); return; }
		post(l::onSuccess);
		for (String p : placements) loadAd(p);
	}
	public void loadAd(String p) {
		if (p == null) return;
		post(() -> playable.add(p));
		each(e -> e.onAdAvailabilityUpdate(p, true));
	}
	public boolean isAdPlayable(String p) { return playable.contains(p); }
	public void playAd(String p, Object adConfig) {
		if (!playable.remove(p)) { each(e -> e.onUnableToPlayAd(p, "not available")); return; }
		each(e -> e.onAdStart(p));
		each(e -> e.onAdEnd(p, true, false));
	}
	public void clearAndSetEventListeners(VungleAdEventListener... a) { ls = a.clone(); }
	public void clearEventListeners() { ls = new VungleAdEventListener[0]; }
	public void onPause() { paused = true; }
	public void onResume() { paused = false; }
	private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
	private void each(Consumer<VungleAdEventListener> c) { post(() -> { for (VungleAdEventListener e : ls) c.accept(e); }); }
}
