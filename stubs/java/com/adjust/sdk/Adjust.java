// Stand-in for the Adjust SDK: tracked events are recorded and logged, nothing is sent.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
	public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

	private Adjust() {
	}

	public static void trackEvent(AdjustEvent event) {
		trackedEvents.add(event);
		Log.i("Adjust", "trackEvent " + event.eventToken + " " + event.revenue + " " + event.currency + " " + event.orderId);
	}
}
