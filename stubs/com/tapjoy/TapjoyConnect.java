// Stand-in for the offerwall SDK: no offerwall runs here, so the points balance kept in preferences only grows if something awards points.
package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;

public class TapjoyConnect {

	private static TapjoyConnect sInstance;
	private final SharedPreferences mPreferences;

	private TapjoyConnect(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
	}

	public static synchronized TapjoyConnect getTapjoyConnectInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TapjoyConnect(context);
		}
		return sInstance;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", mPreferences.getInt("points", 0));
	}

	public void spendTapPoints(int points) {
		mPreferences.edit().putInt("points", mPreferences.getInt("points", 0) - points).apply();
	}
}
