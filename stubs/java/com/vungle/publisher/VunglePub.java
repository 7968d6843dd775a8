// Stand-in for the Vungle SDK: no ad server; init with a non-empty app id makes its placements playable, each plays once.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	public boolean paused;
	private final Set<String> playable = new HashSet<>();
	private VungleAdEventListener[] listeners = {};

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId, String[] placements, final VungleInitListener initListener) {
		if (appId == null || appId.isEmpty()) {
			post(() -> initListener.onFailure(new IllegalArgumentException("empty app id")));
			return;
		}
		post(initListener::onSuccess);
		for (String placement : placements) {
			loadAd(placement);
		}
	}

	public void loadAd(final String placement) {
		if (placement == null) return;
		post(() -> playable.add(placement));
		toListeners(listener -> listener.onAdAvailabilityUpdate(placement, true));
	}

	public boolean isAdPlayable(String placement) {
		return playable.contains(placement);
	}

	public void playAd(final String placement, Object adConfig) {
		if (!playable.remove(placement)) {
			toListeners(listener -> listener.onUnableToPlayAd(placement, "not available"));
			return;
		}
		// No ad is shown: a start and then a successful, unclicked end are reported right away,
		// whereas the real SDK reports them around an actual ad.
		toListeners(listener -> listener.onAdStart(placement));
		toListeners(listener -> listener.onAdEnd(placement, true, false));
	}

	public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
		listeners = eventListeners.clone();
	}

	public void clearEventListeners() {
		listeners = new VungleAdEventListener[0];
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/** Answers each listener registered when the answer runs, on the main looper. */
	private void toListeners(final Consumer<VungleAdEventListener> answer) {
		post(() -> {
			for (VungleAdEventListener listener : listeners) {
				answer.accept(listener);
			}
		});
	}
}
