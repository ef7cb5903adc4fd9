// Stand-in for AndEngine's AccelerationData: accelerometer values turned into screen axes for a display rotation (x to the right, y down).
package org.andengine.input.sensor.acceleration;

import android.view.Surface;

public class AccelerationData {
	private final int mDisplayRotation;
	private float mX;
	private float mY;
	private float mZ;

	public AccelerationData(final int pDisplayRotation) {
		mDisplayRotation = pDisplayRotation;
	}

	public void setValues(final float[] pValues) {
		switch (mDisplayRotation) {
			case Surface.ROTATION_90:
				mX = pValues[1];
				mY = pValues[0];
				break;
			case Surface.ROTATION_180:
				mX = pValues[0];
				mY = -pValues[1];
				break;
			case Surface.ROTATION_270:
				mX = -pValues[1];
				mY = -pValues[0];
				break;
			default:
				mX = -pValues[0];
				mY = pValues[1];
				break;
		}
		mZ = pValues[2];
	}

	public float getX() {
		return mX;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public float getY() {
		return mY;
	}

	public void setY(final float pY) {
		mY = pY;
	}

	public float getZ() {
		return mZ;
	}
}
