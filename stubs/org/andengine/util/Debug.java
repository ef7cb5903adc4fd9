// Stand-in for AndEngine's older Debug (util package): logging helper over android.util.Log.
package org.andengine.util;

public class Debug {
	public static void d(final String pMessage) {
		org.andengine.util.debug.Debug.d(pMessage);
	}
}
