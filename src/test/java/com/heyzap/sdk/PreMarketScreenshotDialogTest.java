/*
 * Checks the screenshot install dialog end to end. It captures a solid red activity, shows that
 * exact bitmap in the dialog, then presses Install and checks that the image is written to the
 * file Utils names under the app's files directory. It also checks that the market referrer
 * carries the image flag and path, and that the screenshot event is tracked.
 */
package com.heyzap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreMarketScreenshotDialogTest {

    @Test
    public void showsTheCapturedScreenAndSavesItWhereUtilsSays() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        content.setBackgroundColor(Color.RED);
        activity.setContentView(content);
        // Lets the main looper run so the red view is laid out and drawn before capture.
        shadowOf(Looper.getMainLooper()).idle();
        HeyzapAnalytics.trackedEvents.clear();

        Bitmap shot = Screenshot.capture(activity);
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));

        PreMarketScreenshotDialog dialog = new PreMarketScreenshotDialog(activity, activity.getPackageName(), "player7", shot);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        boolean shotShown = false;
        for (View v : PreMarketPlayFriendsDialogTest.views(root)) {
            // Compared by reference: the dialog must show the captured bitmap itself, not a copy.
            shotShown |= PreMarketPlayFriendsDialogTest.shownBitmap(v) == shot && v.isShown();
        }
        assertTrue(shotShown);

        PreMarketPlayFriendsDialogTest.button(root, "Install").performClick();
        File saved = new File(Utils.getAbsolutePath(activity, "hzSdkImage.png"));
        assertEquals(saved.getParentFile(), activity.getFilesDir());
        Bitmap back;
        try (FileInputStream in = new FileInputStream(saved)) {
            back = BitmapFactory.decodeStream(in);
        }
        // The file is decoded again and must match the capture in width and centre colour.
        assertEquals(shot.getWidth(), back.getWidth());
        assertEquals(Color.RED, back.getPixel(back.getWidth() / 2, back.getHeight() / 2));
        String referrer = shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("referrer");
        assertTrue(referrer.endsWith("&has_image=1&image_file_path=" + saved.getPath()));
        assertEquals("install-button-clicked-screenshot", HeyzapAnalytics.trackedEvents.get(0));
    }
}
