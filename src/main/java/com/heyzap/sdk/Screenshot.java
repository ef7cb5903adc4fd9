/*
 * Captures screen images in two ways. capture draws the activity's content view into a new bitmap
 * at once. OpenGL content is captured on a later frame instead: captureOpenGL queues a listener in
 * a shared static list. The renderer calls onDrawFrame with the surface width and height on its GL
 * thread; if listeners are queued, it reads the pixels through renderFrame, hands one bitmap to
 * all of them and empties the list.
 */
package com.heyzap.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Screenshot {

    public interface BitmapListener {
        public void onBitmap(Bitmap bmp);
    }

    private static ArrayList<BitmapListener> glCaptureListeners = new ArrayList<BitmapListener>();

    /**
     * Hands the current OpenGL frame to any pending capture listeners, then clears them.
     */
    public static void onDrawFrame(GL10 gl, int x, int y) {        
        if (glCaptureListeners.size() > 0) {
            try {
                Bitmap screenshot = renderFrame(gl, x, y);

                for (BitmapListener listener : glCaptureListeners) {
                    listener.onBitmap(screenshot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The list is cleared even after a failure, so each listener gets at most one
                // callback. If one listener throws, the listeners after it are dropped without a
                // bitmap.
                glCaptureListeners.clear();
            }
        }
    }

    /**
     * Captures the current frame of the activity.
     */
    public static Bitmap capture(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // The measured size is used, so the content view must already have been laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(content.getMeasuredWidth(), content.getMeasuredHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        content.draw(canvas);
        return screenshot;
    }

    public static void captureOpenGL(BitmapListener bitmapListener) {
        glCaptureListeners.add(bitmapListener);
    }

    /**
     * Renders the current OpenGL ES frame into a bitmap.
     */
    public static Bitmap renderFrame(GL10 gl, int x, int y) {
        int bitmapContents[] = new int[x * y];
        int bitmapSource[] = new int[x * y];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapContents);
        intBuffer.position(0);
        // glReadPixels fills rows starting from the bottom of the framebuffer and moving upward.
        gl.glReadPixels(0, 0, x, y, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
        int offset1, offset2;
        for (int i = 0; i < y; i++) {
            for (int j = 0; j < x; j++) {
                offset1 = i * x + j;
                // Row i is written to row y - i - 1, which flips the image upright: with y = 480,
                // framebuffer row 0 lands at bitmap row 479.
                offset2 = (y - i - 1) * x + j;
                int texturePixel = bitmapContents[offset1];
                // Example: 0xFF332211 keeps 0xFF002200, red becomes 0x00110000 and blue becomes
                // 0x33, giving 0xFF112233. The & 0xff discards the bits that the signed shift
                // copies in.
                int blue = (texturePixel >> 16) & 0xff;
                int red = (texturePixel << 16) & 0x00ff0000;
                // On a little-endian device, RGBA bytes read as 0xAABBGGRR. Swapping red and blue
                // gives ARGB.
                int pixel = (texturePixel & 0xff00ff00) | red | blue;
                bitmapSource[offset2] = pixel;
            }
        }
        return Bitmap.createBitmap(bitmapSource, x, y, Bitmap.Config.ARGB_8888);
    }
}
