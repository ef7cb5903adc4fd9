// Stand-in for AndEngine's ScreenGrabber: an entity that would capture the screen (nothing is rendered here).
package org.andengine.entity.util;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;

public class ScreenGrabber extends Entity {
	public interface IScreenGrabberCallback {
		default void onScreenGrabbed(final Bitmap pBitmap) {
			onScreenGrabbed(pBitmap, null);
		}

		/** Older form with the GL handle. */
		default void onScreenGrabbed(final Bitmap pBitmap, final GL10 pGL) {
		}

		void onScreenGrabFailed(Exception pException);
	}
}
