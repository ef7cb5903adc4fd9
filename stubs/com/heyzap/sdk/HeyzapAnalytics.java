// Stand-in for the Heyzap SDK's analytics: records tracked events in memory.
package com.heyzap.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class HeyzapAnalytics {

    static final List<String> trackedEvents = new ArrayList<String>();

    private HeyzapAnalytics() {
    }

    public static synchronized void trackEvent(Context context, String event) {
        trackedEvents.add(event);
    }
}
