// Stand-in for the Zaltator SDK's IdentityStore: keeps this device's account, its id made once and stored.
package com.zaltator;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

final class IdentityStore {
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static ZaltatorAccount account;

    static ZaltatorAccount getAccount() { return account; }

    static synchronized ZaltatorAccount init(Context context) {
        SharedPreferences prefs = AppUtils.getPreferences(context);
        String id = prefs.getString(KEY_ACCOUNT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ACCOUNT_ID, id).apply();
        }
        account = new ZaltatorAccount(id);
        return account;
    }
}
