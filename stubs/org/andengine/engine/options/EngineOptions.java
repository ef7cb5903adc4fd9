// Stand-in for AndEngine's EngineOptions: camera, orientation, resolution policy and the audio, touch and render options an engine is built with.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation {
		LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR, LANDSCAPE, PORTRAIT
	}

	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final IResolutionPolicy mResolutionPolicy;
	public Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final RenderOptions mRenderOptions = new RenderOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final IResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mResolutionPolicy = pResolutionPolicy;
		mCamera = pCamera;
	}

	public boolean isFullscreen() {
		return mFullscreen;
	}

	public ScreenOrientation getScreenOrientation() {
		return mScreenOrientation;
	}

	public IResolutionPolicy getResolutionPolicy() {
		return mResolutionPolicy;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public AudioOptions getAudioOptions() {
		return mAudioOptions;
	}

	public TouchOptions getTouchOptions() {
		return mTouchOptions;
	}

	public RenderOptions getRenderOptions() {
		return mRenderOptions;
	}

	/**
	 * The flag reaches AudioOptions, which ignores it in this stub; AndEngine's AudioOptions keeps
	 * it, and the engine makes its sound manager only when it is set.
	 */
	public EngineOptions setNeedsSound(final boolean pNeedsSound) {
		mAudioOptions.setNeedsSound(pNeedsSound);
		return this;
	}

	public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
		mAudioOptions.setNeedsMusic(pNeedsMusic);
		return this;
	}
}
