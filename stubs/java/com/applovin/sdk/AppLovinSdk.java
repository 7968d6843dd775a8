// Stand-in for the AppLovin SDK: no ad server; getInstance gives null until initializeSdk.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
	private static AppLovinSdk instance;

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
		if (instance == null) instance = new AppLovinSdk();
	}

	public static AppLovinSdk getInstance(Context context) {
		return instance;
	}

	/** Answers on the main looper, as the SDK does. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
