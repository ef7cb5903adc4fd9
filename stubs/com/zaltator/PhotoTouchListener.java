// Stand-in for the SDK's PhotoTouchListener: the first touch on the selfie hides the finger hint.
package com.zaltator;

import android.view.MotionEvent;
import android.view.View;

final class PhotoTouchListener implements View.OnTouchListener {
    private final SelfieDialogFragment fragment;

    PhotoTouchListener(SelfieDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.fingerNeeded) {
            fragment.fingerNeeded = false;
            fragment.fingerLayout.setVisibility(View.GONE);
        }
        // The photo view itself pans and zooms.
        return false;
    }
}
