/*
 * Serves an AdMob custom-event banner from AppLovin: it loads one AppLovin banner-size ad, renders
 * it into a new view, and reports load, failure and clicks back through the AdMob listener.
 */
package com.quarirex.noogranuts.activities;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdMobMediationListener implements CustomEventBanner {

	@Override
	public void requestBannerAd(final CustomEventBannerListener listener, Activity activity,
			String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {

		final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
		final AppLovinAdView adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, activity);

		adView.setAdClickListener(new AppLovinAdClickListener() {

			@Override
			public void adClicked(AppLovinAd appLovinAd) {
				// One AppLovin click is reported to AdMob as a click, a screen presentation and
				// leaving the app, in that order.
				listener.onClick();
				listener.onPresentScreen();
				listener.onLeaveApplication();
			}
		});

		AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {

			@Override
			public void failedToReceiveAd(int errorCode) {
				listener.onFailedToReceiveAd();
			}

			@Override
			public void adReceived(AppLovinAd appLovinAd) {
				// The ad is rendered before the view reaches AdMob, so the view arrives with
				// content.
				adView.renderAd(appLovinAd);
				listener.onReceivedAd(adView);
			}
		};

		sdk.getAdService().loadNextAd(AppLovinAdSize.BANNER, loadListener);
	}

	/**
	 * The class keeps no fields, so there is nothing to release here.
	 */
	@Override
	public void destroy() {
	}
}
