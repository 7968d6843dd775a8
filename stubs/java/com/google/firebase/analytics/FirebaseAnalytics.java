// Stand-in for Firebase Analytics: one instance; logged event names are recorded and logged, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics inst;
	public final List<String> loggedEvents = new ArrayList<>();
	private FirebaseAnalytics() {}
	public static FirebaseAnalytics getInstance(Context c) {
		if (inst == null) inst = new FirebaseAnalytics();
		return inst;
	}
	public void logEvent(String name, Bundle params) {
		loggedEvents.add(name);
		Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
	}
}
