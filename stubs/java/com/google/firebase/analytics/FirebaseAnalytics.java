// Stand-in for Firebase Analytics: one instance; logged event names are recorded and logged, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public final List<String> loggedEvents = new ArrayList<>();

	private FirebaseAnalytics() {
	}

	public static FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		loggedEvents.add(name);
		Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
	}
}
