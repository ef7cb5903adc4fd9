// Stand-in for the AppLovin SDK's AppLovinAdView: shows the placeholder ad and reports taps.
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {

	private AppLovinAdClickListener mClickListener;

	/**
	 * Unlike the AppLovin SDK's view, this stub ignores sdk and size; the height comes from the ad
	 * in renderAd.
	 */
	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
		super(activity);
	}

	public void setAdClickListener(AppLovinAdClickListener listener) {
		mClickListener = listener;
	}

	public void renderAd(final AppLovinAd ad) {
		removeAllViews();
		TextView view = new TextView(getContext());
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(0, 120, 200));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.adClicked(ad);
				}
			}
		});
		int height = (int) (ad.getSize().getHeight() * getResources().getDisplayMetrics().density);
		addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
	}
}
