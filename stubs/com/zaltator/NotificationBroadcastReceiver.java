// Stand-in for the Zaltator SDK's NotificationBroadcastReceiver: hands SYNC and AD broadcasts to the NotificationsEngine.
package com.zaltator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationsEngine.getInstance().onBroadcast(context.getApplicationContext(), intent.getAction());
    }
}
