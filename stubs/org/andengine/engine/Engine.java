// Stand-in for AndEngine's Engine: ticks the scene, camera and update handlers 60 times a second on the main Looper, routes touches and the accelerometer, and holds the managers.
package org.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.ITouchController;
import org.andengine.input.touch.controller.SingleTouchController;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.sensor.accelerometer.AccelerometerData;
import org.andengine.sensor.accelerometer.IAccelerometerListener;

public class Engine implements SensorEventListener, View.OnTouchListener, ITouchController.ITouchEventCallback {
	private final EngineOptions mEngineOptions;
	private final int mTicksPerSecond;
	public Camera mCamera;
	private Scene mScene;

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mStartTime;
	private long mTickCount;
	private long mLastTickTime;

	private ITouchController mTouchController = new SingleTouchController();
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private float mTouchAreaWidth;
	private float mTouchAreaHeight;

	private AccelerationData mAccelerationData;
	private IAccelerationListener mAccelerationListener;
	private AccelerometerData mAccelerometerData;
	private IAccelerometerListener mAccelerometerListener;

	/**
	 * Each tick runs on the main Looper through mHandler, unlike AndEngine, which runs updates on
	 * its own update thread, so update handlers and runOnUpdateThread runnables share the UI
	 * thread here.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - mLastTickTime) / 1000f;
			mLastTickTime = now;
			scheduleNextTick();
			onUpdate(secondsElapsed);
		}
	};

	/**
	 * The default rate is fixed at 60 ticks a second, whereas AndEngine's plain Engine has no rate
	 * cap of its own; LimitedFPSEngine passes its own rate instead.
	 */
	public Engine(final EngineOptions pEngineOptions) {
		this(pEngineOptions, 60);
	}

	protected Engine(final EngineOptions pEngineOptions, final int pTicksPerSecond) {
		mEngineOptions = pEngineOptions;
		mTicksPerSecond = pTicksPerSecond;
		mCamera = pEngineOptions.getCamera();
	}

	public synchronized void start() {
		if (!mRunning) {
			mRunning = true;
			mStartTime = mLastTickTime = SystemClock.uptimeMillis();
			mTickCount = 0;
			scheduleNextTick();
		}
	}

	public synchronized void stop() {
		if (mRunning) {
			mRunning = false;
			mHandler.removeCallbacks(mTick);
		}
	}

	public boolean isRunning() {
		return mRunning;
	}

	private void scheduleNextTick() {
		mTickCount++;
		mHandler.postAtTime(mTick, mStartTime + mTickCount * 1000 / mTicksPerSecond);
	}

	protected void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (this) {
			runnables = mUpdateThreadRunnables;
			mUpdateThreadRunnables = new ArrayList<Runnable>();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}

		for (final IUpdateHandler updateHandler : mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		mCamera.onUpdate(pSecondsElapsed);
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	public synchronized void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		mSurfaceWidth = pSurfaceWidth;
		mSurfaceHeight = pSurfaceHeight;
		onUpdateCameraSurface();
	}

	public void onUpdateCameraSurface() {
		mCamera.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
	}

	public void setTouchController(final ITouchController pTouchController) {
		mTouchController = pTouchController;
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		return dispatchMotionEvent(pMotionEvent, pView.getWidth(), pView.getHeight());
	}

	/** A touch on the render surface (of size setSurfaceSize) that has no view. */
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		return dispatchMotionEvent(pMotionEvent, mSurfaceWidth, mSurfaceHeight);
	}

	private boolean dispatchMotionEvent(final MotionEvent pMotionEvent, final int pWidth, final int pHeight) {
		if (!mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			return handleMotionEvent(pMotionEvent, pWidth, pHeight);
		}
		final MotionEvent copy = MotionEvent.obtain(pMotionEvent);
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				handleMotionEvent(copy, pWidth, pHeight);
				copy.recycle();
			}
		});
		return true;
	}

	private boolean handleMotionEvent(final MotionEvent pMotionEvent, final int pWidth, final int pHeight) {
		mTouchAreaWidth = pWidth > 0 ? pWidth : mCamera.getWidth();
		mTouchAreaHeight = pHeight > 0 ? pHeight : mCamera.getHeight();
		return mTouchController.onHandleMotionEvent(pMotionEvent, this);
	}

	@Override
	public boolean onTouchEvent(final int pPointerIndex, final int pAction, final MotionEvent pMotionEvent) {
		if (mScene == null) {
			return false;
		}
		final Camera camera = mCamera;
		final float x = camera.getXMin() + pMotionEvent.getX(pPointerIndex) * camera.getWidth() / mTouchAreaWidth;
		final float y = camera.getYMin() + pMotionEvent.getY(pPointerIndex) * camera.getHeight() / mTouchAreaHeight;
		final TouchEvent touchEvent = TouchEvent.obtain(x, y, pAction, pMotionEvent.getPointerId(pPointerIndex));
		return (camera.hasHUD() && camera.getHUD().onSceneTouchEvent(touchEvent))
				|| mScene.onSceneTouchEvent(touchEvent);
	}

	public boolean enableAccelerationSensor(final Context pContext, final IAccelerationListener pAccelerationListener) {
		mAccelerationData = new AccelerationData(getDisplayRotation(pContext));
		mAccelerationListener = pAccelerationListener;
		return registerAccelerometer(pContext);
	}

	public boolean disableAccelerationSensor(final Context pContext) {
		mAccelerationListener = null;
		return unregisterAccelerometer(pContext);
	}

	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener) {
		mAccelerometerData = new AccelerometerData(getDisplayRotation(pContext));
		mAccelerometerListener = pAccelerometerListener;
		return registerAccelerometer(pContext);
	}

	public boolean disableAccelerometerSensor(final Context pContext) {
		mAccelerometerListener = null;
		return unregisterAccelerometer(pContext);
	}

	private static int getDisplayRotation(final Context pContext) {
		return ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	}

	private boolean registerAccelerometer(final Context pContext) {
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		return sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	private boolean unregisterAccelerometer(final Context pContext) {
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return false;
		}
		sensorManager.unregisterListener(this, sensor);
		return true;
	}

	@Override
	public void onSensorChanged(final SensorEvent pEvent) {
		if (mAccelerationListener != null) {
			mAccelerationData.setValues(pEvent.values);
			mAccelerationListener.onAccelerationChanged(mAccelerationData);
		}
		if (mAccelerometerListener != null) {
			mAccelerometerData.setValues(pEvent.values);
			mAccelerometerListener.onAccelerometerChanged(mAccelerometerData);
		}
	}

	@Override
	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
		if (mAccelerationListener != null) {
			mAccelerationListener.onAccelerationAccuracyChanged(mAccelerationData);
		}
	}
}
