/*
 * Shows the player's Facebook friends and their classic scores, sorted highest first, and lets the
 * player refresh the list, start a game or send an invite. On creation a LoadScores task logs in
 * if needed and blocks its background thread until a login callback fires. It then parses the
 * score JSON into the static sFacebookFriendsData array, which onPostExecute hands to a
 * LazyAdapter. Two Facebook APIs run side by side: the older Facebook object drives score login
 * and the feed dialog, while Session and UiLifecycleHelper back the invite dialog. For that reason
 * activity results go to both, and lifecycle calls go to uiHelper. The caller learns the outcome
 * through RESULT_PLAY or RESULT_BACK.
 */
package com.quarirex.noogranuts.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.quarirex.noogranuts.R;
import com.quarirex.noogranuts.activities.LazyAdapter.FacebookUserData;
import com.quarirex.noogranuts.utils.FacebookScoreApi;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayWithFriendsActivity extends Activity {

	/**
	 * Result codes returned to the caller: RESULT_BACK on a back press or a load error,
	 * RESULT_PLAY when the play button is pressed.
	 */
	public static int RESULT_BACK = 10;
	public static int RESULT_PLAY = 11;

	/**
	 * Static, so the last loaded list outlives this activity instance; doInBackground replaces it
	 * after a successful parse and sets it to null on any error.
	 */
	public static FacebookUserData[] sFacebookFriendsData;

	/**
	 * Client shared with FacebookScoreApi and the feed dialog; its authorize flow finishes through
	 * authorizeCallback in onActivityResult.
	 */
	public Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	ListView mList;
	LazyAdapter mAdapter;
	FacebookScoreApi mFacebookScoreApi;
	/**
	 * The running score task, replaced on each refresh and cancelled in onDestroy.
	 */
	LoadScores mLoadScores;
	/**
	 * Set by the task so onDestroy can dismiss a dialog that is still showing.
	 */
	ProgressDialog mProgressDialog;

	private UiLifecycleHelper uiHelper;

	/**
	 * Passed to UiLifecycleHelper so Session state changes reach onSessionStateChange.
	 */
	private Session.StatusCallback mDefaultLoginCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each SDK only sees the results passed to it, so the legacy authorize result and the
		// Session result are both forwarded here.
		mFacebook.authorizeCallback(requestCode, resultCode, data);

		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		uiHelper.onPause();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_with_friends);

		View mainView = findViewById(R.id.mainLayout);
		if (mainView != null) {
			// Keeps the display awake while scores load; skipped if the layout has no mainLayout
			// view.
			mainView.setKeepScreenOn(true);
		}

		// Created here because onResume, onPause, onActivityResult and onDestroy all call
		// uiHelper, and onCreate runs before each of them.
		uiHelper = new UiLifecycleHelper(this, mDefaultLoginCallback);
		uiHelper.onCreate(savedInstanceState);

		mList = (ListView) findViewById(R.id.listViewScores);
		// Built before the task starts, since onPreExecute and doInBackground both use
		// mFacebookScoreApi.
		mFacebookScoreApi = new FacebookScoreApi(this, mFacebook);
		mLoadScores = new LoadScores();
		// execute runs onPreExecute at once on this thread, so the progress dialog and login may
		// start before onCreate returns.
		mLoadScores.execute();

		findViewById(R.id.buttonRefresh).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mLoadScores != null) {
					// cancel(true) interrupts the old task's background thread; AsyncTask then
					// calls onCancelled instead of onPostExecute, so the old result never reaches
					// the list.
					mLoadScores.cancel(true);
					mLoadScores = null;
				}
				mLoadScores = new LoadScores();
				mLoadScores.execute();
			}
		});

		findViewById(R.id.buttonPlay).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Tells the caller to start a game; no other path in this activity returns
				// RESULT_PLAY.
				setResult(RESULT_PLAY);
				finish();
			}
		});

		findViewById(R.id.buttonInvite).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// May first open a Facebook session, after which requestDialog calls itself again.
				requestDialog();
			}
		});

	}

	/**
	 * Session callbacks can fire several times as the state changes. This counter lets only the
	 * first opened state re-enter requestDialog. It goes back to 0 each time a session is opened.
	 */
	int mCount = 0;

	/**
	 * Shows the invite dialog when the active session is open; otherwise it opens a session and
	 * calls itself from the callback so that the open branch runs.
	 */
	private void requestDialog() {

		if (Session.getActiveSession() == null || Session.getActiveSession().isOpened() == false) {

			Session session = Session.getActiveSession();
			// Reset before the open starts so that the next opened callback is allowed to
			// re-enter.
			mCount = 0;
			// A closed session cannot be reused, so openActiveSession builds and opens a new one
			// with login UI allowed; otherwise the existing session is opened for read.
			if (session.isOpened() || session.isClosed()) {
				Session.openActiveSession(this, true, new Session.StatusCallback() {

					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (session != null && session.isOpened()) {
							if (mCount == 0) {
								// On re-entry the session is open, so the else branch below builds
								// the dialog.
								requestDialog();
								mCount++;
							}

						}
					}
				});
			} else {
				session.openForRead(new Session.OpenRequest(this).setCallback(new Session.StatusCallback() {

					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (session != null && session.isOpened()) {
							if (mCount == 0) {
								requestDialog();
								mCount++;
							}

						}
					}
				}));
			}

		} else {

			try {
				Bundle params = new Bundle();
				params.putString("message", "Play Noogra Nuts Survivors and try to beat my score! It's FREE!");

				// The invite goes through the Session-based request dialog, unlike the feed
				// dialog, which uses mFacebook.
				WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this, Session.getActiveSession(), params)).setOnCompleteListener(new OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// A cancel exception and a missing request id both count as the user
						// backing out; any other error is shown as a network error.
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								Toast.makeText(getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
							}
						} else {
							// A sent request returns its id under the key "request".
							final String requestId = values.getString("request");
							if (requestId != null) {
								Toast.makeText(getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
							}
						}
					}

				}).build();
				requestsDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onBackPressed() {
		// Back reports RESULT_BACK instead of leaving the default canceled result.
		setResult(RESULT_BACK);
		finish();
	};

	/**
	 * Opens the feed dialog, authorizing first unless a saved session restores; an authorize error
	 * or cancel ends with no dialog and no message.
	 */
	public void postToFacebookWall() {

		if (GameActivity.SessionStore.restore(mFacebook, this)) {
			showFeedDialog();

		} else {
			// authorize
			mFacebook.authorize(this, new String[] {}, new DialogListener() {

				@Override
				public void onFacebookError(FacebookError e) {
				}

				@Override
				public void onError(DialogError e) {
				}

				@Override
				public void onComplete(Bundle values) {
					showFeedDialog();
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Opens the legacy feed dialog; a failure to open it, an SDK error and a dialog error all show
	 * the same fb_error toast.
	 */
	protected void showFeedDialog() {

		try {
			String msg = "Play Noogra Nuts Survivors and try to beat my score! It's FREE!";
			Bundle parameters = new Bundle();
			parameters.putString("name", msg);
			parameters.putString("caption", "Noogra Nuts Survivors");
			parameters.putString("description", "Download Noogra Nuts for Android");
			parameters.putString("picture", "http://images.example/noogra_nuts_icon_128.png");
			parameters.putString("link", "https://market.android.com/details?id=com.quarirex.noogranuts");

			mFacebook.dialog(this, "feed", parameters, new DialogListener() {

				@Override
				public void onFacebookError(FacebookError e) {
					Toast.makeText(getApplicationContext(), getString(R.string.fb_error), Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}

				@Override
				public void onError(DialogError e) {
					Toast.makeText(getApplicationContext(), getString(R.string.fb_error), Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}

				@Override
				public void onComplete(Bundle values) {
					// Only a returned post_id confirms a post; completing without one shows
					// nothing.
					if (values.containsKey("post_id")) {
						Toast.makeText(getApplicationContext(), getString(R.string.fb_success), Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onCancel() {

				}
			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.fb_error), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Score source for LoadScores; this activity reads the classic list.
	 */
	String getScoresJson() {
		return mFacebookScoreApi.readScoresClassic();
	}

	/**
	 * The task also acts as the login listener. Its monitor and mLoginDone hold the background
	 * thread until a login callback releases it.
	 */
	class LoadScores extends AsyncTask<Object, Integer, Boolean> implements DialogListener {

		/**
		 * The task's own dialog reference, dismissed in onPostExecute; the activity keeps a second
		 * reference for onDestroy.
		 */
		ProgressDialog mProgressDialogThis;
		Handler mHandler = new Handler();
		/**
		 * Set by a failed login callback or a parse error; onPostExecute then shows a toast and
		 * finishes with RESULT_BACK.
		 */
		boolean mError = false;
		boolean mLoginDone = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mError = false;
			ProgressDialog progressDialog;
			try {
				// A finishing activity gets no dialog and no login.
				if (PlayWithFriendsActivity.this.isFinishing()) {

				} else {
					progressDialog = new ProgressDialog(PlayWithFriendsActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Loading Friends Scores, Please Wait..");
					// Not cancelable, so the user cannot dismiss it while the background thread
					// waits on login.
					progressDialog.setCancelable(false);
					progressDialog.show();
					mProgressDialogThis = progressDialog;
					PlayWithFriendsActivity.this.mProgressDialog = progressDialog;
					// When already logged in, mLoginDone starts true so the background thread does
					// not wait. Otherwise one of the login callbacks sets it.
					if (mFacebookScoreApi.isLoggedIn() == false) {
						mLoginDone = false;
						// Login starts here on the UI thread, so its callback may arrive before or
						// after doInBackground reaches wait; the while loop covers both cases.
						mFacebookScoreApi.login(this);
					} else {
						mLoginDone = true;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			try {
				// Waits on the task's own monitor, which the login callbacks lock before
				// notifyAll; a cancel interrupts wait and the exception lands in the catch below.
				synchronized (this) {
					while (mLoginDone == false) {
						wait();
					}
				}

				// If login failed, nothing is parsed and sFacebookFriendsData keeps its previous
				// value.
				if (mFacebookScoreApi.isLoggedIn()) {
					// Each entry of "data" needs user.name, user.id and an int score; any missing
					// key or unreadable score throws and fails the whole load.
					JSONObject json = new JSONObject(getScoresJson());
					JSONArray arr = json.getJSONArray("data");
					ArrayList<FacebookUserData> dataArray = new ArrayList<FacebookUserData>();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject dataObject = arr.getJSONObject(i);
						JSONObject userObject = dataObject.getJSONObject("user");
						FacebookUserData facebookUserData = new FacebookUserData();
						facebookUserData.mName = userObject.getString("name");
						facebookUserData.mId = userObject.getString("id");
						// Flags the current player's own row by comparing the id with
						// FacebookScoreApi.sMeUserId.
						facebookUserData.mIsMe = facebookUserData.mId.equals(FacebookScoreApi.sMeUserId);
						facebookUserData.mScore = dataObject.getInt("score");
						facebookUserData.mImageUrl = "http://graph.facebook.com/" + facebookUserData.mId + "/picture?type=large";
						dataArray.add(facebookUserData);
					}
					Collections.sort(dataArray, new Comparator<FacebookUserData>() {

						@Override
						public int compare(FacebookUserData lhs, FacebookUserData rhs) {
							// Sorts by score, highest first, without subtraction, so extreme ints
							// cannot overflow.
							return (lhs.mScore == rhs.mScore) ? 0 : ((lhs.mScore < rhs.mScore) ? 1 : -1);
						}
					});

					// Assigned only once parsing and sorting finish, so an error partway leaves no
					// partial list.
					sFacebookFriendsData = dataArray.toArray(new FacebookUserData[dataArray.size()]);
				}
			} catch (Exception e) {
				// Null makes onPostExecute skip the adapter, and mError makes it finish the
				// activity.
				sFacebookFriendsData = null;
				mError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			try {
				// The list is replaced only while the activity is alive and data exists; the
				// dialog is dismissed either way.
				if (!isCancelled() && !PlayWithFriendsActivity.this.isFinishing() && sFacebookFriendsData != null) {
					mAdapter = new LazyAdapter(PlayWithFriendsActivity.this, sFacebookFriendsData);
					mList.setAdapter(mAdapter);
				}
				if (mProgressDialogThis != null) {
					mProgressDialogThis.dismiss();
				}

				// Any login failure or parse error closes the screen after the toast.
				if (mError) {
					Toast.makeText(getApplicationContext(), "Error connecting to Facebook, make sure you are connected to the internet.", Toast.LENGTH_LONG).show();
					setResult(RESULT_BACK);
					finish();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		@Override
		public void onComplete(Bundle values) {
			// Saved before mLoginDone is set, so the session is stored by the time doInBackground
			// resumes.
			mFacebookScoreApi.saveSession();
			synchronized (this) {
				mLoginDone = true;
				notifyAll();
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {
			// Error, dialog error and cancel also release the wait and set mError; without
			// notifyAll the background thread would stay blocked.
			synchronized (this) {
				mLoginDone = true;
				mError = true;
				notifyAll();
			}
		}

		@Override
		public void onError(DialogError e) {
			synchronized (this) {
				mLoginDone = true;
				mError = true;
				notifyAll();
			}
		}

		@Override
		public void onCancel() {
			synchronized (this) {
				mLoginDone = true;
				mError = true;
				notifyAll();
			}
		}

	}

	@Override
	public void onDestroy() {
		mList.setAdapter(null);
		if (mProgressDialog != null) {
			// Dismissed here so no dialog stays attached to the destroyed window.
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
		if (mLoadScores != null) {
			// Interrupts a task still blocked in wait so its thread does not stay parked.
			mLoadScores.cancel(true);
			mLoadScores = null;
		}
		super.onDestroy();

		uiHelper.onDestroy();
	}

}
