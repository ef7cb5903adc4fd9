// Stand-in for AndEngine's CameraScene: a scene laid out in its camera's view; touches are moved into that view.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	private Camera mCamera;

	public CameraScene() {
	}

	public CameraScene(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setCamera(final Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mCamera == null) {
			return super.onSceneTouchEvent(pSceneTouchEvent);
		}
		final float offsetX = mCamera.getXMin();
		final float offsetY = mCamera.getYMin();
		pSceneTouchEvent.offset(-offsetX, -offsetY);
		try {
			return super.onSceneTouchEvent(pSceneTouchEvent);
		} finally {
			pSceneTouchEvent.offset(offsetX, offsetY);
		}
	}

	/** A child camera scene gets the touch in scene coordinates again, as it moves it itself. */
	@Override
	protected boolean onChildSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mCamera == null || !(getChildScene() instanceof CameraScene)) {
			return super.onChildSceneTouchEvent(pSceneTouchEvent);
		}
		final float offsetX = mCamera.getXMin();
		final float offsetY = mCamera.getYMin();
		pSceneTouchEvent.offset(offsetX, offsetY);
		try {
			return super.onChildSceneTouchEvent(pSceneTouchEvent);
		} finally {
			pSceneTouchEvent.offset(-offsetX, -offsetY);
		}
	}
}
