/*
 * Drives PurchaseActivity step by step under Robolectric, starting it from the buy intent that
 * ZaltatorManager hands out, against the local server started in setUp. The steps run from intro
 * and contacts through barter and selfie to sharing and summary, with cases for cancel, server
 * error, pausing and cursors. Background work is made visible in one of two ways. idleUntil spins
 * the main looper until a condition holds. holdAsyncTasks queues AsyncTasks in heldTasks until the
 * test chooses to run them off the main thread. waitForView searches the activity window and the
 * windows of any open dialog fragments. controller always holds the activity that startPurchase
 * built most recently, and the pause helper acts on it.
 */
package com.zaltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltator.server.LocalZaltatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The purchase flow as a host app starts it: the buy intent of ZaltatorManager, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
    /**
     * Must match the productId that setUp registers with addSku.
     */
    private static final String SKU = "coins_100";
    private Application app;
    private ActivityController<PurchaseActivity> controller;
    /**
     * Filled by the executor that holdAsyncTasks installs, and drained by the pause and run
     * helpers.
     */
    private final BlockingQueue<Runnable> heldTasks = new LinkedBlockingQueue<Runnable>();

    @Before
    public void setUp() throws Exception {
        LocalZaltatorServer.start();
        app = RuntimeEnvironment.getApplication();
        // Registering under the contacts authority sends the app's contact queries to
        // PhoneContactsProvider.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        addPhoneContact("Mom", "+15550001");
        // Dad has two numbers, so picking him opens a number chooser. In the insertion order, row
        // id 3 is Dad's +15550003.
        addPhoneContact("Dad", "+15550002");
        addPhoneContact("Dad", "+15550003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final CountDownLatch ready = new CountDownLatch(1);
        ZaltatorManager.enableLogging();
        // Only onSuccess counts down. A failed initialization therefore surfaces as the 20-second
        // await failing.
        ZaltatorManager.newInstance(host, "123", new IInitializerListener() {
            public void onSuccess() { ready.countDown(); }

            public void onFailure() {}
        });
        assertTrue(ready.await(20, TimeUnit.SECONDS));
        ZaltatorManager.getInstance().addSku("{\"productId\":\"" + SKU + "\",\"price\":\"$0.99\",\"price_amount_micros\":990000,"
                + "\"price_currency_code\":\"USD\",\"title\":\"100 coins\"}");
    }

    @Test
    public void introShowsOnFirstPurchaseOnlyAndAnOpenPurchaseGetsTheCancelDialog() {
        PurchaseActivity first = startPurchase();
        // On the first purchase the activity starts the intro for a result.
        IntentForResult intro = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro.intent).setup().get();
        ViewGroup introLayout = (ViewGroup) ((ViewGroup) introActivity.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the second child of the intro's root layout, then feeds the intro's result code
        // back to the purchase activity.
        introLayout.getChildAt(1).performClick();
        shadowOf(first).receiveResult(intro.intent, shadowOf(introActivity).getResultCode(), null);
        // the purchase is created on the server and the contacts step lists the phone's contacts
        assertEquals(List.of("Dad", "Mom"), contactNames(first));
        assertNotNull(first.getPurchaseModel().getPurchase().getOrderId());

        // the same item again: no intro; the server reports the open purchase, and "No" ends the flow
        PurchaseActivity second = startPurchase();
        // No intro is started for the second purchase. Instead a dialog with a "No" button
        // appears, and clicking it dismisses the flow.
        assertNull(shadowOf(second).getNextStartedActivityForResult());
        View no = waitForView(second, R.id.sdl__negative_button);
        assertEquals("No", ((TextView) no).getText().toString());
        no.performClick();
        assertDismissedResult(second);
    }

    @Test
    public void purchaseGoesFromContactsThroughBarterAndSelfieToSharing() throws Exception {
        PurchaseActivity activity = startPurchaseAfterIntro();
        String purchaseId = advanceToSharing(activity);

        // the selfie went to the server: the upload service posts the cropped JPEG to the purchase's upload URL
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals("com.zaltator.intent.ACTION.UPLOAD", upload.getAction());
        assertTrue(new File(upload.getStringExtra("file_path")).getName().startsWith("t_"));
        Robolectric.setupService(SendOnlyIntentService.class).onHandleIntent(upload);
        assertTrue(logged("image uploaded for purchase " + purchaseId));

        // the sharing step sends the SMS intent to the chosen number
        waitForView(activity, R.id.button_sharing_done).performClick();
        IntentForResult sms = shadowOf(activity).getNextStartedActivityForResult();
        // The number chosen in advanceToSelfie becomes the sms: URI, and the message body contains
        // the purchase id.
        assertEquals("sms:+15550003", sms.intent.getDataString());
        assertTrue(sms.intent.getStringExtra("sms_body").contains(purchaseId));

        // back from the SMS app, the summary reports the share to the server and Done hands the result back
        shadowOf(activity).receiveResult(sms.intent, Activity.RESULT_OK, null);
        View done = waitForView(activity, R.id.button_summary_done);
        // The button may exist before it is visible, so the test also waits until it is shown
        // before clicking.
        idleUntil(done::isShown);
        done.performClick();
        assertDismissedResult(activity);
    }

    @Test
    public void backOnContactsCancelsThePurchaseOnTheServer() throws Exception {
        PurchaseActivity activity = startPurchaseAfterIntro();
        contactNames(activity);
        final String purchaseId = activity.getPurchaseModel().getPurchase().getOrderId();
        // Back on the contacts step finishes the activity and starts a cancel service whose reason
        // names the step. Running that service must bring the server's status to CANCELLED.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertDismissedResult(activity);

        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals("back: CONTACTS", cancel.getStringExtra("cancel_reason"));
        Robolectric.setupService(SendOnlyIntentService.class).onHandleIntent(cancel);
        waitForStatus(purchaseId, Notification.NotificationType.CANCELLED);
    }

    @Test
    public void aServerErrorShowsTheErrorDialog() throws Exception {
        PurchaseActivity activity = startPurchaseAfterIntro();
        String purchaseId = advanceToSharing(activity);
        // the purchase is cancelled meanwhile, so the server refuses the share
        Intent cancel = new Intent("com.zaltator.intent.ACTION.CANCEL").putExtra("purchase_id", purchaseId);
        Robolectric.setupService(SendOnlyIntentService.class).onHandleIntent(cancel);
        waitForStatus(purchaseId, Notification.NotificationType.CANCELLED);

        waitForView(activity, R.id.button_sharing_done).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TextView message = (TextView) waitForView(activity, R.id.sdl__message);
        assertTrue(message.getText().toString().startsWith("Sending failed."));
        waitForView(activity, R.id.sdl__positive_button).performClick();
        assertDismissedResult(activity);
    }

    @Test
    public void aPauseWhileThePurchaseIsCreatedStillShowsTheContacts() throws Exception {
        // Tasks are held before the activity starts, so the task that creates the purchase is the
        // one held. After a pause and resume during its server call, the contacts step must still
        // appear.
        holdAsyncTasks();
        PurchaseActivity activity = startPurchaseAfterIntro();
        pauseAndResumeWhileTheHeldTaskWaitsForTheServer();
        assertTrue(currentStep(activity) instanceof ContactsDialogFragment);
    }

    @Test
    public void aPauseWhileTheSummarySendsSharesThePurchaseOnce() throws Exception {
        PurchaseActivity activity = startPurchaseAfterIntro();
        advanceToSharing(activity);
        waitForView(activity, R.id.button_sharing_done).performClick();
        // Held only after the sharing step, so the task held is the summary's send. It must log
        // "Sending details" exactly once despite the pause and resume, and the done button must
        // still be shown.
        holdAsyncTasks();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        View done = waitForView(activity, R.id.button_summary_done);
        pauseAndResumeWhileTheHeldTaskWaitsForTheServer();
        assertTrue(done.isShown());
        assertEquals(1, ShadowLog.getLogsForTag("Zaltator").stream().filter(item -> item.msg.contains("Sending details")).count());
    }

    @Test
    public void contactLookupsCloseTheirCursors() {
        PurchaseActivity activity = startPurchaseAfterIntro();
        contactNames(activity);
        // Looks up row id 3 directly, then checks that every cursor the provider handed out, from
        // listing and from lookup, is closed.
        assertEquals("+15550003", Target.fromPhoneContact(activity, "3").getIdentifier());
        for (Cursor cursor : PhoneContactsProvider.cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void leavingTheSelfieStepWhileItUploadsKeepsTheFlowRunning() throws Exception {
        PurchaseActivity activity = startPurchaseAfterIntro();
        advanceToSelfie(activity);
        // The upload task is held while the user backs out to the barter step. Running the upload
        // late must not move the flow off that step.
        holdAsyncTasks();
        waitForView(activity, R.id.button_selfie_send).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idleUntil(() -> currentStep(activity) instanceof BartersDialogFragment);
        runHeldTasks();
        assertTrue(currentStep(activity) instanceof BartersDialogFragment);
    }

    /** Picks Dad (two numbers, so the method chooser opens), an offer, then takes, crops and sends a selfie. */
    private String advanceToSharing(PurchaseActivity activity) throws Exception {
        File photo = advanceToSelfie(activity);
        waitForView(activity, R.id.button_selfie_send).performClick();
        idleUntil(() -> currentStep(activity) instanceof SharingDialogFragment);
        // The taken photo is deleted and replaced by the selfie file at the path the purchase
        // model holds.
        assertTrue(!photo.exists() && new File(activity.getPurchaseModel().getSelfiePath()).isFile());
        return activity.getPurchaseModel().getPurchase().getOrderId();
    }

    /** Up to the selfie step with a photo taken and its send button shown; returns the photo. */
    private File advanceToSelfie(PurchaseActivity activity) throws Exception {
        assertEquals(List.of("Dad", "Mom"), contactNames(activity));
        clickItem((ListView) currentStep(activity).getView(), "Dad");
        // The chooser's list is the first child of the dialog content, and picking +15550003 must
        // become the target's identifier.
        clickItem((ListView) ((ViewGroup) waitForView(activity, R.id.sdl__content)).getChildAt(0), "+15550003");
        assertEquals("+15550003", activity.getPurchaseModel().getTargetCreator().getTarget().getIdentifier());

        TwoWayView barters = (TwoWayView) waitForView(activity, R.id.twoWayView_barters_list);
        // The barter list has three items, and item 1 selects "chore".
        assertEquals(3, barters.getChildCount());
        barters.getChildAt(1).performClick();
        assertEquals("chore", activity.getPurchaseModel().getBarters().getSelection());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity for the capture action so that the selfie click resolves to it.
        // Otherwise the capture intent has nothing to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        waitForView(activity, R.id.imageView_selfie_capture).performClick();
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes an 800 by 600 JPEG at quality 90 to the output URI the activity asked for, so
        // that it has a real image to crop.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        View send = waitForView(activity, R.id.button_selfie_send);
        idleUntil(send::isShown);
        return photo;
    }

    private PurchaseActivity startPurchase() {
        // getBuyIntent returns a Bundle holding the PendingIntent. Its saved intent builds the
        // activity directly, and setup runs create, start and resume.
        PendingIntent buy = ZaltatorManager.getInstance().getBuyIntent(1, SKU, "payload")
                .getParcelable(ZaltatorManager.RESPONSE_BUY_INTENT);
        controller = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(buy).getSavedIntent()).setup();
        return controller.get();
    }

    private PurchaseActivity startPurchaseAfterIntro() {
        // Marks the intro as already seen, with a synchronous commit, so the flow opens straight
        // on contacts.
        app.getSharedPreferences("zaltator_prefs", 0).edit().putBoolean("intro_id", true).commit();
        return startPurchase();
    }

    private void addPhoneContact(String name, String number) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
    }

    private List<String> contactNames(PurchaseActivity activity) {
        // Waits both for the contacts fragment and for its view, because the list exists only once
        // the view is created. Sorting makes the result independent of list order.
        idleUntil(() -> currentStep(activity) instanceof ContactsDialogFragment && currentStep(activity).getView() != null);
        ListView list = (ListView) currentStep(activity).getView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        names.sort(null);
        return names;
    }

    private static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                // A null view is accepted here, with the position also used as the row id. A text
                // that is not listed fails the test.
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(text + " is not listed");
    }

    private Fragment currentStep(PurchaseActivity activity) {
        return activity.getHostFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void assertDismissedResult(Activity activity) {
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(23, shadowOf(activity).getResultIntent().getIntExtra(ZaltatorManager.RESPONSE_CODE, -1));
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Zaltator")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Asks the server for the purchase's status through the SDK's client, off the main thread as the SDK does. */
    private void waitForStatus(String purchaseId, Notification.NotificationType expected) throws Exception {
        // Up to 50 polls 100 ms apart, about five seconds, before the test fails.
        for (int i = 0; i < 50; i++) {
            if (callOffMainThread(() -> Communicator.getInstance().getPurchaseStatus(app, purchaseId).getType()) == expected) return;
            Thread.sleep(100);
        }
        fail("status never became " + expected);
    }

    /** AsyncTasks started from now on wait until runHeldTasks. */
    private void holdAsyncTasks() {
        // From here on, AsyncTask's executor only adds each task to the queue, so nothing runs
        // until a helper takes it.
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
    }

    /** Starts the held task; the server answers it only after the activity was paused and resumed. */
    private void pauseAndResumeWhileTheHeldTaskWaitsForTheServer() throws Exception {
        Thread task = new Thread(heldTasks.poll());
        // The lock is the object that LocalZaltatorServer.start returns. Holding it keeps the
        // server from answering, so the task blocks in a timed wait and the activity is paused and
        // resumed during that wait. Releasing the lock lets the answer through.
        synchronized (LocalZaltatorServer.start()) { // the stand-in answers under its lock
            task.start();
            while (task.isAlive() && task.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);
            controller.pause().resume();
        }
        // After the task thread ends, any tasks it queued run, and the main looper delivers their
        // posted results.
        idleUntil(() -> !task.isAlive());
        runHeldTasks();
    }

    private void runHeldTasks() throws Exception {
        callOffMainThread(() -> {
            // Drains the queue until it is empty, including tasks queued while others run, all on
            // one background thread. The main looper is idled afterwards to deliver their
            // callbacks.
            for (Runnable task; (task = heldTasks.poll()) != null; ) task.run();
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T callOffMainThread(Callable<T> call) throws Exception {
        // The main looper keeps being idled while the call runs, so a call that waits on
        // main-thread work cannot deadlock. result.get rethrows any failure of the call.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<T> result = executor.submit(call);
        idleUntil(result::isDone);
        executor.shutdown();
        return result.get();
    }

    private View waitForView(Activity activity, int id) {
        idleUntil(() -> findView(activity, id) != null);
        return findView(activity, id);
    }

    private static View findView(Activity activity, int id) {
        // The activity's decor view is searched first, then each dialog window, and the first
        // match wins.
        for (View root : windowRoots(activity)) {
            View view = root.findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    private static List<View> windowRoots(Activity activity) {
        List<View> roots = new ArrayList<View>();
        roots.add(activity.getWindow().getDecorView());
        // Dialog fragments draw in their own windows, outside the activity's decor, so their decor
        // views are added. A null fragment list counts as empty.
        List<Fragment> fragments = ((PurchaseActivity) activity).getHostFragmentManager().getFragments();
        for (Fragment fragment : fragments != null ? fragments : new ArrayList<Fragment>()) {
            if (fragment instanceof BaseDialogFragment && ((BaseDialogFragment) fragment).getDialog() != null) {
                roots.add(((BaseDialogFragment) fragment).getDialog().getWindow().getDecorView());
            }
        }
        return roots;
    }

    private static void idleUntil(Callable<Boolean> condition) {
        // Each pass idles the main looper and sleeps 10 ms so background threads can progress, and
        // fails after 20 seconds. The AssertionError from fail is not an Exception, so it passes
        // through unchanged; exceptions from the condition are wrapped in an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
