/*
 * Exercises the static jni_ ad calls and reads the results back from the notice list that
 * GameTestBase's helpers filter. Each test drives one network: AdMob interstitial, rewarded video
 * and banners, AppLovin, Vungle, Facebook or AdColony. It asserts the ordered notice types for
 * that network's payload, or the exact VIDEOAD payloads. Banner and lifecycle tests take the ad
 * objects by reflection and check their visibility and their paused, destroyed and load counters.
 * idle() runs work posted to the main looper, which is when most notices appear.
 */
package com.daltavex.jsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vungle.publisher.VunglePub;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends GameTestBase {

	/**
	 * Empties the shared notice list, so the next assertion sees only notices from the steps that
	 * follow.
	 */
	private static void clearNotices() {
		ShadowNativeGame.notices.clear();
	}

	@Test
	public void showsTheAdmobInterstitialOnceAndLoadsTheNext() {
		// Startup in GameTestBase has already loaded the interstitial.
		assertTrue(types("admob").contains("IAD_LOADED"));
		clearNotices();
		// The readiness query answers no, yet emits a fresh IAD_LOADED notice. That notice is the
		// only admob notice expected after clearing.
		assertEquals("no", SaveGameActivity.jni_admobIAD_isReady());
		assertEquals(Arrays.asList("IAD_LOADED"), types("admob"));

		clearNotices();
		SaveGameActivity.jni_openInterstitial();
		SaveGameActivity.jni_admobIAD_show();
		// Before idling, only an immediate IAD_CLOSED exists. Posted work then adds displayed,
		// closed and the reload's loaded notices, in that order.
		assertEquals(Arrays.asList("IAD_CLOSED"), types("admob"));
		idle();
		assertEquals(Arrays.asList("IAD_CLOSED", "IAD_DISPLAYED", "IAD_CLOSED", "IAD_LOADED"), types("admob"));
	}

	@Test
	public void showsHidesAndRefreshesTheBanners() {
		AdView smart = ReflectionHelpers.getField(activity, "mSmartBanner");
		SaveGameActivity.jni_showSmartBanner();
		idle();
		// Showing makes the banner visible and unpaused; hiding makes it GONE and pauses it; each
		// refresh adds exactly one load.
		assertEquals(View.VISIBLE, smart.getVisibility());
		assertFalse(smart.paused);
		SaveGameActivity.jni_pauseSmartBanner();
		idle();
		assertTrue(smart.paused);
		SaveGameActivity.jni_resumeSmartBanner();
		idle();
		assertFalse(smart.paused);
		int loads = smart.loads;
		SaveGameActivity.jni_refreshSmartBanner();
		idle();
		assertEquals(loads + 1, smart.loads);
		SaveGameActivity.jni_hideSmartBanner();
		idle();
		assertEquals(View.GONE, smart.getVisibility());
		assertTrue(smart.paused);

		AdView rect = ReflectionHelpers.getField(activity, "mRectBanner");
		// The rectangle banner sits at the bottom centre of its LinearLayout.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((LinearLayout.LayoutParams) rect.getLayoutParams()).gravity);
		SaveGameActivity.jni_showRectBanner();
		idle();
		assertEquals(View.VISIBLE, rect.getVisibility());
		assertFalse(rect.paused);
		SaveGameActivity.jni_hideRectBanner();
		idle();
		assertEquals(View.GONE, rect.getVisibility());
		assertTrue(rect.paused);
	}

	@Test
	public void playsTheAdmobRewardedVideoAndLoadsTheNext() {
		assertTrue(types("admob").contains("VAD_LOADED"));
		assertEquals("ok", SaveGameActivity.jni_AdMob_isReady());
		clearNotices();
		SaveGameActivity.jni_AdMob_show();
		idle();
		// The payloads are compared as raw text, so key order and spacing must match exactly.
		assertEquals(Arrays.asList("{\"ad\":3, \"state\":5, \"name\":\"\"}", "{\"ad\":3, \"state\":7, \"name\":\"\"}"),
				payloads("VIDEOAD"));
		// After the video ends, the next one loads and reports VAD_LOADED with payload admob.
		assertEquals(Arrays.asList("admob"), payloads("VAD_LOADED"));
	}

	@Test
	public void playsTheAppLovinVideoAndInterstitial() {
		// At startup the video loads before the interstitial; the same order returns after the
		// video plays.
		assertEquals(Arrays.asList("VAD_LOADED", "IAD_LOADED"), types("applovin"));
		assertEquals("ok", SaveGameActivity.jni_AppLovin_isReady());
		clearNotices();
		SaveGameActivity.jni_AppLovin_show();
		idle();
		assertEquals(Arrays.asList("{\"ad\":2, \"state\":5}"), payloads("VIDEOAD"));
		assertEquals(Arrays.asList("VAD_LOADED", "IAD_LOADED"), types("applovin"));

		assertEquals("ok", SaveGameActivity.jni_applovinIAD_isReady());
		clearNotices();
		SaveGameActivity.jni_applovinIAD_show();
		idle();
		assertEquals(Arrays.asList("IAD_DISPLAYED", "IAD_CLOSED"), types("applovin"));

		// With the static video cleared, readiness answers no and show sends only IAD_CLOSED,
		// synchronously, with no idle needed.
		SaveGameActivity.mAppLovinVid = null;
		assertEquals("no", SaveGameActivity.jni_applovinIAD_isReady());
		clearNotices();
		SaveGameActivity.jni_applovinIAD_show();
		assertEquals(Arrays.asList("IAD_CLOSED"), types("applovin"));
	}

	@Test
	public void playsVunglePlacementsOnceInitialised() {
		assertTrue(types("vungle").containsAll(Arrays.asList("VAD_LOADED", "IAD_LOADED")));
		assertEquals("ok", SaveGameActivity.jni_AdVungle_isReady());
		assertEquals("ok", SaveGameActivity.jni_vungleIAD_isReady());
		clearNotices();
		SaveGameActivity.jni_AdVungle_show();
		idle();
		assertEquals(Arrays.asList("{\"ad\":1, \"state\":5}"), payloads("VIDEOAD"));
		assertEquals(Arrays.asList("VAD_LOADED"), types("vungle"));
		clearNotices();
		SaveGameActivity.jni_vungleIAD_show();
		idle();
		assertEquals(Arrays.asList("IAD_DISPLAYED", "IAD_CLOSED"), types("vungle"));

		// With no connected network, Vungle readiness answers no even though its init succeeded
		// earlier.
		setNetwork(null);
		assertEquals("no", SaveGameActivity.jni_AdVungle_isReady());
	}

	@Test
	public void vungleAnswersClosedBeforeItsInitSucceeds() {
		// Leaving init unfinished makes both show calls answer IAD_CLOSED at once, without idling.
		SaveGameActivity.VungleInitSuccess = false;
		clearNotices();
		SaveGameActivity.jni_AdVungle_show();
		SaveGameActivity.jni_vungleIAD_show();
		assertEquals(Arrays.asList("IAD_CLOSED", "IAD_CLOSED"), types("vungle"));
		assertEquals("no", SaveGameActivity.jni_AdVungle_isReady());
	}

	@Test
	public void facebookAndAdColonyAnswerNoAndClosed() {
		assertEquals("no", SaveGameActivity.jni_facebookIAD_isReady());
		assertEquals("no", SaveGameActivity.jni_adcolonyIAD_isReady());
		assertEquals("no", SaveGameActivity.jni_AdColony_isReady());
		clearNotices();
		SaveGameActivity.jni_facebookIAD_show();
		SaveGameActivity.jni_facebook_showInterstitial();
		SaveGameActivity.jni_adcolonyIAD_show();
		// Every show answers IAD_CLOSED with the network name, once per call, so the two Facebook
		// calls give two entries.
		assertEquals(Arrays.asList("facebook", "facebook", "adcolony"), payloads("IAD_CLOSED"));
	}

	@Test
	public void logsEventsToAnalytics() {
		// The analytics instance keeps every logged event name, and only the latest one is
		// checked.
		List<String> events = FirebaseAnalytics.getInstance(activity).loggedEvents;
		SaveGameActivity.jni_sendEvent("level_up");
		assertEquals("level_up", events.get(events.size() - 1));
	}

	@Test
	public void pauseResumeAndDestroyReachTheAds() {
		AdView smart = ReflectionHelpers.getField(activity, "mSmartBanner");
		AdView rect = ReflectionHelpers.getField(activity, "mRectBanner");
		RewardedVideoAd reward = ReflectionHelpers.getStaticField(SaveGameActivity.class, "mAdmobReward");
		VunglePub vungle = VunglePub.getInstance();
		// Pausing and then resuming leaves all four unpaused; a second pause reaches all of them,
		// including the Vungle singleton. Destroy is checked only on the banners and the rewarded
		// ad.
		controller.pause().resume();
		assertFalse(smart.paused || rect.paused || reward.paused || vungle.paused);
		controller.pause();
		assertTrue(smart.paused && rect.paused && reward.paused && vungle.paused);
		controller.stop().destroy();
		assertTrue(smart.destroyed && rect.destroyed && reward.destroyed);
	}
}
