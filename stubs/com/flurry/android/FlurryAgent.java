// Stand-in for the Flurry analytics agent: counts the sessions an activity starts and ends, and records
// the events logged, in memory.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	/** Logged event ids, in order, with their parameters at the same index. */
	public static final List<String> sEvents = new ArrayList<String>();
	public static final List<Map<String, String>> sEventParams = new ArrayList<Map<String, String>>();
	public static int sOpenSessions;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sOpenSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sOpenSessions > 0) {
			sOpenSessions--;
		}
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
		sEvents.add(eventId);
		sEventParams.add(parameters == null ? null : new HashMap<String, String>(parameters));
	}
}
