/*
 * Loads one leaderboard tab's Facebook scores into a list, in the order the JSON gives them. When
 * the host activity is created, the fragment builds a FacebookScoreApi on the host
 * LeaderBoardActivity's Facebook client and starts LoadScores. That task logs in if needed, waits
 * for a login callback, parses the score JSON and hands the rows to a LazyAdapter. Subclasses
 * change only the layout and getScoresJson, so every tab shares this load, parse and display path.
 */
package com.quarirex.noogranuts.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarirex.noogranuts.R;
import com.quarirex.noogranuts.activities.LazyAdapter.FacebookUserData;
import com.quarirex.noogranuts.utils.FacebookScoreApi;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabClassicFragment extends Fragment {

	ListView mList;
	LazyAdapter mAdapter;
	FacebookScoreApi mFacebookScoreApi;
	/**
	 * Created and dismissed by the task; onDestroy dismisses one still showing.
	 */
	ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A null container means the fragment has no place in a layout, so no view is inflated.
		if (container == null) {
			return null;
		}

		return inflater.inflate(R.layout.tab_frag1_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so the inflated layout is already part of the activity's view
		// tree.
		mList = (ListView) getActivity().findViewById(R.id.listViewScores);
		// The host must be a LeaderBoardActivity, or this cast throws ClassCastException.
		LeaderBoardActivity leaderBoardActivity = (LeaderBoardActivity) getActivity();
		mFacebookScoreApi = new FacebookScoreApi(getActivity(), leaderBoardActivity.mFacebook);
		// The task is started without keeping a reference to it.
		new LoadScores().execute();
	}

	/**
	 * Overridden by the tab subclasses to choose which score list doInBackground parses.
	 */
	String getScoresJson() {
		return mFacebookScoreApi.readScoresClassic();
	}

	class LoadScores extends AsyncTask<Object, Integer, Boolean> implements DialogListener {

		/**
		 * Filled on the background thread and read in onPostExecute; stays null when loading or
		 * parsing fails.
		 */
		FacebookUserData[] mData;
		boolean mLoginDone;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				if (getActivity().isFinishing()) {

				} else {
					mProgressDialog = new ProgressDialog(getActivity());
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.setMessage("Loading Scores..");
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			try {
				// Unlike the activity's task, this one calls login from the background thread, and
				// only when not logged in.
				if (mFacebookScoreApi.isLoggedIn() == false) {
					// Every login callback wakes this thread, whatever the outcome. After a failed
					// login, the read or parse fails and mData stays null. Looping on the flag
					// covers a callback that fires before wait() is reached.
					mFacebookScoreApi.login(this);
					synchronized (this) {
						while (mLoginDone == false) {
							wait();
						}
					}

				}

				// Any missing key or unreadable score throws, leaving mData null and the list
				// unchanged.
				JSONObject json = new JSONObject(getScoresJson());
				JSONArray arr = json.getJSONArray("data");
				ArrayList<FacebookUserData> dataArray = new ArrayList<FacebookUserData>();
				// Rows keep the JSON array's order; there is no sorting and no own-row flag here.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject dataObject = arr.getJSONObject(i);
					JSONObject userObject = dataObject.getJSONObject("user");
					FacebookUserData facebookUserData = new FacebookUserData();
					facebookUserData.mName = userObject.getString("name");
					facebookUserData.mId = userObject.getString("id");
					facebookUserData.mScore = dataObject.getInt("score");
					facebookUserData.mImageUrl = "http://graph.facebook.com/" + facebookUserData.mId + "/picture?type=large";
					dataArray.add(facebookUserData);
				}

				mData = dataArray.toArray(new FacebookUserData[dataArray.size()]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			try {
				// Skips the adapter once the activity is finishing but still dismisses the dialog.
				if (getActivity().isFinishing()) {

				} else {
					if (mData != null) {
						mAdapter = new LazyAdapter(getActivity(), mData);
						mList.setAdapter(mAdapter);
					}
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		@Override
		public void onComplete(Bundle values) {
			// Saved before the waiting thread is released, so the score read runs after the
			// session is stored.
			mFacebookScoreApi.saveSession();
			synchronized (this) {
				mLoginDone = true;
				notifyAll();
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {
			// Failures set no error flag and show no message; the tab keeps whatever list it had.
			synchronized (this) {
				mLoginDone = true;
				notifyAll();
			}
		}

		@Override
		public void onError(DialogError e) {
			synchronized (this) {
				mLoginDone = true;
				notifyAll();
			}
		}

		@Override
		public void onCancel() {
			synchronized (this) {
				mLoginDone = true;
				notifyAll();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Detaches the adapter, then dismisses any dialog the task left open.
		mList.setAdapter(null);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
		super.onDestroy();

	}

}
