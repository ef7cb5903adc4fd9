// Stand-in for the older AndEngine's BaseLiveWallpaperService: a WallpaperService that loads engine, resources and scene on creation; its wallpaper engine passes surface size (then updateCamera()), offsets, visibility and touches to the game Engine.
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.entity.scene.Scene;

public abstract class BaseLiveWallpaperService extends WallpaperService {
	private org.andengine.engine.Engine mEngine;
	protected int mWidth;
	protected int mHeight;

	public abstract org.andengine.engine.Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public abstract void onUnloadResources();

	public abstract void onPauseGame();

	public abstract void onResumeGame();

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = onLoadEngine();
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onLoadComplete();
	}

	@Override
	public void onDestroy() {
		mEngine.stop();
		onUnloadResources();
		super.onDestroy();
	}

	public org.andengine.engine.Engine getEngine() {
		return mEngine;
	}

	/** Called whenever the surface size (mWidth, mHeight) changes. */
	protected void updateCamera() {
	}

	public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep,
			final int pXPixelOffset, final int pYPixelOffset) {
	}

	@Override
	public Engine onCreateEngine() {
		// The engine returned here draws nothing on the wallpaper surface; AndEngine's service
		// returns a GL engine that renders the scene.
		return new LiveWallpaperEngine();
	}

	protected class LiveWallpaperEngine extends Engine {
		@Override
		public void onCreate(final SurfaceHolder pSurfaceHolder) {
			super.onCreate(pSurfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			mWidth = pWidth;
			mHeight = pHeight;
			mEngine.setSurfaceSize(pWidth, pHeight);
			updateCamera();
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep,
				final int pXPixelOffset, final int pYPixelOffset) {
			BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if (pVisible) {
				mEngine.start();
				onResumeGame();
			} else {
				onPauseGame();
				mEngine.stop();
			}
		}

		@Override
		public void onTouchEvent(final MotionEvent pMotionEvent) {
			mEngine.onTouchEvent(pMotionEvent);
		}
	}
}
