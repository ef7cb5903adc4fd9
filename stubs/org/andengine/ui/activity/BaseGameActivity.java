// Stand-in for AndEngine's BaseGameActivity: builds the Engine and its view, runs resources -> scene -> populate, sets the scene, and starts and stops the engine with the activity.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = onCreateEngineOptions();
		mEngine = onCreateEngine(engineOptions);
		applyEngineOptions(engineOptions);
		onSetContentView();
		// The resources, scene and populate steps run synchronously here, inside onCreate;
		// AndEngine's BaseGameActivity starts them only once the GL surface has been created.
		try {
			onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					onCreateSceneStep();
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
		// Called as soon as onCreateResources returns, even if its callback never ran; AndEngine
		// calls onGameCreated only after the populate step finishes.
		onGameCreated();
	}

	private void onCreateSceneStep() {
		try {
			onCreateScene(new OnCreateSceneCallback() {
				@Override
				public void onCreateSceneFinished(final Scene pScene) {
					onPopulateSceneStep(pScene);
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException("onCreateScene failed", e);
		}
	}

	private void onPopulateSceneStep(final Scene pScene) {
		try {
			onPopulateScene(pScene, new OnPopulateSceneCallback() {
				@Override
				public void onPopulateSceneFinished() {
					mEngine.setScene(pScene);
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException("onPopulateScene failed", e);
		}
	}

	private void applyEngineOptions(final EngineOptions pEngineOptions) {
		if (pEngineOptions.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		switch (pEngineOptions.getScreenOrientation()) {
			case LANDSCAPE_FIXED:
			case LANDSCAPE:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case LANDSCAPE_SENSOR:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			case PORTRAIT_FIXED:
			case PORTRAIT:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case PORTRAIT_SENSOR:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
		}
	}

	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);
		setContentView(mRenderSurfaceView);
	}

	@Override
	public void onGameCreated() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeGame();
	}

	@Override
	public void onResumeGame() {
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	@Override
	public void onPauseGame() {
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onGameDestroyed();
	}

	@Override
	public void onGameDestroyed() {
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
