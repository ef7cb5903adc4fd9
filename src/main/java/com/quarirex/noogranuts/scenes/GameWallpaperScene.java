/*
 * Builds and runs the game world shown as a live wallpaper. The world is a scene taller than the
 * camera, with background, ground, grass, clouds and boundaries, a player with mini players, and
 * falling nuts, rocks and clocks that the current level spawns. The constructor calls initScene
 * once to build sprites, layers and update handlers; onLoad then creates the players, loads
 * textures and starts the pausable physics world, and onUnload removes them again. Tilt, a
 * joystick or left/right buttons become accelerometer data handed to the player, and a tap makes
 * it jump. Box2D contacts go to the PhysicsObject stored as each body's user data, and wallpaper
 * scrolling reaches the falling-objects container on the next scene update.
 */
package com.quarirex.noogranuts.scenes;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.levels.NoograLevel.FallingObjectType;
import com.quarirex.noogranuts.objects.AnimateAchievementsContainer;
import com.quarirex.noogranuts.objects.Cloud;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.clocks.FallingClock;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Acorn;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Almond;
import com.quarirex.noogranuts.objects.physics.falling.nuts.ChestNut;
import com.quarirex.noogranuts.objects.physics.falling.nuts.IronAcorn;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Macadamia;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Peanut;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Pecan;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Pistachio;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Walnut;
import com.quarirex.noogranuts.objects.physics.falling.rocks.FallingRockGray;
import com.quarirex.noogranuts.objects.physics.falling.rocks.FallingRockRed;
import com.quarirex.noogranuts.objects.physics.player.MiniPlayer;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.objects.physics.unmoveable.BottomBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.LeftBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.RightBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.TopBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.TreeTrunk;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.resources.pools.SpritePool;
import com.quarirex.noogranuts.wallpaper.LiveWallpaperService;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl.IAnalogOnScreenControlListener;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.entity.util.ScreenGrabber.IScreenGrabberCallback;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.sensor.accelerometer.AccelerometerData;
import org.andengine.sensor.accelerometer.IAccelerometerListener;
import org.andengine.util.Debug;

/**
 * Acts as its own sensor, contact, touch, menu and screen-grab listener, so one instance is
 * registered with each of these sources.
 */
