// Stand-in for the Zaltator SDK's ImageListenerImpl: shows a loaded image and hides the progress bar.
package com.zaltator;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class ImageListenerImpl implements ImageLoader.ImageListener {
    private final ProgressBar progressBar;
    private final ImageView imageView;

    ImageListenerImpl(ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        if (container.getBitmap() == null) return;
        imageView.setImageBitmap(container.getBitmap());
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
