/*
 * Tests for push handling and push registration against the local Zaltator server. The first test
 * sends the RECEIVE broadcast once for each push type. It idles the main looper so that the
 * receiver runs, then reads the posted notification and collects the local broadcasts that come
 * back. The second test registers through GcmClient and waits on a queue for exactly one callback.
 */
package com.zaltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zaltator.server.LocalZaltatorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
    /**
     * The Robolectric application, which gets the system and local broadcasts, the notification
     * manager and the preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushOfEachTypePostsItsNotificationAndBroadcast() throws Exception {
        LocalZaltatorServer.start();
        final List<String> broadcasts = new ArrayList<String>();
        // A local receiver listens for the sync and ad actions and records each action it
        // receives, in order.
        IntentFilter filter = new IntentFilter(NotificationsEngine.ACTION_SYNC);
        filter.addAction(NotificationsEngine.ACTION_AD);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { broadcasts.add(intent.getAction()); }
        }, filter);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String type : new String[] {"sec", "promo", "normal"}) {
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .putExtra("type", type).putExtra("title", "Title " + type)
                    .putExtra("short_message", "short").putExtra("long_message", "long"));
            // The broadcast is delivered only when the main looper runs, so the receiver has not
            // run before this idle.
            shadowOf(Looper.getMainLooper()).idle();
            // Every type posts under the same notification id, so each push replaces the previous
            // one and the title check reads the latest.
            android.app.Notification notification = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
            assertEquals("Title " + type, notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        }
        // Three pushes produce exactly two local broadcasts, ad before sync. Afterwards both the
        // ad flag and the notification flag are stored as enabled.
        assertEquals(Arrays.asList(NotificationsEngine.ACTION_AD, NotificationsEngine.ACTION_SYNC), broadcasts);
        assertTrue(AppUtils.getPreferences(app).getBoolean("ad_enabled", false));
        assertTrue(AppUtils.getPreferences(app).getBoolean("notification_enabled", false));
    }

    @Test
    public void gcmClientRegistersAndStoresTheId() throws Exception {
        // Both callbacks feed one queue, with failure recorded as the string "failed". A failure
        // then shows up as a wrong id whose text appears in the assertion message.
        final BlockingQueue<String> ids = new LinkedBlockingQueue<String>();
        GcmClient.register(app, new GcmClient.IGcmRegistrationListener() {
            public void onGcmRegistered(String registrationId) { ids.add(registrationId); }

            public void onGcmRegistrationFailed() { ids.add("failed"); }
        });
        String id = ids.poll(10, TimeUnit.SECONDS);
        assertTrue(id, id.startsWith("local:"));
        assertEquals(id, AppUtils.getPreferences(app).getString("registration_id", null));
        // No second callback may arrive within 100 ms after the first.
        assertNull(ids.poll(100, TimeUnit.MILLISECONDS));
    }
}