public class GameWallpaperScene extends AbstractGameBase implements IAccelerometerListener,
		ContactListener, IOnSceneTouchListener, IOnAreaTouchListener, IOnMenuItemClickListener,
		IScreenGrabberCallback {

	/**
	 * Menu ids are consecutive from 0, each one more than the one before, so
	 * MENU_NEXTLEVEL_PURCHASE is 9; inserting a constant shifts every id after it.
	 */
	protected static final int MENU_CANCEL = 0;
	protected static final int MENU_QUIT = MENU_CANCEL + 1;
	protected static final int MENU_NEXT = MENU_QUIT + 1;
	protected static final int MENU_TOGGLE_SOUND = MENU_NEXT + 1;
	protected static final int MENU_TOGGLE_MUSIC = MENU_TOGGLE_SOUND + 1;
	protected static final int MENU_POST_FACEBOOK = MENU_TOGGLE_MUSIC + 1;
	protected static final int MENU_RESTART = MENU_POST_FACEBOOK + 1;
	protected static final int MENU_SHOP = MENU_RESTART + 1;
	protected static final int MENU_NEXTLEVEL = MENU_SHOP + 1;
	protected static final int MENU_NEXTLEVEL_PURCHASE = MENU_NEXTLEVEL + 1;

	public static final float PIXEL_TO_METER_RATIO_PLAYER = 80.0f;

	/**
	 * The scene is twice the camera's height, 960 against 480. These two are not final, but
	 * initScene reads them when it places sprites and clouds, so a later change does not move what
	 * is already built.
	 */
	public static int SCENE_HEIGHT = 960;
	public static int CAMERA_HEIGHT = 480;
	public static final int CAMERA_WIDTH = 800;
	public static final float SCENE_WIDTH = CAMERA_WIDTH;

	/**
	 * Sets the fixed step rate of PauseablePhysicsWorld: 60 steps per simulated second.
	 */
	public static final int FPS = 60;

	public static final int GROUND_OFFSET = 40;



	Camera mCamera;
	GameTextures mGameTextures;
	GameSounds mGameSounds;
	
	Engine mEngine;
	/**
	 * Reading that the joystick and arrow controls reuse: they write x and y into it and pass it
	 * to the player as if it came from the sensor.
	 */
	AccelerometerData mFakeAccelerometerData;

	/**
	 * Shared between onOffsetsChanged, which writes these two, and the update handler in
	 * initScene, which reads and clears them.
	 */
	float mCameraOffset = 0;
	boolean mUpdateCameraPos = false;

	/**
	 * Gravity is +9.81 on y, which in AndEngine's y-down coordinates pulls bodies toward the
	 * ground at the bottom of the scene; bodies may sleep.
	 */
	protected final PauseablePhysicsWorld mPhysicsWorld = new PauseablePhysicsWorld(new Vector2(
			0, SensorManager.GRAVITY_EARTH), true);

	/*
	 * level
	 */
	ArrayList<NoograLevel> mLevels;

	NoograLevel mCurrentLevel;
	/**
	 * Index into mLevels; only initScene sets it, to 0.
	 */
	protected int mCurrentLevelIndex = 0;

	/*
	 * Layers
	 */
	Entity mLayerPlayerShade = new Entity();

	/**
	 * Draw layers, whose attach order in initScene decides which is drawn over which. Player
	 * shades go into mLayerPlayerShade, trunks and clouds into mLayerStatics, and the player and
	 * minis into mLayerPlayer.
	 */
	Entity mLayerStatics = new Entity();
	Entity mLayerPlayer = new Entity();

	/*
	 * Sprites
	 */
	Sprite mBackgroundSprite;

	Sprite mGroundSprite;
	Sprite mGrassFrontSprite;
	Sprite mGrassBackSprite;
	Sprite mSpriteInfo;
	protected FallingObjectsContainer mFallingObjectsContainer;
	AnimatedSprite mSpriteTutorial;
	Sprite mSpriteWindowScore;

	ScreenGrabber mScreenCapture = new ScreenGrabber();

	/*
	 * Menu
	 */
	MenuScene mMenuSceneInfoTutorial;

	/*
	 * Player
	 */
	protected Player mPlayer;

	/*
	 * Game data
	 */
	protected GameScore mGameScore;
	/*
	 * Controlling
	 */
	protected LeftRightControl mLeftRightControl;
	protected AnalogOnScreenControl mAnalogOnScreenControl;
	/**
	 * mJoyJump is true while the stick is held past the jump threshold, and mLastJumpTime holds
	 * the nanoTime of the last jump, used to repeat a jump every 1.5 s while the stick is held.
	 */
	boolean mJoyJump = false;
	long mLastJumpTime = System.nanoTime();

	/**
	 * Gate for real sensor data: onAccelerometerChanged passes readings to the player only after
	 * useTilt has set this.
	 */
	boolean mAccelerometer = false;


	/*
	 * Context
	 */
	LiveWallpaperService mGameActivity;

	/**
	 * onLoad fills this through addMiniPlayer; onUnload removes each mini and sets it back to
	 * null.
	 */
	MiniPlayer[] mMiniPlayer;

	/**
	 * Hat ids handed to mini players by index, so only the first as many as there are minis are
	 * used.
	 */
	int[] mHatsMinis = new int[] { 1, 3, 5, 7, 10, 11, 12, 13, 14 };
	
	AccelerometerData mKeyAccelerometerData = new AccelerometerData(0);

	/**
	 * Tree trunks added by addTreeTrunk, kept so onUnload can remove their bodies from the physics
	 * world before clearing the list.
	 */
	ArrayList<PhysicsObject> mStaticObjects = new ArrayList<PhysicsObject>();

	/*
	 * Monster menu..
	 */

	class GameMenuAnimator extends AlphaMenuAnimator {
		/**
		 * Makes every menu item fully transparent and does nothing else.
		 */
		@Override
		public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems,
				final float pCameraWidth, final float pCameraHeight) {
			final int menuItemCount = pMenuItems.size();
			for (int i = 0; i < menuItemCount; i++) {
				pMenuItems.get(i).setAlpha(0);
			}
		}
	}
	
	/*
	 * Achievements..
	 */
	boolean mAddedAcorn = false;
	
	/**
	 * Type that queueNutBurstWithHitCount queues; toggleBurstMode advances it, and resetGame and
	 * onLoad set it back to Acorn.
	 */
	FallingObjectType mCurrentBurstType = FallingObjectType.Acorn;
	boolean mNewHighScore = false;
	
	AnimateAchievementsContainer mAnimateAchievementsContainer = new AnimateAchievementsContainer();
	
	/**
	 * Last bitmap delivered to onScreenGrabbed; a failed grab and onUnload set it back to null.
	 */
	Bitmap mScreenShot = null;

	/**
	 * All fields are assigned before initScene runs, because it needs the camera, textures, sounds
	 * and the service's level loader. The fake accelerometer reading is built with the display's
	 * current rotation.
	 */
	public GameWallpaperScene(LiveWallpaperService pGameActivity, Engine engine,
			GameTextures gameTextures, GameSounds gameSounds) {
		super(engine);
		mCamera = engine.getCamera();
		mGameTextures = gameTextures;
		mGameSounds = gameSounds;
		mGameActivity = pGameActivity;
		mEngine = engine;

		 WindowManager windowManager = (WindowManager)
		 mGameActivity.getSystemService(Context.WINDOW_SERVICE);
		 Display display = windowManager.getDefaultDisplay();
		 int displayRotation = display.getOrientation();
		 mFakeAccelerometerData = new AccelerometerData(displayRotation);

		initScene();
	}

	/**
	 * Example: with a surface width of 720 and an xPixelOffset of -360, the percent is 0.5, minus
	 * 0.5 gives 0, so the offset is 0. An xPixelOffset of 0 gives -0.5 times the span and -720
	 * gives +0.5 times it, where the span is GameClassicScene.SCENE_WIDTH minus the camera width.
	 * Nothing is stored while mCamera is null.
	 */
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		if (mCamera != null) {
			// The offset is only stored here. The update handler registered in initScene clears
			// this flag on the next scene update and hands the offset to the falling container.
			// map the wallpaper scroll position to a horizontal offset within the scene
			float xOffsetPercent = -xPixelOffset / (float) mCamera.getSurfaceWidth();
			xOffsetPercent -= .5f;
			xOffsetPercent *= (GameClassicScene.SCENE_WIDTH - mCamera.getWidth());
			mCameraOffset = xOffsetPercent;
			// The flag is set after the offset and cleared before it is read, so the update thread
			// never drops a newer one.
			mUpdateCameraPos  = true;
		}
	}

	/**
	 * Only logs; it starts no grab, so mScreenShot changes only through the grabber callbacks.
	 */
	@Override
	public void takeScreenShot() {
		Debug.d("Taking ScreenShot");
	}

	/**
	 * Drops both on-screen controls and, if one existed, posts clearChildScene through
	 * postRunnable instead of calling it here. It then registers this scene for sensor readings
	 * and sets mAccelerometer so those readings reach the player.
	 */
	@Override
	public void useTilt() {
		if (mAnalogOnScreenControl != null || mLeftRightControl != null) {
			mLeftRightControl = null;
			mAnalogOnScreenControl = null;
			postRunnable(new Runnable() {
				@Override
				public void run() {
					clearChildScene();
				}
			});
		}
		mEngine.enableAccelerometerSensor(mGameActivity, this);
		mAccelerometer  = true;
	}

	/**
	 * Turns the sensor off, then sends the player a zero reading and stops it, so no earlier tilt
	 * keeps it moving, and attaches the joystick as the child scene. With no player yet, no
	 * control is attached, but the sensor is still disabled.
	 */
	@Override
	public void useJoystick() {
		mLeftRightControl = null;
		mAccelerometer = false;
		mEngine.disableAccelerometerSensor(mGameActivity);

		if (mPlayer != null) {
			mFakeAccelerometerData.setX(0);
			mFakeAccelerometerData.setY(0);
			mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
			mPlayer.stopMoving();

			initOnScreenControls(GameWallpaperScene.this);
		}
	}

	/**
	 * Same reset as useJoystick, but a new LeftRightControl is built on every call and set as the
	 * child scene. The joystick instance is discarded, so the next useJoystick builds a new one.
	 */
	@Override
	public void useArrows() {
		mAnalogOnScreenControl = null;
		mAccelerometer = false;
		mEngine.disableAccelerometerSensor(mGameActivity);

		if (mPlayer != null) {
			mFakeAccelerometerData.setX(0);
			mFakeAccelerometerData.setY(0);
			mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
			mPlayer.stopMoving();
			mLeftRightControl = new LeftRightControl();
			setChildScene(mLeftRightControl, false, false, false);
		}
	}


	/**
	 * Builds the joystick once and reuses it on later calls. Each call refreshes the knob and
	 * attaches the control as a child scene of pScene. The base sits 5 pixels from the camera's
	 * left and bottom edges, and 0.1f is the update interval given to AnalogOnScreenControl.
	 */
	private void initOnScreenControls(Scene pScene) {
		if (mAnalogOnScreenControl == null) {
			mJoyJump = false;
			mAnalogOnScreenControl = new AnalogOnScreenControl(5,
					CAMERA_HEIGHT - mGameTextures.mTextureRegionJoyStickBase.getHeight() - 5,
					mCamera, mGameTextures.mTextureRegionJoyStickBase,
					mGameTextures.mTextureRegionJoyStickKnob, 0.1f,
					new IAnalogOnScreenControlListener() {
						@Override
						public void onControlChange(BaseOnScreenControl pBaseOnScreenControl,
								float pValueX, float pValueY) {
							// Squaring keeps the sign but softens small deflections, and full
							// deflection stays 1.
							float valueX = Math.signum(pValueX) * pValueX * pValueX;
							// Pushing the stick up past -0.75 jumps once. Holding it there jumps
							// again only once 1.5 s (1500000000 ns) have passed since the last
							// jump, and the stick must come back above -0.1 to rearm an immediate
							// jump. Between -0.75 and -0.1 the flag is kept, so jitter near the
							// threshold does not cause repeated jumps.
							if (pValueY < -0.75f) {
								long delta = 0;
								if (mJoyJump) {
									delta = Math.abs(System.nanoTime() - mLastJumpTime);
								}
								if (!mJoyJump || delta > 1500000000) {
									mJoyJump = true;
									mPlayer.jump();
									mLastJumpTime = System.nanoTime();
								}
							} else if (pValueY > -0.1f) {
								mJoyJump = false;
							}
							// Stick values in -1..1 are scaled to half of Earth gravity, so full
							// deflection gives about 4.9. An x of -0.5 squares to -0.25, giving
							// about -1.23.
							mFakeAccelerometerData.setY(pValueY * (SensorManager.GRAVITY_EARTH / 2));
							mFakeAccelerometerData.setX(valueX * (SensorManager.GRAVITY_EARTH / 2));
							if (mPlayer != null) {
								mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
							}
						}

						@Override
						public void onControlClick(
								final AnalogOnScreenControl pAnalogOnScreenControl) {

						}
					});

			// The base is drawn at 45% opacity. Base and knob are both enlarged 1.5 times, the
			// base around its local point (0, 128) instead of its centre.
			mAnalogOnScreenControl.getControlBase().setAlpha(0.45f);
			mAnalogOnScreenControl.getControlBase().setScaleCenter(0, 128);
			mAnalogOnScreenControl.getControlBase().setScale(1.5f);
			mAnalogOnScreenControl.getControlKnob().setScale(1.5f);
		}

		// Places the knob to match the control's current value before the control is shown again.
		mAnalogOnScreenControl.refreshControlKnobPosition();

		pScene.setChildScene(mAnalogOnScreenControl, false, false, false);
	}

	/**
	 * Called once from the constructor; it builds what survives load and unload: sprites, layers,
	 * boundaries, clouds, score, the falling container and the update handlers. Continuous physics
	 * makes Box2D also check fast bodies for collisions between steps.
	 */
	protected void initScene() {
		mPhysicsWorld.setContinuousPhysics(true);

		setBackgroundEnabled(true);

		int bgPadding = 80;

		// With 80 pixels of padding, the 960-wide background spans x from -80 to 880, covering the
		// 800-wide camera with 80 to spare on each side.
		mBackgroundSprite = new Sprite(-bgPadding, 0, 960, CAMERA_HEIGHT, mGameTextures.mTextureRegionBackground);
		setBackground(new SpriteBackground(mBackgroundSprite));
		
		// The back grass sits on top of the ground and overlaps it by 30 pixels; both are placed
		// up from the scene bottom at SCENE_HEIGHT.
		mGrassBackSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGround.getHeight()
				- mGameTextures.mTextureRegionGrassBack.getHeight() + 30, mGameTextures.mTextureRegionGrassBack);
		
		attachChild(mGrassBackSprite);

		mGroundSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGround.getHeight(),
				mGameTextures.mTextureRegionGround.getWidth(),
				mGameTextures.mTextureRegionGround.getHeight(),
				mGameTextures.mTextureRegionGround);
		
		attachChild(mGroundSprite);

		// Children are drawn in attach order. Back grass and ground end up under the shade,
		// static, player and falling layers, and the front grass, attached last, is drawn over all
		// of them.
		attachChild(mLayerPlayerShade);
		attachChild(mLayerStatics);
		attachChild(mLayerPlayer);
		attachChild(mLayerFalling);
		attachChild(mLayerTop);
		attachChild(mLayerTopMost);

		// The +3 places the front grass 3 pixels below the scene bottom.
		mGrassFrontSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGrassFront.getHeight() + 3,
				mGameTextures.mTextureRegionGrassFront.getWidth(),
				mGameTextures.mTextureRegionGrassFront.getHeight(),
				mGameTextures.mTextureRegionGrassFront);
		attachChild(mGrassFrontSprite);

		// Contacts between any bodies of this world arrive in beginContact and endContact here.
		mPhysicsWorld.setContactListener(this);

		/*
		 * Boundaries
		 */
		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		// The four boundaries are added straight to the scene, not to one of the layers.
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);

		// load level
		mLevels  = mGameActivity.mNoograLevelModesLoader.getLevels();
		// With no levels, mCurrentLevel stays null; otherwise the first level is chosen and reset.
		if (mLevels.size() > 0) {
			mCurrentLevelIndex = 0;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		// The clouds sit in the lower camera-height band of the scene.
		float globalYOffset = SCENE_HEIGHT - CAMERA_HEIGHT;
		// Each cloud's y is globalYOffset (480) plus a fraction of 960. The first gets 480 + 9.6 =
		// 489.6 and the third 480 + 153.6 = 633.6.
		Cloud cloud = new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, 80,
				globalYOffset + SCENE_HEIGHT * 0.01f, true);
		cloud.addToLayer(mLayerStatics);
		
		cloud = new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, 680,
				globalYOffset + SCENE_HEIGHT * 0.09f, false);
		cloud.addToLayer(mLayerStatics);
		
		cloud = new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, 440,
				globalYOffset + SCENE_HEIGHT * 0.16f, true);
		cloud.addToLayer(mLayerStatics);
		
		cloud = new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, 280,
				globalYOffset + SCENE_HEIGHT * 0.03f, false);
		cloud.addToLayer(mLayerStatics);
		
		cloud = new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, 360,
				globalYOffset + SCENE_HEIGHT * 0.11f, false);
		cloud.addToLayer(mLayerStatics);
		
		cloud = new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, 104,
				globalYOffset + SCENE_HEIGHT * 0.06f, false);
		cloud.addToLayer(mLayerStatics);

		// Score
		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		// The score's entities go under a new Entity that is not attached to this scene;
		// mGameScore is still passed to every falling object.
		mGameScore.addToLayer(new Entity());
		mGameScore.setPosition(0, -10);
		
		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera, true);

		// The third handler applies a pending wallpaper offset during the scene's update instead
		// of in the thread that called onOffsetsChanged.
		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
		registerUpdateHandler(mFallingObjectsContainer);
		registerUpdateHandler(mCurrentLevel);
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (mCamera != null && mUpdateCameraPos) {
					mUpdateCameraPos = false;
					mFallingObjectsContainer.setCameraOffsetX(mCameraOffset);
				}
			}
		});
	}

	

	/**
	 * Real sensor readings are dropped unless tilt mode is on and a player exists.
	 */
	@Override
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData) {
		if (mAccelerometer && mPlayer != null) {
			mPlayer.onAccelerometerChanged(pAccelerometerData);
		}
	}

	/**
	 * Any finger-down in the scene makes the player jump and counts as handled; moves, ups, and
	 * touches with no player return false.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
		boolean handled = false;
		if (mPhysicsWorld != null) {
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
				if (mPlayer != null) {
					mPlayer.jump();
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * Each body's user data must be a PhysicsObject or null, since it is cast without a check.
	 * When both are set, each object hears of the other with its own body passed first. A contact
	 * that involves a body with no user data is ignored.
	 */
	@Override
	public void beginContact(Contact contact) {

		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Body b1 = fixtureA.getBody();
		Body b2 = fixtureB.getBody();
		PhysicsObject p1 = (PhysicsObject) b1.getUserData();
		PhysicsObject p2 = (PhysicsObject) b2.getUserData();
		
		if (p1 != null && p2 != null) {
			p1.onBeginContact(p2, b1, b2);
			p2.onBeginContact(p1, b2, b1);
		}
	}

	/**
	 * Mirrors beginContact for the end of a contact, with the same pairing and null rule.
	 */
	@Override
	public void endContact(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Body b1 = fixtureA.getBody();
		Body b2 = fixtureB.getBody();
		PhysicsObject p1 = (PhysicsObject) b1.getUserData();
		PhysicsObject p2 = (PhysicsObject) b2.getUserData();
		
		if (p1 != null && p2 != null) {
			p1.onEndContact(p2, b1, b2);
			p2.onEndContact(p1, b2, b1);
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	

	@Override
	public void onBackPressed() {
	}

	/**
	 * Pausing the world also clears its first-frame flag. The world is then removed from this
	 * scene's handlers and the engine is stopped.
	 */
	@Override
	public void onPauseGame() {
		stopMusic();
		mPhysicsWorld.setPaused(true);
		unregisterUpdateHandler(mPhysicsWorld);
		mEngine.stop();
	}

	/**
	 * Unpauses the world and registers it on the engine's current scene. Unregistering from this
	 * scene first keeps it from being stepped twice when that scene is this one.
	 * PauseablePhysicsWorld skips the first update after this.
	 */
	@Override
	public void onResumeGame() {
		mPhysicsWorld.setPaused(false);
		unregisterUpdateHandler(mPhysicsWorld);
		mEngine.getScene().registerUpdateHandler(mPhysicsWorld);
		mEngine.start();
	}

	@Override
	public void stopMusic() {
	}


	/**
	 * Returns level, achievements, score, burst type, high-score flag, player and minis to their
	 * start state. It also unregisters the level and the falling container, so they stop updating
	 * until they are registered again.
	 */
	protected void resetGame() {
		mAnimateAchievementsContainer.reset();
		if (mCurrentLevel != null) {
			mCurrentLevel.reset();
		}

		mNewHighScore = false;
		mCurrentBurstType = FallingObjectType.Acorn;
		unregisterUpdateHandler(mCurrentLevel);
		unregisterUpdateHandler(mFallingObjectsContainer);
		mGameScore.reset();

		if (mPlayer != null) {
			mPlayer.resetPlayer();
		}
		
		if (mMiniPlayer != null) {
			for (MiniPlayer miniPlayer : mMiniPlayer) {
				miniPlayer.reset();
			}
		}
	}

	/**
	 * Undoes onLoad: turns off the sensor, removes player and minis, unloads textures, removes
	 * trunk bodies and destroys falling objects. Player and minis end up null, so onLoad must run
	 * again before they are used.
	 */
	@Override
	public void onUnload() {
		mScreenShot = null;
		mAccelerometer = false;
		mEngine.disableAccelerometerSensor(mGameActivity);
		if (mPlayer != null) {
			mPlayer.removeHat();
			mPlayer.remove();
			mPlayer = null;
			Debug.d("mPlayer = null");
		}
		
		if (mMiniPlayer != null) {
			for (MiniPlayer miniPlayer : mMiniPlayer) {
				miniPlayer.remove();
			}
			mMiniPlayer = null;
		}
		
		mGameTextures.unloadGame();
		mGameTextures.unloadNuts();
		unloadGameTextures();

		for (PhysicsObject physicsObject : mStaticObjects) {
			physicsObject.removeFromWorld();
		}

		mStaticObjects.clear();
		
		mFallingObjectsContainer.destroyAllFallingObjects();
	}

	/**
	 * Loads the forest textures. unloadGameTextures must release whatever an override loads here.
	 */
	protected void loadGameTextures() {
		mGameTextures.loadForest();
	}

	protected void unloadGameTextures() {
		mGameTextures.unloadForest();
	}

	protected Music getAmbientMusic() {
		return mGameSounds.mAmbientMusic;
	}
	
	/**
	 * Hat id used for the player and minis in onLoad; 2 in this class.
	 */
	protected int getHatId() {
		return 2;
	}

	/**
	 * Minis and the player are built first, and they need the falling container from initScene.
	 * The player is placed at x 400 and y 576 (960 × 0.6) and given the hat. The world is
	 * unregistered before it is registered, so repeated loads leave one registration, and the
	 * level's initScene runs last.
	 */
	@Override
	public void onLoad() {
		int hatId = getHatId();
		
		addMiniPlayer(hatId);
		
		createPlayerWithHatParams(hatId);
		mGameTextures.loadGame();
		mGameTextures.loadNuts();
		loadGameTextures();
		if (mGameScore != null) {
			mGameScore.reset();
		}

		mCurrentBurstType = FallingObjectType.Acorn;

		mPlayer.setPosition(400, SCENE_HEIGHT *0.6f);
		mPlayer.removeHat();
		mPlayer.addHat(hatId);

		mPhysicsWorld.setPaused(false);
		unregisterUpdateHandler(mPhysicsWorld);
		registerUpdateHandler(mPhysicsWorld);
		
		mCurrentLevel.initScene(this);
	}

	/**
	 * Clears the three hat flags and the tracked player first so a previous hat does not carry
	 * over, then sets the one that matches the hat's description text.
	 */
	protected void createPlayerWithHatParams(int hatId) {
			mFallingObjectsContainer.mOneTimeCrack = false;
			mFallingObjectsContainer.mHasFishHat = false;
			mFallingObjectsContainer.mBouncePower = false;
			mFallingObjectsContainer.setPlayerToTrack(null);

			if (mGameTextures.mHatsDesc[hatId].equals("The Chef")) {
				mFallingObjectsContainer.mOneTimeCrack = true;
			}

			if (mGameTextures.mHatsDesc[hatId].equals("Smelly Dead Fish")) {
				mFallingObjectsContainer.mHasFishHat = true;
			}

			if (mGameTextures.mHatsDesc[hatId].equals("Crazy Squid")) {
				mFallingObjectsContainer.mBouncePower = true;
			}
			

			// The 1.15 scale for Mushroom Spore and the tracking for Jail Snitch apply only when
			// the runtime class is exactly GameWallpaperScene. Any subclass gets a player at scale
			// 1.0, though the flags above are still set.
			if (getClass().getName().equals(GameWallpaperScene.class.getName())) {
				if (mGameTextures.mHatsDesc[hatId].equals("Mushroom Spore")) {
					mPlayer = new Player(this, mLayerPlayerShade, mGameTextures, mGameSounds,
							mPhysicsWorld, 1.15f, mEngine);
				} else {
					mPlayer = new Player(this, mLayerPlayerShade, mGameTextures, mGameSounds,
							mPhysicsWorld, 1.0f, mEngine);
				
					if (mGameTextures.mHatsDesc[hatId].equals("Jail Snitch")) {
						mFallingObjectsContainer.setPlayerToTrack(mPlayer);
					}
				}
				
			} else {
				mPlayer = new Player(this, mLayerPlayerShade, mGameTextures, mGameSounds,
						mPhysicsWorld, 1.0f, mEngine);
			}
			Debug.d("Player was created");
			mPlayer.addToLayer(mLayerPlayer);
	}
	
	
	/**
	 * Creates four minis at random positions. With nine ids in mHatsMinis, they get hats 1, 3, 5
	 * and 7; hat 11 is the fallback for indexes past the end of that list.
	 */
	protected void addMiniPlayer(int hatId) {
		mMiniPlayer = new MiniPlayer[4];
		if (mMiniPlayer != null) {
			for (int i = 0; i < mMiniPlayer.length; i++) {
				mMiniPlayer[i] = new MiniPlayer(this, mLayerPlayerShade, mGameTextures, mGameSounds,
						mPhysicsWorld, mEngine);
				mMiniPlayer[i].mRandomPos = true;
				if (i < mHatsMinis.length) {
					mMiniPlayer[i].setHat(mHatsMinis[i]);
				} else {
					mMiniPlayer[i].setHat(11);
				}
				
				mMiniPlayer[i].addToLayer(mLayerPlayer);
			}
		}
	}

	

	/**
	 * The trunk is recorded in mStaticObjects so onUnload can remove its body.
	 */
	@Override
	public void addTreeTrunk(float x, float y) {
		TreeTrunk trunk = new TreeTrunk(this, mGameTextures, mGameSounds, mPhysicsWorld, x, y, mEngine);
		trunk.addToLayer(mLayerStatics);
		mStaticObjects.add(trunk);
	}

	
	/**
	 * Falling objects get the shared score and container and go into mLayerFalling; the scene
	 * keeps no reference to them.
	 */
	@Override
	public void addClock(float x) {
		FallingObject clockItem = new FallingClock(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		clockItem.addToLayer(mLayerFalling);		
	}

	@Override
	public void addAcorn(float x) {
		FoodFallingObject foodItem = new Acorn(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		// Set on the first acorn and never cleared in this class.
		if (!mAddedAcorn) {
			mAddedAcorn = true;
		}
	}
	
	/**
	 * The hit-count variants set mHitCount and mIgnoreEatCount before the object is added to its
	 * layer.
	 */
	@Override
	public void addAcornWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new Acorn(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}
	
	/**
	 * Queues the current burst type on the level, with -1 as the max velocity argument.
	 */
	@Override
	public void queueNutBurstWithHitCount(float x, float addAfterTime, int hitCount) {
		mCurrentLevel.queueFallingObject(mCurrentBurstType, x, addAfterTime, hitCount, -1);
	}
	
	/**
	 * Queues with a hit count of 0.
	 */
	@Override
	public void queueFalling(FallingObjectType fallingType, float x, float addAfterTime,
			float maxVelocity) {
		mCurrentLevel.queueFallingObject(fallingType, x, addAfterTime, 0, maxVelocity);
	}

	/**
	 * Steps through Acorn, Walnut, Macadamia and GoldenAcorn; once it reaches GoldenAcorn, later
	 * calls leave it unchanged.
	 */
	@Override
	public void toggleBurstMode() {
		if (mCurrentBurstType == FallingObjectType.Acorn) {
			mCurrentBurstType = FallingObjectType.Walnut;
		} else if (mCurrentBurstType == FallingObjectType.Walnut) {
			mCurrentBurstType = FallingObjectType.Macadamia;
		}else if (mCurrentBurstType == FallingObjectType.Macadamia) {
			mCurrentBurstType = FallingObjectType.GoldenAcorn;
		}
	}
	
	@Override
	public void addGoldenAcorn(float x) {
	}
	
	@Override
	public void addGoldenAcornWithHitCount(float x, int hitCount) {
	}

	/**
	 * Returns the new nut so the caller can adjust it after it is added.
	 */
	@Override
	public FoodFallingObject addMacademia(float x) {
		FoodFallingObject foodItem = new Macadamia(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		return foodItem;
	}
	
	@Override
	public void addMacadamiaWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new Macadamia(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}

	@Override
	public FoodFallingObject addWalnut(float x) {
		FoodFallingObject foodItem = new Walnut(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		return foodItem;
	}
	
	@Override
	public void addWalnutWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new Walnut(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}
	
	@Override
	public FoodFallingObject addPecan(float x) {
		FoodFallingObject foodItem = new Pecan(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		return foodItem;
	}
	
	@Override
	public FoodFallingObject addAlmond(float x) {
		FoodFallingObject foodItem = new Almond(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		return foodItem;
	}

	@Override
	public FoodFallingObject addPistachio(float x) {
		FoodFallingObject foodItem = new Pistachio(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		return foodItem;
	}

	@Override
	public FoodFallingObject addChestNut(float x) {
		FoodFallingObject foodItem = new ChestNut(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		return foodItem;
	}
	
	@Override
	public FoodFallingObject addPeaNut(float x) {
		FoodFallingObject foodItem = new Peanut(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
		return foodItem;
	}
	
	@Override
	public void addIronAcorn(float x) {
		FoodFallingObject foodItem = new IronAcorn(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.addToLayer(mLayerFalling);
	}

	@Override
	public void addRockRed(float x) {
		FallingObject rockItem = new FallingRockRed(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		rockItem.addToLayer(mLayerFalling);	}

	@Override
	public void addRockGray(float x) {
		FallingObject rockItem = new FallingRockGray(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		rockItem.addToLayer(mLayerFalling);	
	}
	
	@Override
	public void addRockGraySpeed(float x, float velocity) {
		FallingObject rockItem = new FallingRockGray(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		// The max velocity is set before the rock is added to its layer.
		rockItem.setMaxVelocity(velocity);
		rockItem.addToLayer(mLayerFalling);	
	}
	
	@Override
	public void addPecanWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new Pecan(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}

	@Override
	public void addAlmondWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new Almond(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}

	@Override
	public void addPistachioWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new Pistachio(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}

	@Override
	public void addChestNutWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new ChestNut(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}
	
	@Override
	public void addPeaNutWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new Peanut(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}
	
	@Override
	public void addIronAcornWithHitCount(float x, int hitCount) {
		FoodFallingObject foodItem = new IronAcorn(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine, mGameScore,
				mFallingObjectsContainer, x);
		foodItem.mHitCount = hitCount;
		foodItem.mIgnoreEatCount = true;
		foodItem.addToLayer(mLayerFalling);
	}
	
	
	

	@Override
	public void onNoMoreFallingObjects() {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void showDangerSign() {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void showNutCracker() {
	}

	@Override
	public void showTutorialInfo() {
	}

	/**
	 * Adds an iron acorn only when the player wears a helmet, so a player must exist.
	 */
	@Override
	public void addRandomIronAcorn() {
			if (mPlayer.hasHelmet()) {
				addIronAcorn(-1);
			}
	}

	/**
	 * Like the other random adders, it passes -1 as x to the matching add method.
	 */
	@Override
	public void addRandomPecan() {
		addPecan(-1);		
	}

	@Override
	public void addRandomAlmond() {
		addAlmond(-1);		
	}

	@Override
	public void addRandomPistachio() {
		addPistachio(-1);
	}

	@Override
	public void addRandomPeanut() {
		addPeaNut(-1);		
	}

	
	@Override
	public ITextureRegion getShadeTextureRegion() {
		return mGameTextures.mTextureRegionShade;
	}

	@Override
	public SpritePool getShadeSpritePool() {
		return mGameTextures.mSpriteShadePool;
	}

	/**
	 * Forwards both setColor calls to the wrapped background sprite, so tinting this entity tints
	 * the background.
	 */
	class DummyBackgroundEntity extends Entity {

		Sprite mSpriteBackground;

		public DummyBackgroundEntity(Sprite pSpriteBackground) {
			super();
			mSpriteBackground = pSpriteBackground;
		}

		@Override
		public void setColor(float pRed, float pGreen, float pBlue) {
			mSpriteBackground.setColor(pRed, pGreen, pBlue);
		}

		@Override
		public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
			mSpriteBackground.setColor(pRed, pGreen, pBlue, pAlpha);
		}
	}

	/**
	 * Fixed-step world at FPS steps per second that can be paused. mRun starts false and is
	 * cleared by every pause, so the first onUpdate afterwards only sets mRun, and that frame's
	 * elapsed time is not simulated.
	 */
	public class PauseablePhysicsWorld extends FixedStepPhysicsWorld {
		protected boolean mPaused;
		// ====================================================
		// VARIABLES
		// ====================================================

		private boolean mRun = false;

		// ===========================================================
		// CONSTRUCTORS
		// ===========================================================

		public PauseablePhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
			super(FPS, pGravity, pAllowSleep);
		}

		public PauseablePhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep,
				final int pVelocityIterations, final int pPositionIterations) {
			super(FPS, pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		}

		// ===========================================================
		// METHODS FOR/FROM SUPERCLASS/INTERFACES
		// ===========================================================

		@Override
		public void onUpdate(final float pSecondsElapsed) {
			// Example: after setPaused(true) and then setPaused(false), the next onUpdate sets
			// mRun and the one after it calls super.onUpdate.
			if (!this.mPaused) {
				if (this.mRun) {
					super.onUpdate(pSecondsElapsed);
				} else {
					this.mRun = true;
				}
			}
		}

		public boolean isPaused() {
			return this.mPaused;
		}

		public void setPaused(final boolean pPaused) {
			this.mPaused = pPaused;
			if (pPaused) {
				this.mRun = false;
			}
		}
	}

	@Override
	public void showEndGameMenu() {
	}
	
	@Override
	public void onEatClock() {
	}

	/**
	 * Adds a clock only when the player has the beer hat, so a player must exist.
	 */
	@Override
	public void addRandomClock() {
		if (mPlayer.hasBeerHat()) {
			addClock(-1);
		}
	}

	/**
	 * Keeps the grabbed bitmap, replacing any earlier one.
	 */
	@Override
	public void onScreenGrabbed(Bitmap pBitmap, GL10 pGL) {
		Debug.d("onScreenGrabbed");
		mScreenShot = pBitmap;
	}

	@Override
	public void onScreenGrabFailed(Exception pException) {
		Debug.d("onScreenGrabFailed: " + pException.getMessage());
		mScreenShot = null;
	}
	
	@Override
	public void onFoodTouchGround(FoodFallingObject fallingObject) {
	}

	@Override
	public void onNoFallingObjects() {
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		return false;
	}
	
	/**
	 * Stops the falling container from tracking the player, which ends the tracking that
	 * createPlayerWithHatParams sets for Jail Snitch.
	 */
	@Override
	public void triggerPassedSeconds() {
		if (mFallingObjectsContainer  != null) {
			mFallingObjectsContainer .setPlayerToTrack(null);
		}
	}

	@Override
	public void timeIsUp() {
	}

	@Override
	public void tenSecondsRemaining() {
	}

	@Override
	public void showComboMaster() {
	}

	/**
	 * HUD with left and right buttons that write a fixed x into the shared fake reading. Each
	 * button remembers the pointer holding it. Both held means stop, and releasing one while the
	 * other is held moves toward the held side.
	 */
	public class LeftRightControl extends HUD implements IOnSceneTouchListener {

		private static final int INVALID_POINTER_ID = -1;

		Sprite mLeft;
		Sprite mRight;

		int mLeftPointerId = INVALID_POINTER_ID;
		int mRightPointerId = INVALID_POINTER_ID;

		/**
		 * x magnitude sent while a button is held, about a third of Earth gravity.
		 */
		final float power = 3;

		public LeftRightControl() {
			super();

			setCamera(GameWallpaperScene.this.mCamera);

			// The left button uses a flipped deep copy, so flipping does not also flip the region
			// the right button draws.
			TextureRegion flip = mGameTextures.mTextureRegionJoyStickLeft.deepCopy();
			flip.setFlippedHorizontal(true);
			float paddingX = 10;
			float paddingY = 10;

			// Every 0.25 s the current reading is sent to the player again, so a held button keeps
			// pushing even without new touch events.
			registerUpdateHandler(new TimerHandler(0.25f, true, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (mPlayer != null) {
						mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
					}
					
				}
			}));

			mLeft = new Sprite(paddingX, CAMERA_HEIGHT
					- mGameTextures.mTextureRegionJoyStickLeft.getHeight() - paddingY, flip) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					boolean retVal = false;
					if (pSceneTouchEvent.isActionDown()) {
						mLeftPointerId = pSceneTouchEvent.getPointerID();
					}
					// A move with no owner yet takes ownership, so a finger sliding onto the
					// button presses it.
					if (pSceneTouchEvent.isActionMove()) {
						if (mLeftPointerId == INVALID_POINTER_ID) {
							mLeftPointerId = pSceneTouchEvent.getPointerID();
						}
					}
					
					if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
						setColor(0.5f, 1, 0.5f);
						if (mRightPointerId != INVALID_POINTER_ID) {
							stopMoving();
						} else {
							moveLeft();
						}
						retVal = true;
					} else {
						// Any other action releases this button and falls back to the other
						// button's direction if that one is still held.
						if (mRightPointerId == INVALID_POINTER_ID) {
							stopMoving();
						} else {
							moveRight();
						}
						
						mLeftPointerId = INVALID_POINTER_ID;
						setColor(1, 1, 1);
					}
					if (mPlayer != null) {
						mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
					}
					return retVal;
				}
			};

			// Mirror of the left button, placed 10 pixels from the camera's right and bottom
			// edges.
			mRight = new Sprite(
					CAMERA_WIDTH - mGameTextures.mTextureRegionJoyStickLeft.getWidth() - paddingX,
					CAMERA_HEIGHT - mGameTextures.mTextureRegionJoyStickLeft.getHeight() - paddingY,
					mGameTextures.mTextureRegionJoyStickLeft) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					boolean retVal = false;
					if (pSceneTouchEvent.isActionDown()) {
						mRightPointerId = pSceneTouchEvent.getPointerID();
					}
					if (pSceneTouchEvent.isActionMove()) {
						if (mRightPointerId == INVALID_POINTER_ID) {
							mRightPointerId = pSceneTouchEvent.getPointerID();
						}
					}
					if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
						setColor(0.5f, 1, 0.5f);
						if (mLeftPointerId != INVALID_POINTER_ID) {
							stopMoving();
						} else {
							moveRight();
						}
						retVal = true;
					} else {
						if (mLeftPointerId == INVALID_POINTER_ID) {
							stopMoving();
						} else {
							moveLeft();
						}
						
						mRightPointerId = INVALID_POINTER_ID;
						setColor(1, 1, 1);
					}
					if (mPlayer != null) {
						mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
					}
					return retVal;
				}
			};

			// Touches that neither button handles reach onSceneTouchEvent below.
			setOnSceneTouchListener(this);
			registerTouchArea(mLeft);
			registerTouchArea(mRight);
			attachChild(mLeft);
			attachChild(mRight);

			// With binding off, events go to whatever area lies under the pointer and are not tied
			// to the area where the touch began, so a finger that slides off a button ends up in
			// onSceneTouchEvent.
			this.setTouchAreaBindingEnabled(false);
		}

		/**
		 * The buttons only ever set x to -power, +power or 0, always with y 0.
		 */
		private void moveLeft() {
			mFakeAccelerometerData.setY(0);
			mFakeAccelerometerData.setX(-power);
		}

		private void moveRight() {
			mFakeAccelerometerData.setY(0);
			mFakeAccelerometerData.setX(power);
		}

		private void stopMoving() {
			mFakeAccelerometerData.setY(0);
			mFakeAccelerometerData.setX(0);
		}

		/**
		 * Any event from a pointer that holds a button, even a move, releases that button when it
		 * lands outside the buttons. Motion then follows the other button, as in the buttons' own
		 * release handling. It always returns false, so the event is never consumed here.
		 */
		@Override
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

			int pointerID = pSceneTouchEvent.getPointerID();
			if (pointerID == mLeftPointerId) {
				mLeftPointerId = INVALID_POINTER_ID;
				mLeft.setColor(1, 1, 1);
				if (mRightPointerId == INVALID_POINTER_ID) {
					stopMoving();
				} else {
					moveRight();
				}
				if (mPlayer != null) {
					mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
				}
			} else if (pointerID == mRightPointerId) {
				mRightPointerId = INVALID_POINTER_ID;
				mRight.setColor(1, 1, 1);
				if (mLeftPointerId == INVALID_POINTER_ID) {
					stopMoving();
				} else {
					moveLeft();
				}
				if (mPlayer != null) {
					mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
				}
			}

			return false;
		}
	}
}
