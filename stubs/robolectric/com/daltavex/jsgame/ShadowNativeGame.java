// Stand-in for the native (C++) game: a Robolectric shadow of SaveGameActivity's native methods. It records
// every NativeNotiJSon notice in order and prints it.
package com.daltavex.jsgame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(SaveGameActivity.class)
public class ShadowNativeGame extends ShadowActivity {
	/** Each notice as {type, payload}, in the order they came. */
	public static final List<String[]> notices = Collections.synchronizedList(new ArrayList<String[]>());

	@Implementation
	protected void NativeNotiJSon(String type, String json) {
		notices.add(new String[] { type, json });
		System.out.println("NativeNotiJSon " + type + " " + json);
	}
}
