// Stand-in for the AdMob SDK: a banner View that loads for a non-empty id; pause/resume/destroy are remembered.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public boolean paused, destroyed;
	public int loads;
	private AdListener l;
	private String id;
	public AdView(Context c) { super(c); }
	public void setAdSize(AdSize s) {}
	public void setAdUnitId(String s) { id = s; }
	public void setAdListener(AdListener a) { l = a; }
	public void loadAd(AdRequest r) {
		loads++;
		boolean ok = MobileAds.ok(id);
		MobileAds.post(() -> {
			if (l == null) return;
			if (ok) l.onAdLoaded(); else l.onAdFailedToLoad(3);
		});
	}
	public void pause() { paused = true; }
	public void resume() { paused = false; }
	public void destroy() { destroyed = true; }
}
