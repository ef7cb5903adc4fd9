// Stand-in for the Zaltator SDK's logger: android.util.Log under one tag, debug levels only once enabled.
package com.zaltator;

import android.util.Log;

final class MyLog {
    private static final String TAG = "Zaltator";
    private static boolean enabled = false;

    static void enable() { enabled = true; }

    static void verbose(String msg) { if (enabled) Log.v(TAG, msg); }

    static void debug(String msg) { if (enabled) Log.d(TAG, msg); }

    static void info(String msg) { if (enabled) Log.i(TAG, msg); }

    static void warn(String msg) { Log.w(TAG, msg); }

    static void error(String msg) { Log.e(TAG, msg); }

    static void error(String msg, Throwable tr) { Log.e(TAG, msg, tr); }
}
