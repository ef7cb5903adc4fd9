// Stand-in for the Zaltator SDK's EventTracker: sends tracked events through the analytics communicator.
package com.zaltator;

import android.content.Context;

final class EventTracker {
    private static EventTracker instance;
    private final Context appContext;

    private EventTracker(Context appContext) { this.appContext = appContext; }

    static synchronized EventTracker getInstance(Context context) {
        if (instance == null) instance = new EventTracker(context.getApplicationContext());
        return instance;
    }

    void track(BaseMixpanelRequest event) {
        Communicator communicator = Communicator.getMixpanelCommunicator(appContext);
        if (communicator != null) communicator.sendMixpanelEvent(event);
    }
}
