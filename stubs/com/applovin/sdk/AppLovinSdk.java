// Stand-in for the AppLovin SDK entry class: serves one local placeholder ad per request on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

	private static AppLovinSdk sInstance;

	private final AppLovinAdService mAdService = new AppLovinAdService() {
		public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.adReceived(new AppLovinAd(size));
				}
			});
		}
	};

	private AppLovinSdk() {
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppLovinSdk();
		}
		return sInstance;
	}

	public AppLovinAdService getAdService() {
		return mAdService;
	}
}
