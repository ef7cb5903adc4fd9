// Stand-in for the legacy AdMob SDK's AdView: a banner for an ad unit, filled by the custom event that
// AdMob's mediation setting names for that unit.
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Map;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdView extends FrameLayout {

	/** AdMob's mediation setting, held on AdMob's side: the custom-event class that serves each ad unit. */
	static final Map<String, String> CUSTOM_EVENTS = Collections.singletonMap("YOUR_ADMOB_AD_UNIT_ID",
			"com.quarirex.noogranuts.activities.AdMobMediationListener");

	private final Activity mActivity;
	private final AdSize mAdSize;
	private final String mAdUnitId;
	private CustomEventBanner mCustomEvent;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		mActivity = activity;
		mAdSize = adSize;
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		destroy();
		// A unit that the setting doesn't name has no custom event, so it gets no ad.
		String className = CUSTOM_EVENTS.getOrDefault(mAdUnitId, "");
		try {
			mCustomEvent = (CustomEventBanner) Class.forName(className).getDeclaredConstructor().newInstance();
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
		}, mActivity, className, null, mAdSize, new MediationAdRequest(), null);
	}

	public void destroy() {
		if (mCustomEvent != null) {
			mCustomEvent.destroy();
			mCustomEvent = null;
		}
		removeAllViews();
	}
}
