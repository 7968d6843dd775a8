// Stand-in for the AdMob SDK: a banner View that loads for a non-empty id; pause/resume/destroy are remembered.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public boolean paused, destroyed;
	public int loads;
	private AdListener listener;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/** The listener may be set after this call: it is read when the answer runs. */
	public void loadAd(AdRequest request) {
		loads++;
		final boolean ok = MobileAds.loads(adUnitId);
		MobileAds.post(() -> {
			if (listener == null) return;
			if (ok) listener.onAdLoaded();
			else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
