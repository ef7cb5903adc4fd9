// Stand-in for the Zaltator SDK's GcmMessageTask: reports a received push message as a tracked event.
package com.zaltator;

import android.content.Context;

final class GcmMessageTask implements Runnable {
    private final Context context;
    private final String type;
    private final boolean silent;

    GcmMessageTask(GcmBroadcastReceiver receiver, Context context, String type, boolean silent) {
        this.context = context;
        this.type = type;
        this.silent = silent;
    }

    @Override
    public void run() {
        EventParams params = new EventParams(context);
        params.messageType = type;
        params.silent = silent;
        EventTracker.getInstance(context).track(new TrackedEvent("Tmzp_Gcm_Message_Received", params));
    }
}
