/*
 * Checks the play-with-friends install dialog. It opens the dialog for a player id, looks through
 * its view tree for the info text and a 300 px wide banner, then checks that Install closes it,
 * starts the market page with a referrer and tracks one event, and that Skip closes a second
 * dialog with nothing started. The three static helpers walk and search view trees, and the
 * screenshot dialog test reuses them.
 */
package com.heyzap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreMarketPlayFriendsDialogTest {

    @Test
    public void opensWithInfoAndBannerAndItsButtonsActAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String pkg = activity.getPackageName();
        // Cleared first so indices 0 and 1 below are this test's two events.
        HeyzapAnalytics.trackedEvents.clear();

        PreMarketPlayFriendsDialog dialog = new PreMarketPlayFriendsDialog(activity, pkg, "player7");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        boolean infoShown = false;
        boolean bannerShown = false;
        for (View v : views(root)) {
            infoShown |= v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains("Noogra Nuts\nwith your friends.");
            // Only a shown image whose bitmap is exactly 300 px wide counts as the banner.
            bannerShown |= shownBitmap(v) != null && shownBitmap(v).getWidth() == 300 && v.isShown();
        }
        assertTrue(infoShown);
        assertTrue(bannerShown);

        button(root, "Install").performClick();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertTrue(market.getDataString().startsWith("market://details?id=" + pkg + "&referrer="));
        // getQueryParameter decodes the value, so this passes only if the inner '&' and '=' are
        // encoded in the URI; unencoded, the referrer would read just "action=pwf".
        assertEquals("action=pwf&game_package=" + pkg + "&playerId=player7", market.getData().getQueryParameter("referrer"));
        assertEquals("install-button-clicked-pwf", HeyzapAnalytics.trackedEvents.get(0));

        PreMarketPlayFriendsDialog skipped = new PreMarketPlayFriendsDialog(activity, pkg, "player7");
        skipped.show();
        button(skipped.getWindow().getDecorView(), "Skip").performClick();
        assertFalse(skipped.isShowing());
        // Skip must start no activity, so the queue is empty after the Install test took its
        // intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("skip-button-clicked-pwf", HeyzapAnalytics.trackedEvents.get(1));
    }

    /**
     * Depth-first, parent before children, with the root first in the list.
     */
    static List<View> views(View view) {
        List<View> all = new ArrayList<View>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /**
     * Null for any view that is not an ImageView showing a BitmapDrawable.
     */
    static Bitmap shownBitmap(View view) {
        return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
            ? ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() : null;
    }

    /**
     * Returns the first button whose text matches exactly, or null, which makes the caller's click
     * throw and the test fail.
     */
    static Button button(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                return (Button) v;
            }
        }
        return null;
    }
}
