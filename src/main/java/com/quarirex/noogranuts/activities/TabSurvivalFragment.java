/*
 * Shows the survival leaderboard tab by reusing TabClassicFragment's whole load and display path,
 * changing only the inflated layout and the score source, which becomes readScoresSurvival.
 */
package com.quarirex.noogranuts.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarirex.noogranuts.R;

public class TabSurvivalFragment extends TabClassicFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		return inflater.inflate(R.layout.tab_frag3_layout, container, false);
	}

	@Override
	String getScoresJson() {
		return mFacebookScoreApi.readScoresSurvival();
	}
}
