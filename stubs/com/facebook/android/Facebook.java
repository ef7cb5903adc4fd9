// Stand-in for the legacy Facebook SDK entry class: local sign-in, dialogs and Graph requests on LocalGraph.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LocalGraph;
import com.facebook.widget.WebDialog;

import java.io.IOException;

public class Facebook {

	static final long SESSION_LENGTH_MS = 60L * 24 * 60 * 60 * 1000;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public Facebook(String appId) {
		mAppId = appId;
	}

	/** Signs the store's local user in and reports it on the main thread, as the login screen would. */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		// Unlike the legacy Facebook SDK, no login screen appears and permissions are ignored; the
		// token is built from the app id and the local user id.
		LocalGraph.init(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String meId;
				try {
					meId = LocalGraph.me().getString("id");
				} catch (Exception e) {
					listener.onFacebookError(new FacebookError(e.getMessage()));
					return;
				}
				mAccessToken = mAppId + "|" + meId;
				mAccessExpires = System.currentTimeMillis() + SESSION_LENGTH_MS;
				Bundle values = new Bundle();
				values.putString("access_token", mAccessToken);
				values.putString("expires_in", String.valueOf(SESSION_LENGTH_MS / 1000));
				listener.onComplete(values);
			}
		});
	}

	/** Login finishes inside authorize, so no activity result is pending. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, final DialogListener listener) {
		new WebDialog(context, action, parameters, new WebDialog.OnCompleteListener() {
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					listener.onComplete(values);
				} else if (error instanceof FacebookOperationCanceledException) {
					listener.onCancel();
				} else {
					listener.onFacebookError(new FacebookError(error.getMessage()));
				}
			}
		}).show();
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters) throws IOException {
		return request(graphPath, parameters, "GET");
	}

	/**
	 * Requests go to LocalGraph instead of the Graph server, and any method other than "POST" is
	 * treated as GET.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (!isSessionValid()) {
			return LocalGraph.error("An active access token must be used to query information about the current user.");
		}
		return "POST".equals(httpMethod) ? LocalGraph.post(graphPath, parameters) : LocalGraph.get(graphPath, parameters);
	}

	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}
}
