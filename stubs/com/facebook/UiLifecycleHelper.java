// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: keeps an active session and its callback in step with the activity.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Session.StatusCallback mCallback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		mCallback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null && mCallback != null && !session.mCallbacks.contains(mCallback)) {
			session.mCallbacks.add(mCallback);
		}
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.mCallbacks.remove(mCallback);
		}
	}

	/** Login completes without an activity result, so none is pending here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}
}
