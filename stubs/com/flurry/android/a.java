/*
 * Stand-in for the analytics SDK (its session class, under the shrunk name the app calls). The
 * real SDK is not served; this one keeps the session and the recorded events in memory and
 * "sends" them by writing them to the Android log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
	private static final String TAG = "Analytics";

	private static boolean active = false;
	private static final Map<String, String> properties = new HashMap<String, String>();
	private static final List<String> events = new ArrayList<String>();

	/** Starts the session and tells the listener that it is active. */
	public static synchronized void a(Context context, b listener) {
		active = true;
		if (listener != null) {
			listener.a();
		}
	}

	/** Whether the session is active. */
	public static synchronized boolean a() {
		return active;
	}

	/** Records an event with its parameters. */
	public static synchronized void a(String event, Map<String, String> params) {
		events.add(event + " " + new HashMap<String, String>(params));
	}

	/** Sets a session property. */
	public static synchronized void a(String key, String value) {
		properties.put(key, value);
	}

	/** Sends the recorded events: logs each one with the session properties and clears them. */
	public static synchronized void b() {
		for (String event : events) {
			Log.i(TAG, "send " + event + " properties " + properties);
		}
		events.clear();
	}
}
