// Stand-in for the Zaltator SDK's NotificationsEngine: notification and ad flags, the server's latest notification, the listener.
package com.zaltator;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

final class NotificationsEngine {
    static final String ACTION_SYNC = "com.zaltator.intent.ACTION.SYNC";
    static final String ACTION_AD = "com.zaltator.intent.ACTION.AD";
    private static final String KEY_AD = "ad_enabled", KEY_NOTIFICATION = "notification_enabled", KEY_PENDING = "pending_notifications";
    private static final NotificationsEngine instance = new NotificationsEngine();

    private INotificationsEngineListener listener;
    private NotificationBroadcastReceiver receiver;
    private Notification notification;

    static NotificationsEngine getInstance() { return instance; }

    static void setAdEnabled(Context context, boolean enabled) { setFlag(context, KEY_AD, enabled); }

    static void setNotificationEnabled(Context context, boolean enabled) { setFlag(context, KEY_NOTIFICATION, enabled); }

    static void setPendingNotifications(Context context, boolean pending) { setFlag(context, KEY_PENDING, pending); }

    private static void setFlag(Context context, String key, boolean value) {
        AppUtils.getPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static boolean getFlag(String key) {
        return AppUtils.getPreferences(ZaltatorManager.getInstance().getAppContext()).getBoolean(key, false);
    }

    synchronized boolean hasWaitingNotification() {
        return notification != null || getFlag(KEY_NOTIFICATION) || getFlag(KEY_PENDING);
    }

    /** Hands the server's latest notification over once and tells the server it was handled. */
    synchronized INotification getNotification() {
        Notification handed = notification;
        notification = null;
        Communicator communicator = handed != null ? Communicator.getInstance() : null;
        if (communicator != null) {
            try {
                communicator.markPurchaseStatusResponseHandled(
                        ZaltatorManager.getInstance().getAppContext().getPackageName(), handed.getPurchaseUniqueId());
            } catch (Communicator.CommunicatorException e) {
                MyLog.warn("NotificationsEngine: could not mark notification handled");
            }
        }
        return handed;
    }

    synchronized void register(Activity activity, INotificationsEngineListener listener) {
        unregister(activity);
        this.listener = listener;
        receiver = new NotificationBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ACTION_SYNC);
        filter.addAction(ACTION_AD);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    synchronized void unregister(Activity activity) {
        if (receiver != null) LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        receiver = null;
        listener = null;
    }

    /** SYNC fetches the account's latest notification from the server; both actions then tell the listener. */
    void onBroadcast(final Context context, final String action) {
        new Thread(new Runnable() {
            public void run() {
                if (ACTION_SYNC.equals(action)) sync(context);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        INotificationsEngineListener l = listener;
                        if (l != null) l.onNotificationsChanged();
                    }
                });
            }
        }).start();
    }

    private void sync(Context context) {
        Communicator communicator = Communicator.getInstance();
        if (communicator == null) return;
        try {
            Notification latest = communicator.getPurchaseStatus(context, null);
            synchronized (this) {
                if (latest != null) notification = latest;
            }
            setNotificationEnabled(context, false);
            setPendingNotifications(context, false);
        } catch (Exception e) {
            MyLog.warn("NotificationsEngine: sync failed: " + e);
        }
    }
}
