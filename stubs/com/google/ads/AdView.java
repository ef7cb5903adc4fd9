// Stand-in for the legacy AdMob SDK's AdView: a banner filled by the custom event class it is given.
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdView extends FrameLayout {

	private final Activity mActivity;
	private final AdSize mAdSize;
	private final String mCustomEventClassName;
	private CustomEventBanner mCustomEvent;

	/** customEventClassName: the CustomEventBanner class that mediation loads for this banner. */
	public AdView(Activity activity, AdSize adSize, String customEventClassName) {
		super(activity);
		mActivity = activity;
		mAdSize = adSize;
		mCustomEventClassName = customEventClassName;
	}

	public void loadAd(AdRequest request) {
		destroy();
		try {
			mCustomEvent = (CustomEventBanner) Class.forName(mCustomEventClassName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			e.printStackTrace();
			setVisibility(View.GONE);
			return;
		}
		mCustomEvent.requestBannerAd(new CustomEventBannerListener() {
			public void onReceivedAd(View view) {
				removeAllViews();
				addView(view);
				setVisibility(View.VISIBLE);
			}

			public void onFailedToReceiveAd() {
				removeAllViews();
				setVisibility(View.GONE);
			}

			public void onClick() {
			}

			public void onPresentScreen() {
			}

			public void onLeaveApplication() {
			}
		}, mActivity, mCustomEventClassName, null, mAdSize, new MediationAdRequest(), null);
	}

	public void destroy() {
		if (mCustomEvent != null) {
			mCustomEvent.destroy();
			mCustomEvent = null;
		}
		removeAllViews();
	}
}
