// Stand-in for the legacy AdMob SDK's InterstitialAd: a local full-screen placeholder ad.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {

	private final Activity mActivity;
	private boolean mReady;

	public InterstitialAd(Activity activity, String adUnitId) {
		mActivity = activity;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mReady = true;
			}
		});
	}

	public boolean isReady() {
		return mReady;
	}

	/** Shows the loaded ad full screen until it is tapped; the ad is used up. */
	public void show() {
		if (!mReady) {
			return;
		}
		mReady = false;
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView ad = new TextView(mActivity);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.DKGRAY);
		ad.setTextColor(Color.WHITE);
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(ad);
		dialog.show();
	}
}
