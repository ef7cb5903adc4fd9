/*
 * Turns incoming GCM pushes into notifications and app state changes: onReceive drops empty
 * extras, only logs send-error and deleted-message types, and for ordinary messages reads the type
 * and silent flag, starts a report thread and dispatches to one of three handlers. Each handler
 * reads the title, both message texts and the icon flag, and unless silent posts a notification
 * through showNotification under one fixed id. The promo handler also turns ads on and broadcasts
 * the AD action, the normal handler turns notifications on and broadcasts SYNC, and the sec
 * handler only shows the notification.
 */
package com.zaltator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles GCM messages.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{

    /**
     * Every notification is posted with this id, so a new message replaces the one already shown
     * rather than stacking.
     */
    public static final int NOTIFICATION_ID = 2064;

    ////////////////
    // Keys
    ////////////////
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHORT_MESSAGE = "short_message";
    private static final String KEY_LONG_MESSAGE = "long_message";
    private static final String KEY_ORIG_ICON = "orig_icon"; // Features the original icon
    private static final String KEY_SILENT = "silent"; // Tells the app not to show the message to the user

    ////////////////
    // Values
    ////////////////
    private static final String TYPE_SEC = "sec";
    private static final String TYPE_PROMO = "promo"; // Promotion.
    private static final String TYPE_NORMAL = "normal"; // Just a normal notification (not SEC)


    /**
     * Only the exact string "1" counts as true; "true", "yes" or a missing value all read as
     * false. TRUE_VALUE checks the silent extra and TRUE_FLAG the icon extra.
     */
    private static final String TRUE_VALUE = "1";

    private static final String TRUE_FLAG = "1";


    public GcmBroadcastReceiver()
    {
        super();
    }

    /**
     * Unlike pushed promos it has no silent option and always asks for the app's own icon, falling
     * back to the bundled one if that lookup fails.
     */
    public static void sendTestNotification(Context context)
    {
        // We'll actually treat this as a Promo Notification
        // we'll mark Ad as enabled (like it comes from the server) and then show the notification
        // and then broadcast the Ad intent
        NotificationsEngine.setAdEnabled(context, true);

        // Show the notification
        showNotification(context, "Test notification", "click here", "click here", true);

        // Broadcast the Ad was enabled intent
        sendAdBroadcast(context);
    }


    /**
     * A silent sec message has no effect at all: no flag is changed and nothing is broadcast. A
     * missing key gives null from the bundle, which is passed on as null text.
     */
    private static void showSecMessage(Context context, Bundle extras, boolean silent){
        String title = (String) extras.get(KEY_TITLE);
        String shortMessage = (String) extras.get(KEY_SHORT_MESSAGE);
        String longMessage = (String) extras.get(KEY_LONG_MESSAGE);
        String origIcon = (String) extras.get(KEY_ORIG_ICON);
        if(!silent) {
            showNotification(context, title, shortMessage, longMessage, TRUE_FLAG.equals(origIcon));
        }
    }

    /**
     * Builds the notification from a large icon, a launch intent for this app, the texts, the
     * default notification sound and an orange light, adds vibration only when the permission is
     * held, and posts it under NOTIFICATION_ID.
     */
    private static void showNotification(Context context, String title, String shortMessage, String longMessage, boolean origIcon){
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Resources res = context.getResources();
        // Create bitmap
        Bitmap bm = null;
        // Tries the app's launcher icon first; when the package lookup fails bm stays null and the
        // bundled icon below is used instead.
        if(origIcon){
            try {
                Drawable appIcon = context.getPackageManager().getApplicationIcon(context.getPackageName());
                bm = AppUtils.drawableToBitmap(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                // Fall back to the Zaltator icon below
            }

        }
        // Only the bundled icon is rescaled, to the system's large-icon size on API 11 and later,
        // where those dimensions exist; the app icon is used at whatever size the conversion
        // gives.
        if(bm == null) {
            bm = BitmapFactory.decodeResource(res, R.drawable.zaltator_icon);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
                int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);

                bm = Bitmap.createScaledBitmap(bm, width, height, false);
            }
        }

        // creates an intent for the Notification
        Intent notifyIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Tapping opens the app's launch activity, brought to the front. Request code 0 with
        // FLAG_UPDATE_CURRENT means every notification reuses one PendingIntent, updated in place.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // creates the PendingIntent
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                context,
                0,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The big-text style shows the long message when expanded while the collapsed view shows
        // the short one; the light blinks 500 ms on and 500 ms off.
        builder.setSmallIcon(R.drawable.ic_notification_zaltator)
                .setLargeIcon(bm)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(longMessage))
                .setContentTitle(title)
                .setContentText(shortMessage)
                .setSound(notificationSound)
                .setLights(Color.rgb(255, 136, 0), 500, 500)
                .setContentIntent(notifyPendingIntent);

        // The pattern alternates off and on: wait 200 ms, vibrate 500 ms, three times over.
        if(AppUtils.hasPermission(context, "android.permission.VIBRATE")) {
            builder.setVibrate(new long[] {200, 500, 200, 500, 200, 500});
        }

        Notification notification = builder.build();
        // Auto-cancel removes the notification once tapped. Clearing defaults after build keeps
        // only the sound, lights and vibration set explicitly on the builder.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = title;
        notification.defaults = 0;
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Sends the SYNC action through LocalBroadcastManager, which delivers only to receivers
     * registered in this process; failures are logged, not rethrown, so the caller carries on.
     */
    private static void sendSyncBroadcast(Context context) {
        try
        {
            final Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.setAction("com.zaltator.intent.ACTION.SYNC");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception e)
        {
            MyLog.error("GcmBroadcastReceiver: exception while sending sync intent to LocalBroadcastReceiver", e);
        }
    }

    /**
     * Ads are enabled and the AD broadcast sent even when silent, so a silent promo still changes
     * state; only the notification is skipped.
     */
    private static void showPromoMessage(Context context, Bundle extras, boolean silent){

        String title = (String) extras.get(KEY_TITLE);
        String shortMessage = (String) extras.get(KEY_SHORT_MESSAGE);
        String longMessage = (String) extras.get(KEY_LONG_MESSAGE);
        String origIcon = (String) extras.get(KEY_ORIG_ICON);
        // We'll actually treat this as a Promo Notification
        // we'll mark Ad as enabled (like it comes from the server) and then show the notification
        // and then broadcast the Ad intent
        NotificationsEngine.setAdEnabled(context, true);

        // Show the notification
        if(!silent) {
            showNotification(context, title, shortMessage, longMessage, TRUE_FLAG.equals(origIcon));
        }

        // Broadcast the Ad was enabled intent
        sendAdBroadcast(context);
    }

    /**
     * Same pattern as sendSyncBroadcast but with the AD action; failures are only logged.
     */
    private static void sendAdBroadcast(Context context) {
        try
        {
            final Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.setAction("com.zaltator.intent.ACTION.AD");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception e)
        {
            MyLog.error("GcmBroadcastReceiver: exception while sending Ad intent to LocalBroadcastReceiver", e);
        }
    }

    /**
     * Turns notifications on and sends SYNC even when silent; the broadcast is written out here
     * with the same action and error handling as sendSyncBroadcast.
     */
    private static void showNormalMessage(Context context, Bundle extras, boolean silent)
    {
        String title = (String) extras.get(KEY_TITLE);
        String shortMessage = (String) extras.get(KEY_SHORT_MESSAGE);
        String longMessage = (String) extras.get(KEY_LONG_MESSAGE);
        String origIcon = (String) extras.get(KEY_ORIG_ICON);
        NotificationsEngine.setNotificationEnabled(context, true);


        // Show the notification
        if(!silent) {
            showNotification(context, title, shortMessage, longMessage, TRUE_FLAG.equals(origIcon));
        }

        // Broadcast the notification was enabled intent
        try
        {
            final Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.setAction("com.zaltator.intent.ACTION.SYNC");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception e)
        {
            MyLog.error("GcmBroadcastReceiver: exception while sending sync intent to LocalBroadcastReceiver", e);
        }

        // Logs the whole extras bundle, message texts included.
        MyLog.debug("GcmBroadcastReceiver: GCM normal message received: " + extras.toString());
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        MyLog.info("PushReceiver onReceive called");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        // Calling isEmpty unparcels the bundle; a push with no extras is dropped without any log.
        if (!extras.isEmpty())
        { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; any message types
             * not handled here are ignored.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
                MyLog.warn("GcmBroadcastReceiver: GCM message received: Send error");
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
            {
                MyLog.warn("GcmBroadcastReceiver: GCM message received: Deleted messages on server");
            }
            // If it's a regular GCM message, do some work.
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                String type = (String)extras.get(KEY_TYPE);
                String silentString = (String)extras.get(KEY_SILENT);
                boolean silent = TRUE_VALUE.equals(silentString);

                // Send report
                Thread reportThread = new Thread(new GcmMessageTask(this, context, type, silent));
                // The report runs on its own thread so onReceive doesn't wait for it, and it
                // starts before the message is handled, so it runs for silent messages too.
                reportThread.start();

                // Any type other than "sec" or "promo", including a missing type, goes to the
                // normal handler.
                if(TYPE_SEC.equals(type))
                {
                    // Show a Sec message
                    showSecMessage(context, extras, silent);
                }
                else if(TYPE_PROMO.equals(type))
                {
                    // Show a Promo message
                    showPromoMessage(context, extras, silent);
                }else
                {
                    // Show a Normal message
                    showNormalMessage(context, extras, silent);
                }

            }

        }
    }

}
