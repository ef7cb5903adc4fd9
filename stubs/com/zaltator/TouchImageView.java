// Stand-in for the SDK's TouchImageView: an image the user pans and zooms to frame the part to keep.
package com.zaltator;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float minScale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                matrix.getValues(values);
                float factor = Math.max(detector.getScaleFactor(), minScale / values[Matrix.MSCALE_X]);
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the image to cover the view, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        minScale = Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * minScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * minScale) / 2);
        setImageMatrix(matrix);
    }

    /** A clickable view (the capture placeholder) takes taps; otherwise touches pan and pinch the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepCovered();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Moves the image back so that it still covers the whole view. */
    private void keepCovered() {
        RectF image = imageRect();
        float dx = image.left > 0 ? -image.left : Math.max(0, getWidth() - image.right);
        float dy = image.top > 0 ? -image.top : Math.max(0, getHeight() - image.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** The visible part of the image, as fractions (0..1) of its width and height. */
    public RectF getCropRect() {
        Drawable d = getDrawable();
        RectF crop = new RectF(0, 0, 1, 1);
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return crop;
        }
        RectF image = imageRect();
        crop.set(-image.left / image.width(), -image.top / image.height(),
                (getWidth() - image.left) / image.width(), (getHeight() - image.top) / image.height());
        crop.intersect(0, 0, 1, 1);
        return crop;
    }
}
