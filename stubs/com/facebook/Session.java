// Stand-in for the Facebook SDK 3.x Session: opening signs the local user in and reports on the main thread.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback mCallback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			mCallback = callback;
			return this;
		}
	}

	private static Session sActiveSession;

	private SessionState mState = SessionState.CREATED;
	final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();

	public static Session getActiveSession() {
		return sActiveSession;
	}

	static void setActiveSession(Session session) {
		sActiveSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session();
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED;
	}

	public boolean isClosed() {
		return mState == SessionState.CLOSED;
	}

	public void openForRead(OpenRequest request) {
		open(request.mCallback);
	}

	/**
	 * Unlike the Facebook SDK, opening shows no login screen, skips an OPENING state and never
	 * fails: the state becomes OPENED on a later main-thread turn.
	 */
	private void open(final StatusCallback callback) {
		if (mState != SessionState.CREATED) {
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not new.");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mState = SessionState.OPENED;
				List<StatusCallback> callbacks = new ArrayList<StatusCallback>(mCallbacks);
				if (callback != null) {
					callbacks.add(callback);
				}
				for (StatusCallback c : callbacks) {
					c.call(Session.this, mState, null);
				}
			}
		});
	}
}
