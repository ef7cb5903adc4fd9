/*
 * Shows the Facebook leaderboard with three tab buttons, each swapping a new fragment into one
 * content area. On first launch the classic tab is shown.
 */
package com.quarirex.noogranuts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarirex.noogranuts.R;
import com.facebook.android.Facebook;

/**
 * Facebook leaderboard: one tab per mode (classic, jungle, survival). The tabs share this
 * activity's score list and its Facebook object.
 */
public class LeaderBoardActivity extends FragmentActivity {

	/**
	 * The tabs reach this object through the activity. onActivityResult passes it the login
	 * result.
	 */
	public Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leaderboard);

		// Any click that is not from the jungle or survival button, which means the classic
		// button, shows classic.
		OnClickListener tabListener = new OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.buttonTabJungle) {
					showTab(new TabJungleFragment());
				} else if (v.getId() == R.id.buttonTabSurvival) {
					showTab(new TabSurvivalFragment());
				} else {
					showTab(new TabClassicFragment());
				}
			}
		};
		findViewById(R.id.buttonTabClassic).setOnClickListener(tabListener);
		findViewById(R.id.buttonTabJungle).setOnClickListener(tabListener);
		findViewById(R.id.buttonTabSurvival).setOnClickListener(tabListener);

		// After a restart the fragment manager brings back the shown tab itself.
		if (savedInstanceState == null) {
			showTab(new TabClassicFragment());
		}
	}

	private void showTab(Fragment tab) {
		// replace removes the tab shown before, so the content area holds one tab at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.tabContent, tab).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
}
