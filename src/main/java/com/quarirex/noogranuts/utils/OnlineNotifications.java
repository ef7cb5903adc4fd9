/*
 * Keeps a per-install id in private shared preferences, making it on the first call.
 */
package com.quarirex.noogranuts.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OnlineNotifications {

	private static final String PREFS = "online_notifications";
	private static final String DEVICE_ID = "device_unique_id";

	/**
	 * An id for this install: made once at random, then kept in preferences.
	 */
	public static synchronized String getDeviceUniqueId(final Context context) {
		// Synchronized, so two first calls cannot each make and store a different id; commit
		// writes before returning.
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(DEVICE_ID, id).commit();
		}
		return id;
	}
}
