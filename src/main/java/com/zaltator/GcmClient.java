/*
 * Supplies this app's GCM registration ID, kept in preferences together with the app version it
 * was obtained under. loadStoredRegistrationId accepts a stored ID only while that version
 * matches; otherwise registerAsync starts a HandlerThread running RegistrationTask, which calls
 * GCM, retries with doubling delays, stores the new ID and posts success or failure back on that
 * same thread. getRegistrationId blocks its caller until that callback or a ten-second timeout,
 * while register reports through the caller's listener. The static cache is shared by every caller
 * in the process.
 */
package com.zaltator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GcmClient {

    private static final String REGISTRATION_ID_KEY = "registration_id";
    private static final String APP_VERSION_KEY = "appVersion";

    /**
     * Cached registration ID.
     */
    private static String cachedRegistrationId = null;

    public static String getRegistrationId(final Context context)
    {
        if(cachedRegistrationId != null)
        {
            return cachedRegistrationId;
        }

        cachedRegistrationId = loadStoredRegistrationId(context);
        if(cachedRegistrationId == null || cachedRegistrationId.equals(""))
        {
            MyLog.debug("GcmClient: GCM regId wasn't found by: getGcmRegistrationId. Registering now...");
            EventTracker.getInstance(context).track(EventFactory.createRegistrationRequestEvent(context, "get GCM registration ID"));
            // This will also store the registration Id for next time
            final Object lock = new Object();
            // The listener only wakes the waiting thread; the ID itself is read back from
            // preferences afterwards, whether registration succeeded or failed.
            GcmClient.registerAsync(
                    context,
                    new GcmClient.IGcmRegistrationListener()
                    {
                        @Override
                        public void onGcmRegistered(String registrationId)
                        {
                            synchronized (lock)
                            {
                                lock.notifyAll();
                            }
                        }

                        @Override
                        public void onGcmRegistrationFailed()
                        {
                            synchronized (lock)
                            {
                                lock.notifyAll();
                            }
                        }
                    }
            );
            boolean done = false;
            synchronized (lock)
            {
                // Waits at most 10 seconds per wake-up: done becomes true after any notify or
                // timeout, while an interrupt is swallowed and starts another full 10-second wait.
                // With retry delays of 1 and 2 seconds plus network time, three failing attempts
                // can outlast the wait, in which case this returns null.
                while(!done)
                {
                    try
                    {
                        lock.wait(10000);
                        done = true;
                    } catch (InterruptedException e)
                    {}
                }
            }

            // Reads back what RegistrationTask stored; null if registration failed or the wait
            // timed out first.
            cachedRegistrationId = loadStoredRegistrationId(context);
        }

        return cachedRegistrationId;
    }

    /**
     * Each call starts a new HandlerThread named "GcmClient" and posts one RegistrationTask to its
     * looper, so registration and its retries run off the caller's thread.
     */
    private static void registerAsync(Context context, GcmClient.IGcmRegistrationListener listener)
    {
        // Async registering via RegistrationTask
        MyLog.info("GcmClient: Async registering GCM...");
        android.os.HandlerThread thread = new android.os.HandlerThread("GcmClient");
        thread.start();
        new Handler(thread.getLooper()).post(new GcmClient.RegistrationTask(context, listener));
    }

    /**
     * If an ID is stored, the listener is called right away on the caller's thread; otherwise
     * registration starts in the background and this returns at once. Any exception on the way is
     * tracked as a failure and reported through onGcmRegistrationFailed.
     */
    public static void register(Context context, GcmClient.IGcmRegistrationListener listener) {
        try {
            MyLog.debug("GcmClient: Registering for GCM...");
            // Get a hold of the application context
            Context applicationContext = context.getApplicationContext();

            MyLog.debug("GcmClient: Looking for GCM regId locally");
            String registrationId = loadStoredRegistrationId(applicationContext);

            if (registrationId == null)
            {
                // Not stored
                EventTracker.getInstance(context).track(EventFactory.createRegistrationRequestEvent(context, "explicit request"));
                MyLog.debug("GcmClient: GCM regId not found.");
                GcmClient.registerAsync(applicationContext, listener);
            }
            else
            {
                MyLog.debug("GcmClient: GCM regId found: " + registrationId);
                // Already registered
                listener.onGcmRegistered(registrationId);
            }
        }
        catch (Exception e)
        {
            MyLog.info("GcmClient: GCM registration failed: " + Log.getStackTraceString(e));
            EventTracker.getInstance(context).track(EventFactory.createRegistrationFailureEvent(context, "Exception: " + e.getMessage()));
            listener.onGcmRegistrationFailed();
        }
    }

    /**
     * Gets the stored registered GCM ID.
     * @param context Application's context.
     * @return Stored registration ID or null if should be provided anew.
     */
    private static String loadStoredRegistrationId(Context context)
    {
        String registrationId = null;
        SharedPreferences prefs = AppUtils.getPreferences(context);
        registrationId = prefs.getString(REGISTRATION_ID_KEY, null);
        // An empty string is treated like a missing one and comes back as null.
        if (registrationId != null && !registrationId.equals(""))
        {
            // A missing version reads as 0, so an ID stored without one is rejected unless the
            // current version is 0; likewise stored version 5 against current 6 gives null and
            // forces re-registration.
            int registeredVersion = prefs.getInt(APP_VERSION_KEY, 0);
            try
            {
                int currentVersion = AppUtils.getAppVersion(context);
                if (registeredVersion != currentVersion)
                {
                    MyLog.info(String.format("GcmClient: App version changed. registered: %s. New: %s", registeredVersion, currentVersion));
                    registrationId = null;
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                MyLog.warn("GcmClient: Failed to get current app version. must register new GCM.");
                registrationId = null;
            }
        }
        else
        {
            MyLog.info("GcmClient: GCM registration ID not found in Prefs.");
            registrationId = null;
        }

        return registrationId;
    }

    /**
     * Saves the ID with the current app version, which loadStoredRegistrationId compares on later
     * reads; a failed version lookup throws before anything is written.
     */
    private static void storeRegistrationId(Context context, String registrationId) throws PackageManager.NameNotFoundException
    {
        final SharedPreferences prefs = AppUtils.getPreferences(context);
        int appVersion = AppUtils.getAppVersion(context);
        MyLog.info("GcmClient: Storing locally GCM regId on app version: " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REGISTRATION_ID_KEY, registrationId);
        editor.putInt(APP_VERSION_KEY, appVersion);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new ID.
        editor.apply();
    }

    public interface IGcmRegistrationListener {
        public void onGcmRegistered(String registrationId);
        public void onGcmRegistrationFailed();
    }

    /**
     * One registration attempt that, on an IOException, schedules a fresh task with double the
     * delay and the next count. From the defaults (1000 ms, count 1): attempt 1 fails and retries
     * after 1000 ms, attempt 2 retries after 2000 ms, and attempt 3 failing reaches MAX_RETRIES
     * and reports failure, so there are at most three attempts.
     */
    static final class RegistrationTask implements Runnable
    {

        private final static int MAX_RETRIES = 3;
        private final static int BACKOFF_FACTOR = 2;

        private Context appContext;
        IGcmRegistrationListener listener;
        private int retryCount;
        private long retryDelayMillis;

        public RegistrationTask(Context context, IGcmRegistrationListener listener)
        {
            this(context, listener, 1000, 1);
        }

        private RegistrationTask(Context context, IGcmRegistrationListener listener, long retryDelayMillis,int retryCount )
        {
            this.appContext = context;
            this.listener = listener;
            this.retryCount = retryCount;
            this.retryDelayMillis = retryDelayMillis;
        }

        @Override
        public final void run()
        {
            // Created inside run, this Handler uses the looper of the thread running the task, the
            // HandlerThread from registerAsync, so callbacks and retries posted through it run on
            // that same thread after run returns.
            final Handler handler = new Handler();

            try
            {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
                String senderId = ZaltatorCore.getGcmSenderId(appContext);
                MyLog.info("GcmClient: Registering GCM with senderId: " + senderId);
                // A blocking network call; an IOException here leads to the retry logic below.
                String registrationId = gcm.register(senderId);
                MyLog.info("GcmClient: Registered successfully. regId: " + registrationId);

                // Post to listener
                handler.post(new RegistrationSuccessCallback(this, registrationId));

                // The success callback was only posted, so it runs after run returns; by then
                // storeRegistrationId below has already saved the ID for whoever reads preferences
                // once woken.
                EventTracker tracker = EventTracker.getInstance(appContext);
                EventParams params = new EventParams(appContext);
                params.registrationId = registrationId;
                tracker.track(new TrackedEvent("Tmzp_Gcm_Register_Succeeded", params));

                // Persist the regId
                storeRegistrationId(appContext, registrationId);
                MyLog.debug("GcmClient: GCM regId stored locally.");
            }
            catch (IOException ex)
            {
                String errorString = "GcmClient: GCM registration failed: " + ex.getMessage();
                MyLog.info(errorString);
                // If there is an error, don't just keep trying to register:
                // perform exponential back-off.
                EventTracker
                        .getInstance(appContext)
                        .track(
                                EventFactory
                                        .createRegistrationFailureEvent(appContext, "Exception in registerInBackground: " + ex.getMessage())
                        );

                if(retryCount >= MAX_RETRIES)
                {
                    handler.post(new RegistrationFailureCallback(this));
                }
                else
                {
                    // Retry
                    Runnable retry = new RegistrationTask(appContext, listener, retryDelayMillis * BACKOFF_FACTOR, retryCount + 1);
                    handler.postDelayed(retry, retryDelayMillis);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                MyLog.error("GcmClient: Failed to store GCM regId", e);
            }
        }
    }

}
