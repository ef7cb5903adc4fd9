// Stand-in for the Zaltator SDK's EventProperties: the properties of an analytics event.
package com.zaltator;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;

class EventProperties extends LinkedHashMap<String, Object> {
    EventProperties() {}

    EventProperties(Context context) {
        put("app", context.getPackageName());
        put("os_version", Build.VERSION.SDK_INT);
        put("model", Build.MODEL);
        if (IdentityStore.getAccount() != null) put("distinct_id", IdentityStore.getAccount().getUserId());
    }

    void setAlias(String alias) { put("alias", alias); }

    void setBackPressed(boolean backPressed) { put("back_pressed", backPressed); }

    void setScreenName(String screenName) { put("screen_name", screenName); }

    void setSource(String source) { put("source", source); }
}
