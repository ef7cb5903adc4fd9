// Stand-in for the Zaltator SDK's ZaltatorCore: its settings (GCM sender id, server base from "zaltator.server.url").
package com.zaltator;

import android.content.Context;

final class ZaltatorCore {
    static String getGcmSenderId(Context context) { return context.getString(R.string.zaltator_gcm_sender_id); }

    static String getServerUrl() { return System.getProperty("zaltator.server.url", "https://sdk-server.example/sdk/"); }
}
