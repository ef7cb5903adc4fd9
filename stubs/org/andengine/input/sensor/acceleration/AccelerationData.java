// Stand-in for AndEngine's AccelerationData: the accelerometer's x value turned into the screen's x axis (to the right) for a display rotation.
package org.andengine.input.sensor.acceleration;

import android.view.Surface;

public class AccelerationData {
	private final int mDisplayRotation;
	private float mX;

	public AccelerationData(final int pDisplayRotation) {
		mDisplayRotation = pDisplayRotation;
	}

	public void setValues(final float[] pValues) {
		switch (mDisplayRotation) {
			case Surface.ROTATION_90:
				mX = pValues[1];
				break;
			case Surface.ROTATION_180:
				mX = pValues[0];
				break;
			case Surface.ROTATION_270:
				mX = -pValues[1];
				break;
			default:
				mX = -pValues[0];
				break;
		}
	}

	public float getX() {
		return mX;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setY(final float pY) {
	}
}
