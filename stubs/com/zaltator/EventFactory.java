// Stand-in for the Zaltator SDK's EventFactory: builds the GCM registration events.
package com.zaltator;

import android.content.Context;

final class EventFactory {
    static TrackedEvent createRegistrationRequestEvent(Context context, String reason) {
        return create(context, "Tmzp_Gcm_Register_Requested", reason);
    }

    static TrackedEvent createRegistrationFailureEvent(Context context, String reason) {
        return create(context, "Tmzp_Gcm_Register_Failed", reason);
    }

    private static TrackedEvent create(Context context, String name, String reason) {
        EventParams params = new EventParams(context);
        params.reason = reason;
        return new TrackedEvent(name, params);
    }
}
