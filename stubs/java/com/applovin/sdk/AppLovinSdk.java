// Stand-in for the AppLovin SDK: no ad server; getInstance gives null until initializeSdk.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
	private static AppLovinSdk sdk;
	private AppLovinSdk() {}
	public static void initializeSdk(Context c) { if (sdk == null) sdk = new AppLovinSdk(); }
	public static AppLovinSdk getInstance(Context c) { return sdk; }
}
