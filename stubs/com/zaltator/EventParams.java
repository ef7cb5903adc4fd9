// Stand-in for the Zaltator SDK's EventParams: the parameters of a tracked GCM event.
package com.zaltator;

import android.content.Context;

class EventParams {
    private final String app;
    public String registrationId;
    String reason, messageType;
    Boolean silent;

    EventParams(Context context) { app = context.getPackageName(); }
}
