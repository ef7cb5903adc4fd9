// Stand-in for the SDK's SelfieLayoutPreDrawListener: gives the photo frame a 4:3 shape once its width is known.
package com.zaltator;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class SelfieLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private static final double PREVIEW_RATIO = 0.75;
    private final View photoContainer;

    SelfieLayoutPreDrawListener(SelfieDialogFragment fragment, View root) {
        photoContainer = root.findViewById(R.id.frameLayout_selfie_photo);
    }

    @Override
    public boolean onPreDraw() {
        int width = photoContainer.getWidth();
        if (width == 0) {
            return true;
        }
        photoContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams params = photoContainer.getLayoutParams();
        params.height = (int) Math.round(width * PREVIEW_RATIO);
        photoContainer.setLayoutParams(params);
        return false;
    }
}
