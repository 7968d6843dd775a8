/*
 * Covers SaveGameActivity's startup and utility jni_ calls: splash timing and removal, app and
 * device lookups, network availability by connection type, toasts and echoed notices, share
 * choosers, and view intents for web and store addresses. Each test starts from the activity
 * GameTestBase set up with Wi-Fi connected. It checks results through notices, returned strings,
 * or the next intent the activity started.
 */
package com.daltavex.jsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends GameTestBase {

	@Test
	public void showsTheSplashForItsTimeThenEndsAndFadesIt() {
		// The splash lasts the 2000 ms from the splashTime resource. After 1000 ms there is no
		// SPLASH_END; after another 1000 ms there is exactly one, and jni_isEndSplash turns to ok.
		assertEquals("fail", SaveGameActivity.jni_isEndSplash());
		assertNotNull(activity.mSplash.getBackground());
		assertEquals("splash.wav", Cocos2dxHelper.sBackgroundMusicPath);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(payloads("SPLASH_END").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, payloads("SPLASH_END").size());
		assertEquals("ok", SaveGameActivity.jni_isEndSplash());

		// The argument is the fade time in ms. Idling 400 ms covers a 300 ms fade, after which
		// SPLASH_CLOSE has been sent once, mSplash is null and the splash sound is unloaded.
		SaveGameActivity.jni_removeSplash(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(1, payloads("SPLASH_CLOSE").size());
		assertNull(activity.mSplash);
		assertEquals("splash.wav", Cocos2dxHelper.sUnloadedEffectPath);
	}

	@Test
	public void answersAppAndDeviceFacts() {
		assertEquals("com.daltavex.jsgame", SaveGameActivity.jni_getPackageName());
		assertEquals("1.0", SaveGameActivity.jni_getVersion());
		assertEquals("JSGame", SaveGameActivity.jni_getRes("app_name"));
		// An unknown resource name answers null rather than throwing.
		assertNull(SaveGameActivity.jni_getRes("noSuchName"));
		assertEquals(2000, SaveGameActivity.jni_getResInt("splashTime"));
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		shadowOf(tm).setNetworkCountryIso("kr");
		assertEquals("kr", SaveGameActivity.jni_getCountryCode());

		shadowOf(tm).setDeviceId("device");
		shadowOf(tm).setSimSerialNumber("sim");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android");
		// The expected id puts the ANDROID_ID hash in the high 64 bits. The low 64 bits hold the
		// device id hash shifted up by 32, OR'd with the SIM serial hash, which is widened with
		// sign extension.
		UUID expected = new UUID("android".hashCode(), ((long) "device".hashCode() << 32) | "sim".hashCode());
		assertEquals(expected.toString(), SaveGameActivity.getUUID());
	}

	@Test
	public void networkCountsOnlyWhenAConnectedWifiOrMobileOneIsThere() {
		// Connected Wi-Fi and mobile count as available; a connected Bluetooth link, or no
		// connection at all, gives fail.
		assertEquals("ok", SaveGameActivity.jni_isNetworkAvailable());
		setNetwork("MOBILE");
		assertEquals("ok", SaveGameActivity.jni_isNetworkAvailable());
		setNetwork("BLUETOOTH");
		assertEquals("fail", SaveGameActivity.jni_isNetworkAvailable());
		setNetwork(null);
		assertEquals("fail", SaveGameActivity.jni_isNetworkAvailable());
	}

	@Test
	public void toastsAndPassesNoticesBack() {
		SaveGameActivity.jni_toast("well done");
		assertEquals("well done", ShadowToast.getTextOfLatestToast());
		// A notice sent from the native side comes back unchanged, with the same type and payload.
		SaveGameActivity.jni_NotiStr("SCORE", "42");
		assertEquals(Arrays.asList("42"), payloads("SCORE"));
	}

	@Test
	public void sharesThroughAChooser() {
		// The text is wrapped in an ACTION_SEND intent inside a chooser, with the app name as the
		// subject.
		SaveGameActivity.jni_share("my score is 42");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("my score is 42", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("JSGame", send.getStringExtra(Intent.EXTRA_SUBJECT));

		// The image share sends a JPEG stream whose path ends in the Pictures folder plus the
		// given file name.
		SaveGameActivity.jni_shareBoast("boast.jpg");
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(image.getPath().endsWith("/Pictures/boast.jpg"));
	}

	@Test
	public void opensTheAddressesItBuilds() {
		// Both spellings of the URL call open the address as given. The store helpers build market
		// details and search addresses; the detail-id call adds a fixed package stem in front of
		// the short id, and the rate call uses this app's own package.
		SaveGameActivity.jni_openURL("https://example.com/a");
		assertView("https://example.com/a");
		SaveGameActivity.jni_openUrl("https://example.com/b");
		assertView("https://example.com/b");
		SaveGameActivity.jni_openMarket("com.other.game");
		assertView("market://details?id=com.other.game");
		SaveGameActivity.jni_openMarketSearch("puzzle");
		assertView("market://search?q=puzzle");
		SaveGameActivity.jni_openMarketDetailID("game2");
		assertView("market://details?id=com.example.game2");
		SaveGameActivity.jni_openMarketRate();
		assertView("market://details?id=com.daltavex.jsgame");
	}

	@Test
	public void rateFallsBackToTheStorePageWithoutAMarketApp() {
		// With activity checking on, an intent that no installed app resolves cannot start. Only
		// the web store page, registered to a browser here, can open, and the rate call is
		// expected to fall back to it.
		shadowOf(activity.getApplication()).checkActivities(true);
		String page = "https://play.google.com/store/apps/details?id=com.daltavex.jsgame";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		SaveGameActivity.jni_openMarketRate();
		assertView(page);
	}

	/**
	 * Takes the next started intent off the queue, so consecutive calls check intents in the order
	 * they started.
	 */
	private void assertView(String address) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}
}
