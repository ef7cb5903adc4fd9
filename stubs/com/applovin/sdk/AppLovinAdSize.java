// Stand-in for the AppLovin SDK's AppLovinAdSize.
package com.applovin.sdk;

public class AppLovinAdSize {

	public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);

	private final int mHeightDp;

	private AppLovinAdSize(int heightDp) {
		mHeightDp = heightDp;
	}

	public int getHeight() {
		return mHeightDp;
	}
}
