/*
 * Runs the game as an Android live wallpaper: onLoadEngine builds a 50 FPS engine with an 800 by
 * 480 camera, onLoadResources creates textures, muted sounds and the level loader once, and
 * onLoadScene returns an empty placeholder. updateCamera resets the shared scene and camera sizes
 * in AbstractGameBase, fits the camera to the surface's aspect ratio and replaces the current
 * GameWallpaperScene with a new one. Offset, pause and resume events go to that scene, and the
 * engine stops itself around each scene change.
 */
package com.quarirex.noogranuts.wallpaper;

import static com.quarirex.noogranuts.scenes.AbstractGameBase.CAMERA_HEIGHT;
import static com.quarirex.noogranuts.scenes.AbstractGameBase.CAMERA_WIDTH;
import static com.quarirex.noogranuts.scenes.AbstractGameBase.SCENE_HEIGHT;
import static com.quarirex.noogranuts.scenes.AbstractGameBase.SCENE_WIDTH;

import com.quarirex.noogranuts.levels.NoograLevelLoader;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.GameClassicScene;
import com.quarirex.noogranuts.scenes.GameWallpaperScene;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.input.touch.controller.MultiTouch;
import org.andengine.extension.input.touch.controller.MultiTouchController;
import org.andengine.extension.input.touch.exception.MultiTouchException;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.util.Debug;

public class LiveWallpaperService extends BaseLiveWallpaperService {
	public Camera mBoundCamera;
	public NoograLevelLoader mNoograLevelModesLoader;
	public GameTextures mGameTextures;
	public GameSounds mGameSounds;

	@Override
	protected void updateCamera() {
		// The base sizes are restored first because the wide-screen branch below overwrites these
		// statics; without the reset each call would start from the previous call's shrunken
		// height.
		SCENE_WIDTH = 800f;
		CAMERA_WIDTH = 800f;
		SCENE_HEIGHT = 960f;
		CAMERA_HEIGHT = 480f;

		float cameraHeight = CAMERA_HEIGHT;
		// Keeps a fixed 480 height and scales the width to the screen's aspect ratio.
		float cameraWidth = ((float) mWidth / mHeight) * cameraHeight;
		float cameraRatio = CAMERA_WIDTH / CAMERA_HEIGHT;
		float ratio = (float) mWidth / mHeight;

		// Screens at least as wide as 800:480 keep width 800 and shrink the height.
		if (ratio >= cameraRatio) { // is wider than Camera
			cameraWidth = CAMERA_WIDTH;
			CAMERA_HEIGHT = cameraWidth / ratio;
			// The int cast truncates, e.g. 1.7778 * 450 = 800.01 becomes 800.
			CAMERA_WIDTH = (int) (ratio * CAMERA_HEIGHT);
			SCENE_WIDTH = (int) (ratio * CAMERA_HEIGHT);
		}

		mBoundCamera = new Camera(0, 0, cameraWidth, CAMERA_HEIGHT);
		// Centers horizontally and shows the bottom CAMERA_HEIGHT of the 960-high scene.
		mBoundCamera.setCenter(SCENE_WIDTH / 2, (SCENE_HEIGHT - CAMERA_HEIGHT / 2));
		// Both the running engine and its options get the new camera before the surface update, so
		// neither keeps the old one.
		this.getEngine().mCamera = mBoundCamera;

		this.getEngine().getEngineOptions().mCamera = mBoundCamera;
		this.getEngine().onUpdateCameraSurface();

		// Every call builds a fresh scene sized by the statics just set, unloading any previous
		// scene first; the scene gets the textures and sounds created in onLoadResources.
		if (mCurrentScene == null) {
			mCurrentScene = new GameWallpaperScene(
					this, this.getEngine(), mGameTextures, mGameSounds);
			mCurrentScene.onLoad();
			this.getEngine().setScene(mCurrentScene);
		} else {
			mCurrentScene.onUnload();
			mCurrentScene = new GameWallpaperScene(this, this.getEngine(),
					mGameTextures, mGameSounds);
			mCurrentScene.onLoad();
			this.getEngine().setScene(mCurrentScene);
		}
	}

	/**
	 * Null until the first updateCamera call and replaced on each later one.
	 */
	GameWallpaperScene mCurrentScene;
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// Offsets reported before the first scene exists are dropped, not queued.
		if (mCurrentScene != null)
			mCurrentScene.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}

	@Override
	public org.andengine.engine.Engine onLoadEngine() {
		SCENE_WIDTH = 800f;
		CAMERA_WIDTH = 800f;
		SCENE_HEIGHT = 960f;
		CAMERA_HEIGHT = 480f;
		// Only a provisional camera; updateCamera later replaces it on both the engine and its
		// options.
		this.mBoundCamera = new Camera(0, 0, CAMERA_WIDTH, GameClassicScene.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(),
				this.mBoundCamera);
		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		// Touch events are delivered on the update thread, the same one that runs scene updates.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		// Caps updates at 50 frames per second.
		return new NoograEngine(engineOptions, 50);
	}
	
	class DummyScene extends Scene {

	}

	@Override
	public void onLoadResources() {
		// Guarded so later calls keep the textures, sounds and level loader already created
		// instead of building them again.
		if (mGameTextures == null) {
			mGameTextures = new GameTextures(this.getEngine(), LiveWallpaperService.this);
			mGameSounds = new GameSounds(this.getEngine(), LiveWallpaperService.this);
			mGameSounds.mMuteSound = true;
			mGameSounds.loadPlayerSounds();
			mNoograLevelModesLoader = new NoograLevelLoader(this, "levels_modes.xml");
		}
	}

	@Override
	public void onUnloadResources() {

	}

	@Override
	public Scene onLoadScene() {
		// Temporary scene just to load resources. After finished, mCurrentScene will be set
		return new DummyScene();
	}

	@Override
	public void onLoadComplete() {
		
	}

	@Override
	public void onPauseGame() {
		mCurrentScene.onPauseGame();
	}
	
	@Override
	public void onResumeGame() {
		mCurrentScene.onResumeGame();
	}
	
	/**
	 * Frame-rate-limited engine that switches to a multi-touch controller when the device supports
	 * it; otherwise, or when the check throws, it keeps its default controller and only logs the
	 * fallback.
	 */
	class NoograEngine extends LimitedFPSEngine {
		public NoograEngine(EngineOptions pEngineOptions, int pFramesPerSecond) {
			super(pEngineOptions, pFramesPerSecond);

			try {
				if (MultiTouch.isSupported(LiveWallpaperService.this)) {
					this.setTouchController(new MultiTouchController());
					if (MultiTouch.isSupportedDistinct(LiveWallpaperService.this)) {
						Debug.d("MultiTouch detected --> Drag multiple Sprites with multiple fingers!");
					} else {
						Debug.d("MultiTouch detected --> Drag multiple Sprites with multiple fingers!\n\n(Your device might have problems to distinguish between separate fingers.");
					}
				} else {
					Debug.d("Sorry your device does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)");
				}
			} catch (final MultiTouchException e) {
				Debug.d("Sorry your Android Version does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)");
			}
		}
		
		@Override
		public void setScene(Scene pScene) {
			// Stopping before the swap keeps the update loop from running while the scene is
			// replaced; the engine is always started afterwards, even if it was stopped before the
			// call.
			this.stop();
			super.setScene(pScene);
			this.start();
		}
	}

}
