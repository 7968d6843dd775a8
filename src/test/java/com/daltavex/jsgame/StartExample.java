package com.daltavex.jsgame;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start (README): Android starts AppActivity, the splash runs out, then this plays the native game's
 * part with a few jni_ calls of its own. The native-game stand-in prints every notice that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(AccountManager.get(app.get())).addAccount(new Account("player@example.com", "com.google"));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(SaveGameActivity.jni_getResInt("splashTime")));

		System.out.println("jni_isEndSplash: " + SaveGameActivity.jni_isEndSplash());
		System.out.println("jni_getVersion: " + SaveGameActivity.jni_getVersion());
		SaveGameActivity.jni_removeSplash(500);
		SaveGameActivity.jni_NotiStr("HELLO", "from the native game");
		SaveGameActivity.jni_loginGoogle();
		SaveGameActivity.jni_admobIAD_show();
		SaveGameActivity.jni_AdMob_show();
		SaveGameActivity.jni_sendEvent("game_start");
		SaveGameActivity.jni_initBilling("gem,coin");
		looper.idleFor(Duration.ofSeconds(1));
		SaveGameActivity.jni_submitScore("main-board", 1200);
		SaveGameActivity.jni_openScore("main-board");
		System.out.println("leaderboard screen: " + shadowOf(app.get()).getNextStartedActivityForResult().intent.getExtras());
		app.pause().stop().destroy();
	}
}
