// Stand-in for AndEngine's MultiTouch: asks the device whether it reports several fingers (and tells them apart).
package org.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class MultiTouch {
	public static boolean isSupportedByAndroidVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static boolean isSupported(final Context pContext) {
		return isSupportedByAndroidVersion()
				&& pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}

	public static boolean isSupportedDistinct(final Context pContext) {
		return isSupportedByAndroidVersion()
				&& pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
	}
}
