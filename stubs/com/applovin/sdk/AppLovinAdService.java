// Stand-in for the AppLovin SDK's AppLovinAdService.
package com.applovin.sdk;

public interface AppLovinAdService {

	void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener);
}
