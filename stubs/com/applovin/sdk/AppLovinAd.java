// Stand-in for the AppLovin SDK's AppLovinAd: one placeholder ad of a given size.
package com.applovin.sdk;

public class AppLovinAd {

	private final AppLovinAdSize mSize;

	AppLovinAd(AppLovinAdSize size) {
		mSize = size;
	}

	public AppLovinAdSize getSize() {
		return mSize;
	}
}
