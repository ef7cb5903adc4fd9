/*
 * Runs one timed round of the falling-nut game. It builds a layered scene over a Box2D world and
 * spawns nuts, rocks and clocks when the level asks through the add and queue methods. It turns
 * tilt, an analog stick or left/right buttons into AccelerationData for Player, and a tap makes
 * the player jump. Camera moves are BounceCamera update handlers: load scrolls down and then
 * starts the level and timer, pause and end-game scroll up and open a menu as a child scene, and
 * resume scrolls back. mBouncePauseResumeFinished stays false while a move runs, which blocks
 * further pause and resume requests. A restart runs resetGame, then onUnload, then onLoad.
 */
package com.quarirex.noogranuts.scenes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.objects.AnimateAchievement;
import com.quarirex.noogranuts.objects.AnimateAchievementsContainer;
import com.quarirex.noogranuts.objects.Cloud;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.GameScoreReport;
import com.quarirex.noogranuts.objects.GameTimer;
import com.quarirex.noogranuts.objects.physics.PhysicsObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObject;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.falling.clocks.FallingClock;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Acorn;
import com.quarirex.noogranuts.objects.physics.falling.nuts.Almond;
import com.quarirex.noogranuts.objects.physics.falling.nuts.ChestNut;
import com.quarirex.noogranuts.objects.physics.falling.nuts.GoldenAcorn;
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
import com.quarirex.noogranuts.utils.ScalableAnimatedSpriteMenuItem;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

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
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.entity.util.ScreenGrabber.IScreenGrabberCallback;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicInOut;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseExponentialIn;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * The scene is its own listener for Box2D contacts, scene and area touches, menu clicks, the
 * acceleration sensor and screen grabs, so all of those callbacks land in the methods below and
 * share this object's fields.
 */
public class GameClassicScene extends AbstractGameBase implements IAccelerationListener, ContactListener,
IOnSceneTouchListener, IOnAreaTouchListener, IOnMenuItemClickListener,IScreenGrabberCallback {

	//===========================================================
	// Constants
	//===========================================================
	
	protected static final int MENU_CANCEL = 0;
	/**
	 * IDs are chained from MENU_CANCEL, giving CANCEL 0, QUIT 1, NEXT 2, TOGGLE_SOUND 3,
	 * TOGGLE_MUSIC 4, POST_FACEBOOK 5, RESTART 6, SHOP 7, NEXTLEVEL 8 and NEXTLEVEL_PURCHASE 9.
	 * onMenuItemClicked switches on these values, so each must stay distinct from the others.
	 */
	protected static final int MENU_QUIT = MENU_CANCEL + 1;
	protected static final int MENU_NEXT = MENU_QUIT + 1;
	protected static final int MENU_TOGGLE_SOUND = MENU_NEXT + 1;
	protected static final int MENU_TOGGLE_MUSIC = MENU_TOGGLE_SOUND + 1;
	protected static final int MENU_POST_FACEBOOK = MENU_TOGGLE_MUSIC + 1;
	protected static final int MENU_RESTART = MENU_POST_FACEBOOK + 1;
	protected static final int MENU_SHOP = MENU_RESTART + 1;
	protected static final int MENU_NEXTLEVEL = MENU_SHOP + 1;
	protected static final int MENU_NEXTLEVEL_PURCHASE = MENU_NEXTLEVEL + 1;
	
	//===========================================================
	// Fields
	//===========================================================
	protected boolean mShouldDisplayPauseButton = true;
	/**
	 * Gravity is (0, GRAVITY_EARTH), about 9.81 along +y, which points down the screen, so bodies
	 * fall toward the ground sprite. The world only steps while it is unpaused and registered as
	 * an update handler. onLoad, the resume bounce and onResumeGame register it; the pause and
	 * end-game bounces and onPauseGame unregister it.
	 */
	protected final PauseablePhysicsWorld mPhysicsWorld = new PauseablePhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH),
	true); // true-> sleep bodies that are not moving
	/**
	 * Replaced by a fresh HUD in initScene before the score, timer and pause button are added to
	 * it. The camera only shows it once BounceCameraLoad finishes.
	 */
	protected HUD mControlsScene = new HUD();
	protected GameScore mGameScore;
	protected GameTimer mGameTimer;
	protected FallingObjectsContainer mFallingObjectsContainer;
	protected LeftRightControl mLeftRightControl;
	protected AnalogOnScreenControl mAnalogOnScreenControl;
	protected MenuScene mMenuScene;
	protected MenuScene mMenuEndGame;
	/**
	 * Index of mCurrentLevel in mLevels. The skip price and the star lookup for the following
	 * level (index + 1) are both computed from it.
	 */
	protected int mCurrentLevelIndex = 0;
	Sprite mBackgroundSprite;
	Sprite mGrassBackSprite;
	Sprite mGrassFrontSprite;
	Sprite mGroundSprite;
	NoograLevel mCurrentLevel;

	/**
	 * Level list from the activity's loader; initScene selects and resets entry 0.
	 */
	ArrayList<NoograLevel> mLevels;
	/**
	 * Render layers. Their attach order in initScene is their draw order, so shades draw under
	 * trunks and clouds, which draw under the player and the falling objects.
	 */
	Entity mLayerPlayerShade = new Entity();
	Entity mLayerStatics = new Entity();
	Entity mLayerPlayer = new Entity();
	protected Player mPlayer;
	ScreenGrabber mScreenCapture = new ScreenGrabber();
	/**
	 * Joystick jump state. mJoyJump is set while the stick is held up past the jump threshold, and
	 * mLastJumpTime, in nanoseconds, spaces out repeated jumps.
	 */
	boolean mJoyJump = false;
	long mLastJumpTime = System.nanoTime();
	/**
	 * True only while tilt is the active control. onAccelerationChanged drops sensor data when it
	 * is false, so a late sensor event does not fight the on-screen controls.
	 */
	boolean mAccelerometer = false;

	/**
	 * False while a camera bounce is pending or running. The load, pause, resume and end-game
	 * handlers set it true in onFinish. onBackPressed and the Resume item do nothing while it is
	 * false, so a second press cannot start a competing camera move.
	 */
	public boolean mBouncePauseResumeFinished = false;
	BounceCameraPause mBounceCameraPause = new BounceCameraPause();
	/**
	 * These handlers are built during field initialisation, while mCamera, mGameActivity,
	 * mFallingObjectsContainer and mMenuScene are still null. The load and resume constructors
	 * call reset, and reset's null checks keep that first call from touching the camera, ads or
	 * menus.
	 */
	BounceCameraResume mBounceCameraResume = new BounceCameraResume();
	BounceCameraNextLevel mBounceCameraNextLevel = new BounceCameraNextLevel();
	BounceCameraEndGame mBounceCameraEndGame = new BounceCameraEndGame();
	protected boolean mIsPauseEnabled = true;

	AnimatedSprite mSpriteTutorial;

	MenuScene mMenuSceneInfoTutorial;
	Sprite mSpriteInfo;
	Sprite mSpriteWindowScore;
	Sprite mTextHowToPlay;
	Sprite mTextTilt;
	Sprite mTextJump;
	MiniPlayer[] mMiniPlayer;

	/**
	 * Score shown on the end menu, captured each time that menu prepares its animations. Posting
	 * and the share message read this value rather than the live score.
	 */
	int mScoreToPost = 0;

	AnimatedSpriteMenuItem mToggleMusicMenuItem;
	AnimatedSpriteMenuItem mToggleSoundMenuItem;

	/**
	 * Hung on a 0.5 s DelayModifier of the high-score sprite, so the sound plays half a second
	 * after the end menu starts showing a new best.
	 */
	IEntityModifier.IEntityModifierListener mHighScoreSoundPlay =  new IEntityModifier.IEntityModifierListener() {

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			// nothing
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mGameSounds.mHighScoreSound.play();
		}
	};

	/**
	 * Coins granted by timeIsUp. addAchievements turns a positive value into the last banner, and
	 * resetGame clears it.
	 */
	int mCoinsEarned = 0;
	Random mRandom = new Random();
	/**
	 * Set false when showEndGameMenu shows a full-screen ad, which suppresses the shop incentive
	 * dialog for that same end screen.
	 */
	boolean mShouldDisplayIncentive = true;
	/**
	 * One queued end-screen banner: the text and sprite to place in the banner rectangle, plus
	 * next, the listener run when its slide-up finishes. next pops the following banner, and it is
	 * null for the last one so the chain stops.
	 */
	class AnimAchive{

		public IEntityModifierListener next;
		public Sprite sprt;
		public Text txt;
		
	}
	
	/**
	 * Banner queue for the current end screen, and the cursor of the next banner to pop. Both are
	 * rebuilt each time the end menu prepares its animations.
	 */
	final ArrayList<AnimAchive> mAchievments = new ArrayList<GameClassicScene.AnimAchive>();
	int mAchievmentsIdx = 0;
	
	/**
	 * Tutorial page counter. It is 0 before the first OK press, then 1 and 2, and
	 * handleTutorialNextButton closes the tutorial on the press made at 2.
	 */
	int mTutorialMenuCount = 0;
	/**
	 * True from the ten-second warning until timeIsUp or resetGame. Pause and resume read it to
	 * decide whether to pause or resume the looping tick sound.
	 */
	boolean mTickIsPlaying = false;

	/**
	 * Snapshots of the stored achievement flags, read in onLoad and resetGame. The end menu adds a
	 * banner only for an unlocked achievement whose snapshot was false, that is, one gained during
	 * this round.
	 */
	boolean mHas1000Score = false;
	boolean mHasPecan = false;
	boolean mHasAlmond = false;
	boolean mHasClock = false;

	
	/**
	 * Sets every item's alpha to 0 so items start invisible. The anonymous subclasses below call
	 * super first and then add their own layout.
	 */
	class GameMenuAnimator extends AlphaMenuAnimator{

		@Override
		public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
				float pCameraWidth, float pCameraHeight) {
			final int menuItemCount = pMenuItems.size();

			for(int i = 0; i < menuItemCount; i++) {
				pMenuItems.get(i).setAlpha(0);
			}
		}
		
	};
	
	/**
	 * Drives the opening scroll; onLoad resets it and registers it again.
	 */
	BounceCameraLoad mBounceCameraLoad = new BounceCameraLoad(); 

	AccelerationData mKeyAccelerometerData = new AccelerationData(0);
	

	/**
	 * Tree trunks added by addTreeTrunk. onUnload removes their bodies from the world and clears
	 * the list; falling objects are cleaned up by the container instead.
	 */
	ArrayList<PhysicsObject> mStaticObjects = new ArrayList<PhysicsObject>();

	boolean mAddedAcorn = false;
	/**
	 * Nut type used by queueNutBurstWithHitCount. toggleBurstMode steps it Acorn, Walnut,
	 * Macadamia, GoldenAcorn and then leaves it there; onLoad and resetGame set it back to Acorn.
	 */
	NoograLevel.FallingObjectType mCurrentBurstType = NoograLevel.FallingObjectType.Acorn;
	/**
	 * Set by timeIsUp when the round beat the stored best score. The end menu shows the sliding
	 * high-score sprite only when it is true.
	 */
	boolean mNewHighScore = false;
	/**
	 * Container handed to every pooled AnimateAchievement; resetGame resets it.
	 */
	AnimateAchievementsContainer mAnimateAchievementsContainer = new AnimateAchievementsContainer();

	/**
	 * Clocks eaten this round, counted by onEatClock. Two or more unlock the clock achievement in
	 * updateAchievements.
	 */
	int mClocksEatCount = 0;
	/**
	 * Last screen grab. onScreenGrabbed sets it; a failed grab and onUnload clear it to null.
	 */
	Bitmap mScreenShot = null;
	
	
	Camera mCamera;
	GameTextures mGameTextures;
	GameSounds mGameSounds;
	GameActivity mGameActivity;
	Engine mEngine;
	GameMenuScene mGameMenuScene;

	
	Sprite mCoinSprite;
	Text mTextCoins;
	/**
	 * Synthetic acceleration shared by the joystick and the left/right buttons. They write X and Y
	 * here and pass the object to Player.onAccelerometerChanged in place of sensor data.
	 */
	AccelerationData mFakeAccelerometerData;
	//===========================================================
	// Constructors
	//===========================================================
	
	public GameClassicScene(GameActivity gameActivity,Engine engine,GameTextures gameTextures,GameSounds gameSounds,GameMenuScene gameMenuScene){
		// super(engine) runs before the field initialisers, which build the BounceCamera handlers
		// while mCamera is still null. The assignments below must come before initScene, which
		// uses every one of them.
		super(engine);

		mCamera = engine.getCamera();
		mGameTextures = gameTextures;
		mGameSounds = gameSounds;
		mGameActivity = gameActivity;
		mEngine = engine;
		mGameMenuScene = gameMenuScene;
		mCoinSprite = new Sprite(0, 0, mGameTextures.mTextureRegionCoin, mEngine.getVertexBufferObjectManager());
		
		// AndEngine sizes a Text's buffer from its initial string. This string matches what
		// addAchievements writes at the 100-coin cap, so it reserves room for every coin message
		// that method can produce.
		mTextCoins =  new Text(0, 0, mGameTextures.mFont, "You've Earned 100 Noogra Coins!", mEngine.getVertexBufferObjectManager());
		// The current display rotation is stored in the fake data object, since AccelerationData
		// takes one at construction.
		int orientation = ((WindowManager) mGameActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		mFakeAccelerometerData = new AccelerationData(orientation);
		
		// initScene replaces mControlsScene, so the pause HUD is built and attached only after it
		// has run.
		this.initScene();
		mPauseButtonHUD = new PauseButtonHUD();
		// Attached with modal draw, update and touch all off, so the score and timer on
		// mControlsScene keep drawing and taking touches beside the pause button.
		if (mShouldDisplayPauseButton){
			mControlsScene.setChildScene(mPauseButtonHUD,false,false,false);
		}
	}

	@Override
	public void takeScreenShot(){
		Debug.d("Taking ScreenShot");
	}
	

	/**
	 * Switches to the sensor. The joystick and arrow references are dropped, and the attached
	 * control HUD is removed on the update thread through postRunnable. The sensor is then enabled
	 * with this scene as listener, and mAccelerometer lets its events through.
	 */
	@Override
	public void useTilt(){
		if ((mAnalogOnScreenControl != null) || (mLeftRightControl != null)){
			mLeftRightControl = null;
			mAnalogOnScreenControl = null;
			
			postRunnable(new Runnable(){

				@Override
				public void run() {
					clearChildScene();
				}});
		}
		mEngine.enableAccelerationSensor(mGameActivity,this);
		mAccelerometer = true;
	}

	/**
	 * Switches to the analog stick. The fake data is zeroed and pushed to the player, and the
	 * player is stopped, so no sideways push from the previous control carries over. Without a
	 * player nothing is attached; onLoad calls updateControl after creating one.
	 */
	@Override
	public void useJoystick(){
		mLeftRightControl = null;
		mAccelerometer = false;
		mEngine.disableAccelerationSensor(mGameActivity);
		if (mPlayer != null){
				mFakeAccelerometerData.setX(0);
				mFakeAccelerometerData.setY(0);
				mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
				mPlayer.stopMoving();
				initOnScreenControls(this);
			
			
		}
	}

	/**
	 * Same as useJoystick but for the left/right buttons, except that a new LeftRightControl is
	 * built on every call and replaces the current child scene.
	 */
	@Override
	public void useArrows(){
		mAnalogOnScreenControl = null;
		mAccelerometer = false;
		mEngine.disableAccelerationSensor(mGameActivity);
		if (mPlayer != null){
			mFakeAccelerometerData.setX(0);
			mFakeAccelerometerData.setY(0);
			mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
			mPlayer.stopMoving();
			mLeftRightControl = new LeftRightControl();
			setChildScene(mLeftRightControl,false,false,false);
		}
	}

	//===========================================================
	// Methods for/from SuperClass/Interfaces
	//===========================================================

	class DummyBackgroundEntity extends Entity{
		/**
		 * The wrapped sprite takes every setColor call made on this entity, so code that tints an
		 * entity recolours the background sprite.
		 */
		Sprite mSpriteBackground;
		
		public DummyBackgroundEntity(Sprite sprite){
			mSpriteBackground = sprite;
		}
		
		@Override
		public void setColor(float r, float g, float b){
			mSpriteBackground.setColor(r, g, b);
		}
		
		@Override
		public void setColor(float r, float g, float b, float a){
			mSpriteBackground.setColor(r, g, b, a);
		}
	}

	/**
	 * The stick is built once and reused across control switches and reloads, and mJoyJump is
	 * cleared only when it is built. The knob position is refreshed before the control is attached
	 * as a non-modal child scene.
	 */
	private void initOnScreenControls(final Scene scene) {
		if (mAnalogOnScreenControl == null){
			mJoyJump = false;
			// The base sits 5 px from the left and bottom edges of the camera. 0.1 is the number
			// of seconds between onControlChange calls while the knob is held.
			mAnalogOnScreenControl = new AnalogOnScreenControl(5, CAMERA_HEIGHT - mGameTextures.mTextureRegionJoyStickBase.getHeight() - 5, mCamera,
					mGameTextures.mTextureRegionJoyStickBase, mGameTextures.mTextureRegionJoyStickKnob, 0.1f, mEngine.getVertexBufferObjectManager(), new IAnalogOnScreenControlListener() {
				@Override
				public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {
					float valueX = pValueX;
					float valueY = pValueY;
					// Squaring the value while keeping its sign softens small movements, while
					// full deflection stays at ±1.
					valueX = Math.signum(valueX) * valueX * valueX;
					// Y is negative when the stick points up. Past -0.75 the player jumps, and if
					// the stick stays there it jumps again once more than 1.5 s (1.5e9 ns) have
					// passed. Going back above -0.1 clears mJoyJump, so the next push jumps at
					// once. Example: held at -0.8, it jumps at t=0 and t=1.6 s but not at t=1.0 s;
					// between -0.75 and -0.1 nothing changes.
					if (valueY < -0.75f){
						long elapsedTime = mJoyJump ? Math.abs(System.nanoTime() - mLastJumpTime) : 0;
						if (!mJoyJump || (elapsedTime> 1500000000.0f)){
							mJoyJump = true;
							mPlayer.jump();mLastJumpTime = System.nanoTime();
						}
					}else if (valueY > -0.1f){
						mJoyJump = false;
					}
					// Both axes are scaled to half of earth gravity. Full deflection gives about
					// ±4.9, and a half-way X of 0.5, squared to 0.25, gives about 1.23. Y is
					// scaled but not squared.
					mFakeAccelerometerData.setY (valueY*SensorManager.GRAVITY_EARTH*0.5f);
					mFakeAccelerometerData.setX(valueX*SensorManager.GRAVITY_EARTH*0.5f);
					if (mPlayer != null)
						mPlayer.onAccelerometerChanged(mFakeAccelerometerData);
				}
				@Override
				public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl) {
				
				}
			});
			// The base is drawn at 45% opacity, and both base and knob are enlarged 1.5 times. The
			// base scales about its point (0, 128) instead of its centre.
			mAnalogOnScreenControl.getControlBase().setAlpha(0.45f);
			mAnalogOnScreenControl.getControlBase().setScaleCenter(0, 128);
			mAnalogOnScreenControl.getControlBase().setScale(1.5f);
			mAnalogOnScreenControl.getControlKnob().setScale(1.5f);
		}
		mAnalogOnScreenControl.refreshControlKnobPosition();
		scene.setChildScene(mAnalogOnScreenControl,false,false,false);
	}
	/**
	 * Builds what lives for the scene's whole life: pause menu, background, grass and ground,
	 * render layers, the four boundary bodies, clouds, and the HUD with score and timer. The
	 * player, trunks and falling objects are created per round by onLoad and the add methods.
	 */
	protected void initScene(){
		this.createMenuScene();
		this.mPhysicsWorld.setContinuousPhysics(true);
		this.setBackgroundEnabled(true);
		// The background is 160 px wider than the camera and starts 80 px left of it, so it
		// overhangs 80 px on each side.
		mBackgroundSprite = new Sprite((-80), 0, CAMERA_WIDTH + 160, CAMERA_HEIGHT, mGameTextures.mTextureRegionBackground, mEngine.getVertexBufferObjectManager());
		this.setBackground(new SpriteBackground(mBackgroundSprite));
		// The back grass sits on top of the ground strip, shifted 30 px down so its base overlaps
		// the ground.
		this.attachChild(mGrassBackSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGround.getHeight() - mGameTextures.mTextureRegionGrassBack.getHeight() + 30, mGameTextures.mTextureRegionGrassBack, mEngine.getVertexBufferObjectManager()));
		this.attachChild(mGroundSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGround.getHeight(), mGameTextures.mTextureRegionGround.getWidth(),
				mGameTextures.mTextureRegionGround.getHeight(), mGameTextures.mTextureRegionGround, mEngine.getVertexBufferObjectManager()));
		this.attachChild(mLayerPlayerShade);
		this.attachChild(mLayerStatics);
		this.attachChild(mLayerPlayer);
		this.attachChild(mLayerFalling);
		this.attachChild(mLayerTop);
		this.attachChild(mLayerTopMost);
		// The front grass is attached last, so it draws over the player and the falling objects.
		// Its bottom edge ends 3 px below the scene's bottom.
		this.attachChild(mGrassFrontSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGrassFront.getHeight() + 3, mGameTextures.mTextureRegionGrassFront.getWidth(),
				mGameTextures.mTextureRegionGrassFront.getHeight(), mGameTextures.mTextureRegionGrassFront, mEngine.getVertexBufferObjectManager()));

		// Routes Box2D begin and end contacts to beginContact and endContact below, which forward
		// them to the PhysicsObjects.
		this.mPhysicsWorld.setContactListener(this);

		// Boundary objects around the play area. They are not kept in mStaticObjects, so onUnload
		// leaves them in the world across rounds.
		new BottomBoundary(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine).addToLayer(this);
		
		// With an empty list mCurrentLevel stays null; resetGame checks for that before resetting
		// it.
		mLevels = mGameActivity.mNoograLevelModesLoader.getLevels();
		if (mLevels.size()>0){
			mCurrentLevelIndex = 0;
			mCurrentLevel = mLevels.get(0);
			mCurrentLevel.reset();
		}
		// The scene is taller than the camera, and play happens in the bottom view, whose top is
		// SCENE_HEIGHT - CAMERA_HEIGHT (where BounceCameraLoad ends). Clouds are placed relative
		// to that top so they appear in the play view.
		float cameraSceneOffset = SCENE_HEIGHT - CAMERA_HEIGHT;
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, SCENE_WIDTH*0.1f, cameraSceneOffset + SCENE_HEIGHT*0.01f,true).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, SCENE_WIDTH*0.85f, cameraSceneOffset + SCENE_HEIGHT*0.09f, false).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, SCENE_WIDTH*0.55f, cameraSceneOffset + SCENE_HEIGHT*0.16f,true).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, SCENE_WIDTH*0.35f, cameraSceneOffset + SCENE_HEIGHT*0.03f,false).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, SCENE_WIDTH*0.45f, cameraSceneOffset + SCENE_HEIGHT*0.11f,false).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, SCENE_WIDTH*0.13f, cameraSceneOffset + SCENE_HEIGHT*0.06f,false).addToLayer(mLayerStatics);

		// The score and timer go on this HUD so they stay fixed on screen while the camera
		// scrolls. The HUD stays hidden until BounceCameraLoad.onFinish sets it on the camera.
		mControlsScene = new HUD();
		mGameScore = new GameScore(this, mGameTextures,mGameSounds,mEngine);
		mGameTimer = new GameTimer(this, mGameTextures,mGameSounds,mEngine);
		// Container of falling objects. Its mMinY is the camera top that the pause, end-game and
		// next-level bounces start from and that the resume bounce returns to.
		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera, true);
		
		mGameScore.addToLayer(mControlsScene);
		mGameScore.setPosition(0, -10);
		mGameTimer.addToLayer(mControlsScene);
		this.setOnAreaTouchListener(this);
		this.setOnSceneTouchListener(this);
	}


	/**
	 * Any ACTION_DOWN that no touch area consumed makes the player jump and is consumed. Before
	 * onLoad and after onUnload mPlayer is null, so the touch falls through.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		if(this.mPhysicsWorld != null) {
			if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (mPlayer != null){
					mPlayer.jump();
					return true;
				}
			} 
		}
		return false;
	}

	/**
	 * Returns false for every area, so touches are never consumed here.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * Each body's user data is expected to be its owning PhysicsObject. Both objects are told
	 * about the contact, each receiving the other object and its own body first. Pairs where
	 * either body has no user data are skipped.
	 */
	@Override
	public void beginContact(final Contact pContact) {
	
		final Body bodyA = pContact.getFixtureA().getBody();
		final Body bodyB = pContact.getFixtureB().getBody();

		final PhysicsObject objectA = (PhysicsObject)bodyA.getUserData();
		final PhysicsObject objectB = (PhysicsObject)bodyB.getUserData();

		if(objectA != null && objectB != null) {
			objectA.onBeginContact(objectB, bodyA, bodyB);
			objectB.onBeginContact(objectA, bodyB, bodyA);
		}
	}

	/**
	 * Mirror of beginContact for the end of a contact.
	 */
	@Override
	public void endContact(final Contact pContact) {

		final Body bodyA = pContact.getFixtureA().getBody();
		final Body bodyB = pContact.getFixtureB().getBody();

		final PhysicsObject objectA = (PhysicsObject)bodyA.getUserData();
		final PhysicsObject objectB = (PhysicsObject)bodyB.getUserData();

		if(objectA != null && objectB != null) {
			objectA.onEndContact(objectB, bodyA, bodyB);
			objectB.onEndContact(objectA, bodyB, bodyA);
		}
	}

	@Override
	public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {

	}

	@Override
	public void preSolve(final Contact pContact, final Manifold pOldManifold) {

	}

	/**
	 * The work runs on the update thread via postRunnable, the same thread the BounceCamera
	 * handlers run on, and nothing happens while a bounce is running. With no child scene, or a
	 * control HUD as child, the pause bounce starts. With the pause menu as child, the resume
	 * bounce starts. With the end-game or tutorial menu as child, the press is ignored. The
	 * opposite handler is unregistered first so the two do not move the camera at once.
	 */
	@Override
	public void onBackPressed() {
		postRunnable(new Runnable(){

			@Override
			public void run() {
				if (mBouncePauseResumeFinished){
					if (hasChildScene()){
						if ((getChildScene() == mAnalogOnScreenControl) || (getChildScene() == mLeftRightControl)){
							mBouncePauseResumeFinished = false;
							Debug.d("Calling Pause Menu");
							mBounceCameraPause.reset();
							unregisterUpdateHandler(mBounceCameraResume);
							registerUpdateHandler(mBounceCameraPause);
						}else if (getChildScene() == mMenuScene){
							mBouncePauseResumeFinished = false;
							Debug.d("Calling Resume Menu");
							mBounceCameraResume.reset();
							unregisterUpdateHandler(mBounceCameraPause);
							registerUpdateHandler(mBounceCameraResume);
						}
					}else{
						mBouncePauseResumeFinished = false;
						Debug.d("Calling Pause Menu");
						mBounceCameraPause.reset();
						unregisterUpdateHandler(mBounceCameraResume);
						registerUpdateHandler(mBounceCameraPause);
					}
				}
			}});
	}

	/**
	 * Built once, on first use. The animator's prepareAnimations then lays the menu out and
	 * rebuilds the banner queue every time the menu is prepared. Menu items are added in the order
	 * quit, retry, hats; the score window, title, report, high-score sprite and banner rectangle
	 * are plain children.
	 */
	protected void createEndGameMenu(){
		if(this.mMenuEndGame == null) {
			this.mMenuEndGame = new MenuScene(mCamera);

			final IMenuItem quitMenuItem = new ScalableSpriteMenuItem(MENU_QUIT, this.mGameTextures.mTextureRegionMenuBack.deepCopy(), 0.5f,1,1.5f,mEngine);
			quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			final IMenuItem facebookMenuItem = new ScalableSpriteMenuItem(MENU_POST_FACEBOOK, this.mGameTextures.mTextureRegionMenuFaceBookPost, 0.5f,1,1.3f,mEngine);
			facebookMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			final IMenuItem retryMenuItem = new ScalableSpriteMenuItem(MENU_RESTART, this.mGameTextures.mTextureRegionMenuRetry, 0.5f,1,1.3f,mEngine);
			retryMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The score window is attached first so the report, title and banner draw over it.
			final Sprite spriteScoreWindow = new Sprite(0, 0, mGameTextures.mTextureRegionScoreWindow, mEngine.getVertexBufferObjectManager());
			mMenuEndGame.attachChild(spriteScoreWindow);

			final Sprite scoreTitle = new Sprite(0, 0, mGameTextures.mTextureRegionScoreTitle, mEngine.getVertexBufferObjectManager());
			final GameScoreReport gameScoreReport = new GameScoreReport(this, mGameTextures,mGameSounds,mEngine);
			gameScoreReport.addToLayer(mMenuEndGame);
			
			final IMenuItem hatsMenuItem = new ScalableSpriteMenuItem(MENU_SHOP, mGameTextures.mTextureRegionMenuHatsClone, 0.5f,1,1.15f,mEngine);
			hatsMenuItem.setPosition(15,10);
			hatsMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mMenuEndGame.attachChild(scoreTitle);
			mMenuEndGame.addMenuItem(quitMenuItem);
			mMenuEndGame.addMenuItem(retryMenuItem);
			mMenuEndGame.addMenuItem(hatsMenuItem);

			final Sprite highScore = new Sprite(0, 0, mGameTextures.mTextureRegionHighScore, mEngine.getVertexBufferObjectManager());
			
			mMenuEndGame.attachChild(highScore);
			
			// Banner rectangle: 50 px in from each side and 120 px tall. animateAchievementPop
			// moves it and swaps its children for each banner.
			final Rectangle blackRect = new Rectangle(50,0,CAMERA_WIDTH-100, 120, mEngine.getVertexBufferObjectManager());
			
			
			final Text msgPecan = new Text(0,0,mGameTextures.mFont,"You've unlocked the Pecan achievement!", mEngine.getVertexBufferObjectManager());
			// These pool items are taken once for the menu's lifetime and set to their first
			// frame.
			final AnimatedSprite pecanSprite = mGameTextures.mAnimatedSpritePecanPool.obtainPoolItem();
			pecanSprite.setCurrentTileIndex(0);
			
			final Text msgScore1000 = new Text(0,0,mGameTextures.mFont,"You've unlocked the Score 1000 achievement!", mEngine.getVertexBufferObjectManager());
			final Sprite score1000Sprite = new Sprite(0, 0, mGameTextures.mTextureRegionAchievementScore1000Game, mEngine.getVertexBufferObjectManager());
			
			final Text msgAlmond = new Text(0,0,mGameTextures.mFont,"You've unlocked the Almond achievement!", mEngine.getVertexBufferObjectManager());
			final AnimatedSprite almondSprite = mGameTextures.mAnimatedSpriteAlmondPool.obtainPoolItem();
			almondSprite.setCurrentTileIndex(0);
			
			
			final Text msgClock = new Text(0,0,mGameTextures.mFont,"You've unlocked the Clock achievement!", mEngine.getVertexBufferObjectManager());
			final AnimatedSprite clockSprite = mGameTextures.mSpriteClockPool.obtainPoolItem();
			clockSprite.setCurrentTileIndex(0);
			
			
			mMenuEndGame.attachChild(blackRect);
			
			
			// prepareAnimations runs each time the end menu is prepared, from timeIsUp and from
			// showEndGameMenu, so the layout, score and banners reflect the round that just ended.
			final GameMenuAnimator endGameAnimator =  new GameMenuAnimator(){

				@Override
				public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
						float pCameraWidth, float pCameraHeight) {
					super.prepareAnimations(pMenuItems, pCameraWidth, pCameraHeight);
					
					// Old modifiers are cleared so a slide left over from an earlier end screen
					// cannot continue.
					highScore.clearEntityModifiers();
					
					// On a new best, the sprite slides in over 2.5 s with an elastic ease. It
					// starts at the right edge just above the top and ends at x = (window width +
					// camera width)/2 - 90, y = camera height/2 - 0.85 × window height. Example:
					// with an 800×480 camera and a 400×200 window it ends at (510, 70).
					if (mNewHighScore){
						highScore.setVisible(true);
						highScore.registerEntityModifier(
								new DelayModifier(0.5f,mHighScoreSoundPlay));
							
							highScore.registerEntityModifier(new MoveModifier(2.5f,pCameraWidth,(spriteScoreWindow.getWidth()+pCameraWidth)/2-90,-highScore.getHeight(),(pCameraHeight/2)-spriteScoreWindow.getHeight()*0.85f, EaseElasticOut.getInstance()));
					}else{
						highScore.setVisible(false);
					}
					
					
					// The title is centred horizontally and sits one scaled title height plus 15
					// px above the vertically centred position.
					scoreTitle.setPosition((pCameraWidth - scoreTitle.getWidthScaled())*.5f, ((pCameraHeight-scoreTitle.getHeight())/2)-scoreTitle.getHeightScaled() - 15);
					

					spriteScoreWindow.setPosition((pCameraWidth - spriteScoreWindow.getWidth())*.5f, (pCameraHeight - spriteScoreWindow.getHeight())*.5f);
					// The score to post is taken from the live score here, when the menu is
					// prepared.
					mScoreToPost = mGameScore.getCurrentScore();
					gameScoreReport.setScore(mScoreToPost);
					gameScoreReport.setPosition((pCameraWidth - gameScoreReport.getWidth())*.5f, (pCameraHeight - gameScoreReport.getHeight())*.5f);
					// Quit goes in the bottom-right corner with a 20 px margin, and retry is
					// right-aligned 15 px below the score window.
					quitMenuItem.setPosition(pCameraWidth - quitMenuItem.getWidth() - 20, pCameraHeight - quitMenuItem.getHeight() - 20);
					facebookMenuItem.setPosition(spriteScoreWindow.getX(), spriteScoreWindow.getY() + spriteScoreWindow.getHeight() + 15);
					retryMenuItem.setPosition(spriteScoreWindow.getX() + spriteScoreWindow.getWidth() - retryMenuItem.getWidth(), spriteScoreWindow.getY() + spriteScoreWindow.getHeight() + 15);
					hatsMenuItem.setPosition(15,10);
					
					// Old banner animations are stopped and the queue is rebuilt from scratch.
					blackRect.clearEntityModifiers();
					mAchievments.clear();
					mAchievmentsIdx = 0;
					
					// Each row of sAchievements is read until its first locked entry. The pecan,
					// score-1000, almond and clock codes queue their banners, but only if the
					// matching flag read at load or reset was false.
					for (int i = 0; i< GameAchievementScene.sAchievements.length;i++){
						for (int j = 0; j< GameAchievementScene.sAchievements[i].length;j++){
							if (GameAchievementScene.sAchievements[i][j] != GameAchievementScene.ACHIEVEMENT_LOCKED){
								if ((GameAchievementScene.sAchievements[i][j] == GameAchievementScene.ACHIEVEMENT_PECAN) && (!mHasPecan)){
									final AnimAchive achive = new AnimAchive();
									achive.txt = msgPecan;
									achive.sprt = pecanSprite;
									mAchievments.add(achive);
								}else if ((GameAchievementScene.sAchievements[i][j] == GameAchievementScene.ACHIEVEMENT_SCORE_1000) && (!mHas1000Score)){
									final AnimAchive achive = new AnimAchive();
									achive.txt = msgScore1000;
									achive.sprt = score1000Sprite;
									mAchievments.add(achive);
								}else if ((GameAchievementScene.sAchievements[i][j] == GameAchievementScene.ACHIEVEMENT_ALMOND) && (!mHasAlmond)){
									final AnimAchive achive = new AnimAchive();
									achive.txt = msgAlmond;
									achive.sprt = almondSprite;
									mAchievments.add(achive);
								}else if ((GameAchievementScene.sAchievements[i][j] == GameAchievementScene.ACHIEVEMENT_CLOCK) && (!mHasClock)){
									final AnimAchive achive = new AnimAchive();
									achive.txt = msgClock;
									achive.sprt = clockSprite;
									mAchievments.add(achive);
								}
							}else{
								break;
							}
						}
					}
					// The coin banner, if there is one, is appended after the achievement banners.
					addAchievements(mAchievments);
					// Chain the achievements so each one pops after the previous one slides out
					while (mAchievmentsIdx < mAchievments.size()){

						// Every entry except the last gets a listener that runs when its slide-up
						// ends. It pops the entry at the shared cursor mAchievmentsIdx, not at a
						// fixed index, and advances the cursor; that work runs on the update
						// thread via postRunnable.
						if (mAchievmentsIdx + 1 ==  mAchievments.size()){
							mAchievments.get(mAchievmentsIdx).next = null;
						}else{
							mAchievments.get(mAchievmentsIdx).next = new IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										final IEntity pItem) {
									postRunnable(new Runnable(){

										@Override
										public void run() {
											if (mAchievmentsIdx < mAchievments.size()){
												animateAchievementPop(blackRect,mAchievments.get(mAchievmentsIdx).txt,
														mAchievments.get(mAchievmentsIdx).sprt,
														mAchievments.get(mAchievmentsIdx).next);
												mAchievmentsIdx++;
											}
										}});
									

								}};

						}
						mAchievmentsIdx++;
					}
					
					
					// The loop used the cursor as its counter, so it is rewound before popping.
					// Example with three banners: entry 0 pops and the cursor becomes 1; its
					// slide-up pops entry 1 (cursor 2); that one pops entry 2 (cursor 3), whose
					// next is null, ending the chain.
					mAchievmentsIdx = 0;
					// The rectangle stays hidden until the first pop, and with an empty queue it
					// stays hidden.
					blackRect.setVisible(false);
					if (mAchievmentsIdx < mAchievments.size()){
						animateAchievementPop(blackRect,mAchievments.get(mAchievmentsIdx).txt,
									mAchievments.get(mAchievmentsIdx).sprt,
									mAchievments.get(mAchievmentsIdx).next);
						mAchievmentsIdx++;
					}
				}
			};
			// The background is disabled so the game scene shows behind the end menu.
			this.mMenuEndGame.setMenuAnimator(endGameAnimator);
			this.mMenuEndGame.setBackgroundEnabled(false);
			this.mMenuEndGame.buildAnimations();



			this.mMenuEndGame.setOnMenuItemClickListener(this);
		}



	}
	 
	/**
	 * Queues the coin banner when coins were earned. One coin gives the singular text; any other
	 * positive count is written into the plural text, for example 12. The shared mTextCoins and
	 * mCoinSprite are reused, so there is one coin banner per end screen.
	 */
	protected void addAchievements(ArrayList<AnimAchive> list) {
		
		Debug.d("addAchievements Called");
		Debug.d("mCoinsEarned ="+mCoinsEarned);
		if (mCoinsEarned > 0){
			final AnimAchive achive = new AnimAchive();
			
			if (mCoinsEarned == 1){
				mTextCoins.setText( "You've Earned 1 Noogra Coin!");
			}else{
				mTextCoins.setText( "You've Earned " + mCoinsEarned + " Noogra Coins!");
			}
			achive.txt = mTextCoins;
			achive.sprt = mCoinSprite;
			list.add(achive);
		}
	}
	


	/**
	 * Called from BounceCameraEndGame.onFinish. A coin flip through mRandom.nextInt(2) decides
	 * whether a full-screen ad shows, and when it does, the shop incentive is not offered this
	 * time.
	 */
	@Override
	public void showEndGameMenu(){
		mGameActivity.showAd();
		mGameActivity.mEndGameDisplayedCounter++;
		
		if ((mGameActivity != null) && (mRandom.nextInt(2) == 0)){
			mGameActivity.showFullScreenAd();
			mShouldDisplayIncentive = false;
		}else{
			mShouldDisplayIncentive = true;
		}
		// The menu opens only over no child scene or a control HUD, so a pause menu or tutorial
		// that is already up blocks it. setChildScene(menu, false, true, true) keeps drawing the
		// game underneath but stops the game's updates and touches.
		createEndGameMenu();
		if (!hasChildScene() || 
				(getChildScene() == mAnalogOnScreenControl) || (getChildScene() == mLeftRightControl)) {
					postRunnable(new Runnable(){

						@Override
						public void run() {
							mMenuEndGame.prepareAnimations();
							mPhysicsWorld.setPaused(true);
							mGameTimer.setPaused(true);
							GameClassicScene.this.setChildScene(mMenuEndGame, false, true, true);
							// The incentive dialog is scheduled 0.5 s later only if all of these
							// hold: no full-screen ad was shown, mIsDisplayedShopIncentive is
							// false, the stored counter is below 2, and this is at least the
							// second end screen. Example: the first end screen has
							// mEndGameDisplayedCounter 1, so it never qualifies.
							if (mShouldDisplayIncentive && !mGameActivity.mIsDisplayedShopIncentive &&
									(mGameActivity.mGameSettings.getShopIncentiveCounter() < 2) && 
									(mGameActivity.mEndGameDisplayedCounter > 1)){
								mMenuEndGame.registerUpdateHandler(new TimerHandler(0.5f, false, new ITimerCallback() {
	
									@Override
									public void onTimePassed(TimerHandler pTimerHandler) {
										mGameActivity.mGameSettings.increaseShopIncentiveCounter();
										mGameActivity.mIsDisplayedShopIncentive = true;
										mGameActivity.displayShopIncentiveDialog();
										}
									}));
								}
						}});
			}
	}

	

	/**
	 * Builds the pause menu: resume, restart, back, and the sound and music toggles, plus a
	 * 'paused' title sprite. Positions are set in the animator's prepareAnimations, so they follow
	 * the camera size.
	 */
	protected void createMenuScene() {
		this.mMenuScene = new MenuScene(mCamera);

		final IMenuItem resumeMenuItem = new ScalableSpriteMenuItem(MENU_CANCEL, this.mGameTextures.mTextureRegionMenuResume, 0.5f,1,1.3f,mEngine);
		resumeMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.mMenuScene.addMenuItem(resumeMenuItem);

		final IMenuItem restartMenuItem = new ScalableSpriteMenuItem(MENU_RESTART, this.mGameTextures.mTextureRegionMenuRestart,0.5f,1,1.3f,mEngine);
		restartMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.mMenuScene.addMenuItem(restartMenuItem);
		
		final Sprite spritePaused = new Sprite(0, 0, this.mGameTextures.mTextureRegionMenuPaused, mEngine.getVertexBufferObjectManager());
		this.mMenuScene.attachChild(spritePaused);
		
		final SpriteMenuItem quitMenuItem = new ScalableSpriteMenuItem(MENU_QUIT, this.mGameTextures.mTextureRegionMenuBack.deepCopy(), 0.5f,1,1.5f,mEngine);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		this.mMenuScene.addMenuItem(quitMenuItem);

		mToggleSoundMenuItem = new ScalableAnimatedSpriteMenuItem(MENU_TOGGLE_SOUND, this.mGameTextures.mTextureRegionMenuToggleSound, 0.5f,1,1.5f,mEngine);
		mToggleSoundMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.mMenuScene.addMenuItem(mToggleSoundMenuItem);
		
		
		mToggleMusicMenuItem = new ScalableAnimatedSpriteMenuItem(MENU_TOGGLE_MUSIC, this.mGameTextures.mTextureRegionMenuToggleMusic, 0.5f,1,1.5f,mEngine);
		mToggleMusicMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.mMenuScene.addMenuItem(mToggleMusicMenuItem);

		this.mMenuScene.setMenuAnimator(new AlphaMenuAnimator() {
			@Override
			public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
				// The title is centred 30 px from the top. The music toggle sits one back-button
				// height plus 5 px above the bottom, and the sound toggle one more height above
				// that.
				spritePaused.setPosition((mCamera.getWidth() - spritePaused.getWidth())*0.5f, 30);
				mToggleMusicMenuItem.setPosition(15, mCamera.getHeight() - quitMenuItem.getHeight() - 5);
				mToggleSoundMenuItem.setPosition(15, mCamera.getHeight() - quitMenuItem.getHeight()*2 - 5);
				// Resume is centred, then raised by 10 px plus half its height. Restart is
				// centred, then lowered by 80 px minus half its height, so the two are 90 px apart
				// when both are the same height.
				resumeMenuItem.setPosition((pCameraWidth - resumeMenuItem.getWidth())*0.5f, (pCameraHeight - resumeMenuItem.getHeight())*0.5f - 10 - (resumeMenuItem.getHeight()*0.5f));
				restartMenuItem.setPosition((pCameraWidth - restartMenuItem.getWidth())*0.5f, (pCameraHeight - restartMenuItem.getHeight())*0.5f + 80 - (restartMenuItem.getHeight()*0.5f));
				quitMenuItem.setPosition(pCameraWidth - quitMenuItem.getWidth() - 20, pCameraHeight - quitMenuItem.getHeight() - 20);

				final int menuItemCount = pMenuItems.size();

				for (int i = 0; i< menuItemCount; i++){
					pMenuItems.get(i).setAlpha(0);
				}
			}
		});
		this.mMenuScene.buildAnimations();

		this.mMenuScene.setBackgroundEnabled(false);

		this.mMenuScene.setOnMenuItemClickListener(this);
	}


	/**
	 * Shows one banner: it slides down from above the screen in 1 s, holds for 2 s, then slides
	 * back up in 1 s. finishListener runs only after the slide up, which is how the next banner is
	 * chained.
	 */
	protected void animateAchievementPop(final Rectangle blackRect, final Text textAchi, final Sprite spriteAchi,final IEntityModifierListener finishListener){
		blackRect.setVisible(true);
		// The previous banner's text and sprite are detached, so the shared rectangle holds only
		// this pair.
		blackRect.detachChildren();
		blackRect.attachChild(textAchi);
		blackRect.attachChild(spriteAchi);
		blackRect.setPosition((CAMERA_WIDTH-blackRect.getWidth())/2, -blackRect.getHeight());
		blackRect.setColor(0.4f,0.4f,0.4f);
		
		// The sprite, a 15 px gap and the text are centred together as one row. Example: a 700 px
		// rectangle with a 64 px sprite and a 400 px text puts the sprite at x = 110.5 and the
		// text at 189.5.
		spriteAchi.setPosition((blackRect.getWidth() - spriteAchi.getWidth() - textAchi.getWidth() - 15)/2, (blackRect.getHeight() - spriteAchi.getHeight())/2);
		
		textAchi.setPosition(spriteAchi.getX() + spriteAchi.getWidth() + 15, (blackRect.getHeight() - textAchi.getHeight())/2);
		
		textAchi.setColor(1, 1, 1);
		// Clearing modifiers stops a slide still running from an earlier banner. The combo sound
		// plays when the hold starts, that is, once the banner is fully down.
		blackRect.clearEntityModifiers();
		blackRect.registerEntityModifier(new MoveModifier(1, blackRect.getX(), blackRect.getX(), -blackRect.getHeight(), 0,new IEntityModifierListener(){

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pItem.registerEntityModifier(new DelayModifier(2,new IEntityModifierListener(){

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						mGameSounds.mComboMasterSound.play();
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (finishListener != null){
							pItem.registerEntityModifier(new MoveModifier(1, blackRect.getX(), blackRect.getX(), 0, -blackRect.getHeight(), finishListener,EaseCubicInOut.getInstance()));
						}else{
							pItem.registerEntityModifier(new MoveModifier(1, blackRect.getX(), blackRect.getX(), 0, -blackRect.getHeight(),EaseCubicInOut.getInstance()));
						}
						
					}}));
				
			}}, EaseCubicInOut.getInstance()));
	}
	
	


	/**
	 * Built once. It attaches mSpriteInfo and mSpriteTutorial, so createInfoSprite must run first.
	 * The three caption sprites overlap at the same spot and one is visible at a time;
	 * prepareAnimations goes back to the how-to-play caption.
	 */
	protected void createTutorialInfoScene() {
		if(this.mMenuSceneInfoTutorial == null) {
			this.mMenuSceneInfoTutorial = new MenuScene(mCamera);
			final IMenuItem dismissMenuItem = new ScalableSpriteMenuItem(MENU_NEXT, this.mGameTextures.mTextureRegionButtonOK, 0.5f,1,2f,mEngine);
			dismissMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			this.mMenuSceneInfoTutorial.attachChild(mSpriteInfo);

			this.mMenuSceneInfoTutorial.attachChild(mSpriteTutorial);

			this.mTextHowToPlay = new Sprite(CAMERA_WIDTH/2, 0, this.mGameTextures.mTextureRegionHowToPlay, mEngine.getVertexBufferObjectManager());
			this.mTextTilt = new Sprite(CAMERA_WIDTH/2, 0, mGameTextures.mTextureRegionTutorialTilt, mEngine.getVertexBufferObjectManager());
			this.mTextJump = new Sprite(CAMERA_WIDTH/2, 0, mGameTextures.mTextureRegionTutorialJump, mEngine.getVertexBufferObjectManager());

			this.mMenuSceneInfoTutorial.attachChild(mTextHowToPlay);
			this.mMenuSceneInfoTutorial.attachChild(mTextTilt);
			this.mMenuSceneInfoTutorial.attachChild(mTextJump);

			this.mMenuSceneInfoTutorial.addMenuItem(dismissMenuItem);
			this.mMenuSceneInfoTutorial.setMenuAnimator(new GameMenuAnimator() {
				@Override
				public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
					super.prepareAnimations(pMenuItems, pCameraWidth, pCameraHeight);
					
					mTextHowToPlay.setPosition((pCameraWidth - mTextHowToPlay.getWidthScaled())/2 , ((pCameraHeight - mSpriteInfo.getHeight())/2) - mTextHowToPlay.getHeightScaled() - 10 );
					mTextTilt.setPosition((pCameraWidth - mTextTilt.getWidthScaled())/2 , ((pCameraHeight - mSpriteInfo.getHeight())/2) - mTextTilt.getHeightScaled() );
					mTextJump.setPosition((pCameraWidth - mTextJump.getWidthScaled())/2 , ((pCameraHeight - mSpriteInfo.getHeight())/2) - mTextJump.getHeightScaled() );
					mTextHowToPlay.setVisible(true);
					mTextTilt.setVisible(false);
					mTextJump.setVisible(false);
					
					mSpriteInfo.setPosition((pCameraWidth - mSpriteInfo.getWidth())/2 , ((pCameraHeight - mSpriteInfo.getHeight())/2) );
					
					mSpriteTutorial.setPosition((pCameraWidth - mSpriteTutorial.getWidth())/2 , ((pCameraHeight - mSpriteTutorial.getHeight())/2) );
					
					// The OK button overlaps the info window's bottom-right corner, reaching 10 px
					// past its right edge and 25 px below its bottom.
					dismissMenuItem.setPosition((mSpriteInfo.getX() + mSpriteInfo.getWidth() - dismissMenuItem.getWidth()) + 10, mSpriteInfo.getY() + mSpriteInfo.getHeight() - dismissMenuItem.getHeight() + 25);
				}
			});
			this.mMenuSceneInfoTutorial.setBackgroundEnabled(false);
			this.mMenuSceneInfoTutorial.buildAnimations();

			this.mMenuSceneInfoTutorial.setOnMenuItemClickListener(this);
		}
	}
	/**
	 * Creates the info window and tutorial sprites if they are absent, and returns true only when
	 * it created them.
	 */
	protected boolean createInfoSprite() {
		if(mSpriteInfo == null) {
			mSpriteInfo = new Sprite(0, 0, mGameTextures.mTextureRegionInfoWindow, mEngine.getVertexBufferObjectManager());
			mSpriteTutorial = new AnimatedSprite(0, 0, this.mGameTextures.mTextureRegionTutorial, mEngine.getVertexBufferObjectManager());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Detaches and clears the sprites on the update thread; the next createInfoSprite call builds
	 * new ones.
	 */
	protected void unloadInfoSprite() {
		postRunnable(new Runnable(){

			@Override
			public void run() {
				mSpriteInfo.detachSelf();
				mSpriteInfo = null;
				mSpriteTutorial.detachSelf();
				mSpriteTutorial = null;
			}});
	}
	/**
	 * Starts on page 0, loads the tutorial textures and builds the menu if needed. Like the end
	 * menu, it opens only over no child scene or a control HUD; it pauses physics and the timer
	 * and makes the menu modal for updates and touches.
	 */
	@Override
	public void showTutorialInfo() {
		
		mTutorialMenuCount = 0;
		mGameTextures.loadTutorial();
		this.createInfoSprite();
		this.createTutorialInfoScene();
		if (!hasChildScene() || 
				(getChildScene() == mAnalogOnScreenControl) || (getChildScene() == mLeftRightControl)) {
			postRunnable(new Runnable(){

						@Override
						public void run() {
							mSpriteTutorial.stopAnimation();
							mSpriteTutorial.setCurrentTileIndex(0);
							mMenuSceneInfoTutorial.prepareAnimations();
							mPhysicsWorld.setPaused(true);
							mGameTimer.setPaused(true);
							GameClassicScene.this.setChildScene(mMenuSceneInfoTutorial, false, true, true);
							mGameActivity.showAd();
							
					}});
			}
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem,
			final float pMenuItemLocalX, final float pMenuItemLocalY) {
		// Returning true marks the click as handled. MENU_POST_FACEBOOK breaks out of the switch
		// and returns false after posting.
		switch(pMenuItem.getID()) {
		case MENU_QUIT:
			exitGame();
			return true;
		case MENU_TOGGLE_SOUND:
			toggleSounds();
			mGameSounds.mSelectSound.play();
			return true;
		case MENU_TOGGLE_MUSIC:
			toggleMusic();
			mGameSounds.mSelectSound.play();
			return true;
		case MENU_POST_FACEBOOK:
			mGameActivity.postScoreToFacebookWall(mScoreToPost);
			break;
		case MENU_CANCEL:
			mGameSounds.mSelectSound.play();
			// Resume only starts when no bounce is running; BounceCameraResume.reset is what
			// closes the pause menu.
			if (mBouncePauseResumeFinished){
				mBouncePauseResumeFinished = false;
				mBounceCameraResume.reset();
				registerUpdateHandler(mBounceCameraResume);
			}
			return true;
		case MENU_RESTART:
			mGameSounds.mSelectSound.play();
			// Order matters. resetGame closes menus and unregisters handlers while the old player
			// and level still exist, onUnload frees them, and onLoad builds the next round.
			resetGame();
			onUnload();
			onLoad();
			return true;
		case MENU_SHOP:
			mGameSounds.mSelectSound.play();
			// The shop opens as the hats scene with music on, and the current scene is stored in
			// mPreviousGameScene first.
			mGameMenuScene.mInInfoScreen=true;
			mGameMenuScene.mGameHatsSelectScene.mPlayMusic = true;
			
			mGameActivity.mPreviousGameScene = mGameActivity.mCurrentScene;
			mGameActivity.switchScene(mGameMenuScene.mGameHatsSelectScene);
			return true;
		case MENU_NEXT:
			handleTutorialNextButton();
			return true;
		case MENU_NEXTLEVEL:
			nextLevel(true);
			return true;

		case MENU_NEXTLEVEL_PURCHASE:

			// If the following level's star value is 0 or more, this goes straight to nextLevel.
			// Below 0, the player is offered to buy the skip, and buying stores 0 stars for that
			// level.
			if (mGameActivity.mGameSettings.getLevelStars(mCurrentLevelIndex + 1) >= 0){
				nextLevel(true);
			}else{
			// The skip price grows by 30 coins per level.
			final int levelPrice = 25+((mCurrentLevelIndex) * 30);
			// Price example: index 0 costs 25 coins and index 3 costs 115.
			final AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
			builder.setTitle("Skip this level?");
			builder.setMessage("Use " + levelPrice + " Noogra Coins to skip this level?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				// Runs on the UI thread, so scene changes are handed back with runOnUpdateThread.
				// On a purchase the coins are removed and nextLevel(false) skips the ad check. If
				// the balance is short, sLevelToReturn records this level, the round is reset and
				// the store scene opens.
				public void onClick(DialogInterface dialog, int id) {
					if (mGameActivity.mGameSettings.getNoograStore().getCurrentCoinsBalance() >= levelPrice){
						mGameActivity.mGameSettings.getNoograStore().removeCoins(levelPrice);
						mGameSounds.mBuySound.play();
						mGameActivity.mGameSettings.setLevelStars(mCurrentLevelIndex + 1, 0);
						mEngine.runOnUpdateThread(new Runnable(){

							@Override
							public void run() {
								nextLevel(false);
							}});
					}else{
						GameActivity.sLevelToReturn=(mCurrentLevelIndex);
						mEngine.runOnUpdateThread(new Runnable(){

							@Override
							public void run() {
								mGameSounds.mSelectSound.play();
								resetGame();
								mGameActivity.switchScene(mGameMenuScene.mGameStoreMenuScene);
							}});
					}
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
				}
			});
			
			// The dialog is created and shown on the UI thread.
			mGameActivity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						builder.create().show();
						
					}});
			}
			return true;
		}
		return false;
	}
	
	/**
	 * loadNextLevel returns 0 in this class. A result of 1 reloads this scene in place. A result
	 * of 2 opens the classic level select, 3 the jungle one, and any larger value the survival
	 * one, each set to mCurrentLevelIndex. A result of 0 or less changes nothing but plays the
	 * click sound. The full-screen ad check runs only when shouldDisplayDialog is true.
	 */
	protected void nextLevel(boolean shouldDisplayDialog){
		mGameSounds.mSelectSound.play();
		final int res = loadNextLevel();
		if (res == 1){
			resetGame();
			onUnload();
			onLoad();
		}else if (res >= 1){
			resetGame();
			mGameMenuScene.mInInfoScreen = false;
			mGameSounds.mSelectSound.play();
			if (res == 2){
				mGameMenuScene.mGameLevelClassicScene.setCurrentLevel(mCurrentLevelIndex);
				mGameActivity.switchScene(mGameMenuScene.mGameLevelClassicScene);
			}else if (res == 3){
				mGameMenuScene.mGameLevelJungleScene.setCurrentLevel(mCurrentLevelIndex);
				mGameActivity.switchScene(mGameMenuScene.mGameLevelJungleScene);
			}else{
				mGameMenuScene.mGameLevelSurvivelScene.setCurrentLevel(mCurrentLevelIndex);
				mGameActivity.switchScene(mGameMenuScene.mGameLevelSurvivelScene);
			}
		}
		if (shouldDisplayDialog){
			mGameActivity.maybeShowFullScreenAd(mCurrentLevelIndex);
		}
	}

	/**
	 * Three presses walk through the tutorial. The first shows the tilt caption and plays frames 1
	 * to 3 at 250 ms each. The second shows the jump caption and loops frames 4 to 6 at 500 ms.
	 * The third closes the menu, unloads the textures, resumes physics and timer, and reattaches
	 * the on-screen control unless tilt is active.
	 */
	protected void handleTutorialNextButton(){
		mGameSounds.mSelectSound.play();
		
		if (mTutorialMenuCount < 2){
			if (mTutorialMenuCount == 0){
				final long frameDuration[] = new long[3];
				for(int j = 0; j < frameDuration.length; j++) {
					frameDuration[j] = 250;
				}
				// The tilt frames play through once per call. onAnimationFinished replays them in
				// the other direction (3, 2, 1, then 1 to 3), so they ping-pong until the next
				// page replaces the animation. mFirst belongs to this one listener, which is
				// passed back in each time.
				mSpriteTutorial.animate(frameDuration, 1, 3, 0,new IAnimationListener(){
					
					boolean mFirst=true;
							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {
								
							}

							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) {
								
							}

							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount,
									int pInitialLoopCount) {
								
							}

							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {
								// Alternate between playing the tilt frames forward and backward
								if (mFirst){
									int[] frameIndices = {3,2,1};
									mSpriteTutorial.animate(frameDuration, frameIndices,0,this);
								}else{
									mSpriteTutorial.animate(frameDuration, 1, 3, 0,this);
								}
								mFirst=!mFirst;
								
							}});
				mTextHowToPlay.setVisible(false);
				mTextTilt.setVisible(true);
				mTextJump.setVisible(false);
			}else{
				final long frameDuration[] = new long[3];
				for(int j = 0; j < frameDuration.length; j++) {
					frameDuration[j] = 500;
				}
				mSpriteTutorial.animate(frameDuration, 4, 6, true);
				mTextHowToPlay.setVisible(false);
				mTextTilt.setVisible(false);
				mTextJump.setVisible(true);
			}
			mTutorialMenuCount++;
			return;
		}
		// The caption and frame are set back to page one so the next showing starts there;
		// showTutorialInfo resets the counter.
		mMenuSceneInfoTutorial.back();
		mSpriteTutorial.setCurrentTileIndex(0);
		mTextHowToPlay.setVisible(true);
		mTextTilt.setVisible(false);
		mTextJump.setVisible(false);
		mGameTextures.unloadTutorial();
		mPhysicsWorld.setPaused(false);
		mGameTimer.setPaused(false);
		mGameActivity.hideAd();
		if ((mAnalogOnScreenControl != null) && (!this.mAccelerometer)){
			this.setChildScene(mAnalogOnScreenControl);
		}
		if ((mLeftRightControl != null) && (!this.mAccelerometer)){
			this.setChildScene(mLeftRightControl);
		}
		
	}
	/**
	 * Resets the round and returns to the main menu scene; the rate-dialog check runs after the
	 * switch.
	 */
	protected void exitGame(){
		mGameSounds.mSelectSound.play();
		resetGame();
		mGameActivity.switchScene(mGameMenuScene);
		mGameActivity.showRateDialogIfNeeded();
	}
	
	/**
	 * Share text built from mScoreToPost; for example, 1200 gives 'I just scored 1200 points, can
	 * you do better?'.
	 */
	protected String getHeyZapMsg(){
		return ("I just scored " + mScoreToPost+" points, can you do better?");
	}
	
	


	/**
	 * Flips the stored music setting and applies it. Tile 1 of the toggle shows off and tile 0
	 * shows on.
	 */
	protected void toggleMusic(){
		if (mGameActivity.mGameSettings.getEnableMusic()){
			mGameActivity.mGameSettings.setEnableMusic(false);
			mGameSounds.disableMusics();
			mToggleMusicMenuItem.setCurrentTileIndex(1);
		}else{
			mGameActivity.mGameSettings.setEnableMusic(true);
			mGameSounds.enableMusics();
			mToggleMusicMenuItem.setCurrentTileIndex(0);
		}
	}

	/**
	 * Same pattern as toggleMusic, for sound effects.
	 */
	protected void toggleSounds(){
		if (mGameActivity.mGameSettings.getEnableSound()){
			mGameActivity.mGameSettings.setEnableSound(false);
			mGameSounds.disableSounds();
			mToggleSoundMenuItem.setCurrentTileIndex(1);
		}else{
			mGameActivity.mGameSettings.setEnableSound(true);
			mGameSounds.enableSounds();
			mToggleSoundMenuItem.setCurrentTileIndex(0);
		}
	}

	/**
	 * Pauses the world and timer, unregisters the world and stops the engine. The tick sound is
	 * paused only while the countdown is running, so resume does not start a tick that was never
	 * playing.
	 */
	@Override
	public void onPauseGame() {
		this.stopMusic();
		mPhysicsWorld.setPaused(true);
		mGameTimer.setPaused(true);
		unregisterUpdateHandler(mPhysicsWorld);
		mEngine.stop();
		if (mTickIsPlaying){
			mGameSounds.mTimerTickSound.pause();
		}
	}

	/**
	 * Registers the physics world on the engine's current scene, which is this scene while
	 * playing. The tick sound resumes only if it was playing.
	 */
	@Override
	public void onResumeGame() {
		this.getAmbientMusic().play();
		mGameTimer.setPaused(false);
		mPhysicsWorld.setPaused(false);
		mEngine.getScene().registerUpdateHandler(mPhysicsWorld);
		mEngine.start();
		if (mTickIsPlaying){
			mGameSounds.mTimerTickSound.resume();
		}
	}

	@Override
	public void stopMusic() {
		this.getAmbientMusic().pause();
	}

	/**
	 * Returns round state to its start. This covers sounds, coins, the level, tilt, burst type,
	 * registered handlers, HUD visibility, the timer's nut counts, the score, the player and mini
	 * players, and the achievement snapshots. It also closes the pause or end menu if that is the
	 * current child scene.
	 */
	public void resetGame() {
		mTickIsPlaying = false;
		mGameSounds.mTimerTickSound.stop();
		mCoinsEarned = 0;
		mAnimateAchievementsContainer.reset();
		if (mCurrentLevel != null){
			mCurrentLevel.reset();
		}

		final int tilt =  mGameActivity.mGameSettings.getTiltAdjust();
		if (mPlayer != null)
			mPlayer.setTiltAdjust(tilt);

		mNewHighScore = false;
		mCurrentBurstType = NoograLevel.FallingObjectType.Acorn;
		unregisterUpdateHandler(mBounceCameraNextLevel);
		unregisterUpdateHandler(mBounceCameraLoad);
		unregisterUpdateHandler(mBounceCameraPause);
		unregisterUpdateHandler(mBounceCameraResume);
		unregisterUpdateHandler(mCurrentLevel);
		unregisterUpdateHandler(mFallingObjectsContainer);
		mControlsScene.setVisible(false);
		// Counts come from the best score and can be negative.
		mGameTimer.setNumberOfPecans((mGameActivity.mGameSettings.getBestScore()/1000)-1);
		// Example: a best score of 3500 gives 2 pecans and 1 almond. Peanuts are 3500/1000 - 2 = 1
		// with sBoughtAddRemoval and 3500/2000 - 2 = -1 without. BounceCameraLoad.onFinish sets
		// the same counts again.
		mGameTimer.setNumberOfAlmonds((mGameActivity.mGameSettings.getBestScore()/1000)-2);
		
		if (GameActivity.sBoughtAddRemoval){
			mGameTimer.setNumberOfPeanuts((mGameActivity.mGameSettings.getBestScore()/1000)-2);
		}else{
			mGameTimer.setNumberOfPeanuts((mGameActivity.mGameSettings.getBestScore()/2000)-2);
		}
		mGameTimer.reset();
		mGameScore.reset();
		mClocksEatCount = 0;
		if (mPlayer != null){
			mPlayer.resetPlayer();
		}

		if (mMiniPlayer != null){
			for (MiniPlayer mp:mMiniPlayer){
				mp.reset();
			}
		}
		// Bounces and pause requests stay blocked until the next load finishes.
		mBouncePauseResumeFinished = false;
		mHas1000Score = mGameActivity.mGameSettings.getHasScore1000();
		mHasPecan = mGameActivity.mGameSettings.getHasPecan();
		mHasAlmond = mGameActivity.mGameSettings.getHasAlmond();
		mHasClock = mGameActivity.mGameSettings.getHasClock();
		if (hasChildScene() && (getChildScene() != mAnalogOnScreenControl) && (getChildScene() != mLeftRightControl)){

			if (mMenuScene != null){
				if (getChildScene() == mMenuScene){
					mMenuScene.back();
				}
			}

			if (mMenuEndGame != null){
				if (getChildScene() == mMenuEndGame){
					mMenuEndGame.back();
				}
			}
		}
	}

	/**
	 * Tears down the per-round objects: sensor, player with its hat, mini players, game and nut
	 * textures, scene textures, tree-trunk bodies and every falling object. The boundaries,
	 * clouds, HUD and menus built in initScene stay.
	 */
	@Override
	public void onUnload() {
		mScreenShot = null;
		mAccelerometer = false;
		mEngine.disableAccelerationSensor(mGameActivity);
		if (mPlayer != null){
			mPlayer.removeHat();
			mPlayer.remove();
			mPlayer = null;
			Debug.d("mPlayer = null");
		}

		if (mMiniPlayer != null){
			for (MiniPlayer mp:mMiniPlayer){
				mp.remove();
			}
			mMiniPlayer = null;
		}

		mGameTextures.unloadGame();
		mGameTextures.unloadNuts();
		this.unloadGameTextures();
		mBouncePauseResumeFinished = false;
		for(PhysicsObject po: mStaticObjects){
			po.removeFromWorld();
		}
		mStaticObjects.clear();	

		mFallingObjectsContainer.destroyAllFallingObjects();
	}
	/**
	 * Scene textures loaded by onLoad and unloaded by onUnload; this class uses the forest set.
	 */
	protected void loadGameTextures() {
		mGameTextures.loadForest();
	}

	protected void unloadGameTextures() {
		mGameTextures.unloadForest();
	}


	/**
	 * Music that onPauseGame, onResumeGame and stopMusic pause or play, and that onLoad restarts
	 * from 0.
	 */
	protected Music getAmbientMusic(){
		return mGameSounds.mAmbientMusic;
	}

	/**
	 * Hat chosen in settings; onLoad passes it to the player and mini-player setup.
	 */
	protected int getHatId(){
		return mGameActivity.mGameSettings.getHatId();
	}
	
	/**
	 * Builds a round in this order: the player (needed by setTiltAdjust), textures, achievement
	 * snapshots, score, player position and hat, music from the start, a paused timer and the load
	 * bounce, the tutorial on first run, mini players, the physics world, and the level's scene
	 * setup. The control comes last because useJoystick and useArrows only attach their HUD when a
	 * player exists.
	 */
	@Override
	public void onLoad() {
		final int hatId = getHatId();

		createPlayerWithHatParams(hatId);
		
		final int tilt =  this.mGameActivity.mGameSettings.getTiltAdjust();
		mPlayer.setTiltAdjust(tilt);

		mGameTextures.loadGame();
		mGameTextures.loadNuts();
		this.loadGameTextures();

		mAddedAcorn = false;
		mHas1000Score = mGameActivity.mGameSettings.getHasScore1000();
		mHasPecan = mGameActivity.mGameSettings.getHasPecan();
		mHasAlmond = mGameActivity.mGameSettings.getHasAlmond();
		mHasClock = mGameActivity.mGameSettings.getHasClock();
		if (mGameScore !=null)
			mGameScore.reset();
		mClocksEatCount =0;
		mCurrentBurstType = NoograLevel.FallingObjectType.Acorn;

		// The player starts centred horizontally, at 60% of the scene height.
		this.mPlayer.setPosition(SCENE_WIDTH/2, SCENE_HEIGHT * .60f);
		this.mPlayer.removeHat();
		this.mPlayer.addHat(hatId);
		
		this.getAmbientMusic().seekTo(0);
		this.getAmbientMusic().play();

		// The timer stays paused until BounceCameraLoad.onFinish unpauses it. The handler is
		// unregistered before registering, so a reload does not register it twice.
		mGameTimer.setPaused(true);
		mBounceCameraLoad.reset();
		unregisterUpdateHandler(mBounceCameraLoad);
		registerUpdateHandler(mBounceCameraLoad);
		if (mGameActivity.mGameSettings.isFirstRun()){
			this.showTutorialInfo();
		}

		addMiniPlayer(hatId);

		mPhysicsWorld.setPaused(false);
		// Unregister then register, so a reload leaves a single registration of the world.
		this.unregisterUpdateHandler(mPhysicsWorld);
		this.registerUpdateHandler(mPhysicsWorld);
		
		mCurrentLevel.initScene(this);
		updateControl();
	}

	/**
	 * Hat effects are chosen from the hat's description string. The flags, player tracking and
	 * timer trigger are cleared first so a previous hat's effect does not carry over.
	 */
	protected void createPlayerWithHatParams(int hatId) {
		mFallingObjectsContainer.mOneTimeCrack = false;
		mFallingObjectsContainer.mHasFishHat = false;
		mFallingObjectsContainer.mBouncePower = false;
		mFallingObjectsContainer.setPlayerToTrack(null);
		mGameTimer.disableTriggerTime();
		if (mGameTextures.mHatsDesc[hatId].equals("The Chef")){
			mFallingObjectsContainer.mOneTimeCrack = true;
		}
		if (mGameTextures.mHatsDesc[hatId].equals("Smelly Dead Fish")){
			mFallingObjectsContainer.mHasFishHat = true;
		}
		if (mGameTextures.mHatsDesc[hatId].equals("Crazy Squid")){
			mFallingObjectsContainer.mBouncePower = true;
		}
		
		// The class-name match is true only for this exact class, so subclasses get a plain 1.0
		// player, without the Mushroom Spore value or the Jail Snitch tracking.
		if (this.getClass().getName().equals(GameClassicScene.class.getName())){
			if (mGameTextures.mHatsDesc[hatId].equals("Mushroom Spore")){
				
				// Passes 1.15 instead of 1.0 to the Player constructor.
				mPlayer = new Player(this, mLayerPlayerShade, mGameTextures,mGameSounds,mPhysicsWorld, 1.15f,mEngine);
				
			}else{
				mPlayer = new Player(this, mLayerPlayerShade, mGameTextures,mGameSounds,mPhysicsWorld,1.0f,mEngine);

				// Falling objects track the player until the timer trigger fires at 25;
				// triggerPassedSeconds then clears the tracking.
				if (mGameTextures.mHatsDesc[hatId].equals("Jail Snitch")){
					
					mGameTimer.setTriggerTime(25f);
					mFallingObjectsContainer.setPlayerToTrack(mPlayer);
				}
			}
		}else{
			mPlayer = new Player(this, mLayerPlayerShade, mGameTextures,mGameSounds,mPhysicsWorld,1.0f,mEngine);
			
		}
		Debug.d("Player was created");
		mPlayer.addToLayer(mLayerPlayer);
	}
	
	/**
	 * Control type 0 is tilt, 1 the analog stick and 2 the left/right buttons; any other value
	 * leaves the current control.
	 */
	protected void updateControl() {
		switch (mGameActivity.mGameSettings.getControlType()){
		case 0:
			this.useTilt();
			break;
		case 1:
			this.useJoystick();
			break;
		case 2:
			this.useArrows();
			break;
		}
	}
	
	/**
	 * King gives two mini players and Prince gives one. For other hats mMiniPlayer keeps its
	 * value, which onUnload set to null. The second mini player gets hat 11.
	 */
	protected void addMiniPlayer(int hatId){
		
		if (mGameTextures.mHatsDesc[hatId].equals("Almighty King")){
			mMiniPlayer = new MiniPlayer[2];
		}else if (mGameTextures.mHatsDesc[hatId].equals("Crown Prince")){
			mMiniPlayer = new MiniPlayer[1];
		}
		
		
		if (mMiniPlayer != null){
			for (int i = 0;i < mMiniPlayer.length;i++){
				mMiniPlayer[i] = new MiniPlayer(this, mLayerPlayerShade, mGameTextures,mGameSounds,mPhysicsWorld,mEngine);
				if (i == 1){
					mMiniPlayer[i].setHat(11);
				}
				
				mMiniPlayer[i].addToLayer(mLayerPlayer);
			}
		}
	}
	
	@Override
	public void onAccelerationAccuracyChanged(final AccelerationData pAccelerationData) {

	}

	// Player's movements
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// Sensor events reach the player only while tilt is active and a player exists.
		if (mAccelerometer){
			if (mPlayer != null){
				mPlayer.onAccelerometerChanged(pAccelerationData);
			}
		}

	}

	//===========================================================
	// Methods
	//===========================================================
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// D-pad center jumps on the update thread. Menu toggles pause like back, and search is
		// consumed without action.
		switch(keyCode) { 
		case KeyEvent.KEYCODE_DPAD_CENTER:
			this.mGameActivity.runOnUpdateThread(new Runnable(){

				@Override
				public void run() {
					mPlayer.jump();
				}});
			return true;
		case KeyEvent.KEYCODE_MENU:
			this.onBackPressed();
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return false;
	}

	@Override
	public void addTreeTrunk(float x,float y) {
		// Trunks are kept in mStaticObjects so onUnload can remove their bodies.
		TreeTrunk tt= new TreeTrunk(this, mGameTextures,mGameSounds,mPhysicsWorld, x,y,mEngine);
		tt.addToLayer(mLayerStatics);
		mStaticObjects.add(tt);
		
	}

	@Override
	public void addClock(float x) {
		// Spawn helpers: each one builds a single falling object bound to the score and the
		// container and attaches it to the falling layer. The -1 that the random helpers pass as x
		// is handed on unchanged.
		FallingClock fa = new FallingClock(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.addToLayer(mLayerFalling);
	}
	
	@Override
	public void addAcorn(float x) {
		Acorn fa = new Acorn(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.addToLayer(mLayerFalling);
		// Set on the first acorn of a round; onLoad clears it.
		if (!mAddedAcorn){
			mAddedAcorn = true;
		}
	}

	@Override
	public void addAcornWithHitCount(float x, int hitCount) {
		// The WithHitCount variants preset mHitCount and set mIgnoreEatCount on the new object;
		// every nut below repeats this pattern.
		FoodFallingObject fa = new Acorn(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}

	
	@Override
	public void queueNutBurstWithHitCount(float pRelativeX, float pRelativeY, int hitCount){
		// Queues on the level using the current burst type, the given hit count and -1 as max
		// velocity.
		mCurrentLevel.queueFallingObject(mCurrentBurstType, pRelativeX, pRelativeY, hitCount, -1);
	}
	
	@Override
	public void queueFalling(NoograLevel.FallingObjectType type, float pRelativeX, float pRelativeY, float maxVelocity){
		// Queues with hit count 0 and the given max velocity.
		mCurrentLevel.queueFallingObject(type, pRelativeX, pRelativeY, 0, maxVelocity);
	}

	@Override
	public void toggleBurstMode(){
		// Example: three calls starting from Acorn reach GoldenAcorn, and a fourth leaves it
		// there.
		if (mCurrentBurstType == NoograLevel.FallingObjectType.Acorn){
			mCurrentBurstType = NoograLevel.FallingObjectType.Walnut;
		}else if (mCurrentBurstType == NoograLevel.FallingObjectType.Walnut){
			mCurrentBurstType = NoograLevel.FallingObjectType.Macadamia;
		}else if (mCurrentBurstType == NoograLevel.FallingObjectType.Macadamia){
			mCurrentBurstType = NoograLevel.FallingObjectType.GoldenAcorn;
		}

	}

	@Override
	public void addGoldenAcorn(float x) {
		GoldenAcorn fa = new GoldenAcorn(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.addToLayer(mLayerFalling);
	}

	@Override
	public void addGoldenAcornWithHitCount(float x, int hitCount) {
		FoodFallingObject fa = new GoldenAcorn(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}

	@Override
	public FoodFallingObject addMacademia(float x) {
		FoodFallingObject ma = new Macadamia(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		ma.addToLayer(mLayerFalling);
		return ma;
	}

	@Override
	public void addMacadamiaWithHitCount(float x, int hitCount) {
		FoodFallingObject ma = new Macadamia(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		ma.mHitCount = hitCount;
		ma.mIgnoreEatCount = true;
		ma.addToLayer(mLayerFalling);
	}

	@Override
	public FoodFallingObject addWalnut(float x) {
		FoodFallingObject wa = new Walnut(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		wa.addToLayer(mLayerFalling);
		return wa;
	}
	
	@Override
	public void addWalnutWithHitCount(float x, int hitCount) {
		FoodFallingObject wa = new Walnut(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		wa.mHitCount = hitCount;
		wa.mIgnoreEatCount = true;
		wa.addToLayer(mLayerFalling);
	}

	@Override
	public FoodFallingObject addPecan(float x) {
		FoodFallingObject wa = new Pecan(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		wa.addToLayer(mLayerFalling);
		return wa;
	}

	@Override
	public FoodFallingObject addAlmond(float x) {
		FoodFallingObject wa = new Almond(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		wa.addToLayer(mLayerFalling);
		return wa;
	}
	
	@Override
	public FoodFallingObject addPistachio(float x) {
		FoodFallingObject wa = new Pistachio(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		wa.addToLayer(mLayerFalling);
		return wa;
	}
	
	@Override
	public FoodFallingObject addChestNut(float x) {
		FoodFallingObject wa = new ChestNut(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		wa.addToLayer(mLayerFalling);
		return wa;
	}
	
	@Override
	public FoodFallingObject addPeaNut(float x) {
		FoodFallingObject wa = new Peanut(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		wa.addToLayer(mLayerFalling);
		return wa;
	}



	@Override
	public void addIronAcorn(float x) {
		IronAcorn ia = new IronAcorn(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		ia.addToLayer(mLayerFalling);
	}

	@Override
	public void addRockRed(float x) {
		FallingRockRed fr =  new FallingRockRed(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine, mGameScore,mFallingObjectsContainer,x);
		fr.addToLayer(mLayerFalling);
	}

	@Override
	public void addRockGray(float x) {
		FallingRockGray fr = new FallingRockGray(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine, mGameScore,mFallingObjectsContainer,x);
		fr.addToLayer(mLayerFalling);
	}
	
	@Override
	public void addRockGraySpeed(float x, float maxVelocity) {
		FallingObject fr = new FallingRockGray(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine, mGameScore,mFallingObjectsContainer,x);
		// The same gray rock, with its max velocity set before it joins the layer.
		fr.setMaxVelocity(maxVelocity);
		fr.addToLayer(mLayerFalling);
	}
	
	@Override
	public void onNoMoreFallingObjects(){

	}

	@Override
	public void onNoFallingObjects(){

	}

	@Override
	public void addPecanWithHitCount(float x, int hitCount) {
		FoodFallingObject fa = new Pecan(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}

	@Override
	public void addAlmondWithHitCount(float x, int hitCount) {
		FoodFallingObject fa =new Almond(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}

	@Override
	public void addPistachioWithHitCount(float x, int hitCount) {
		FoodFallingObject fa =new Pistachio(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}

	@Override
	public void addChestNutWithHitCount(float x, int hitCount) {
		FoodFallingObject fa =new ChestNut(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}

	@Override
	public void addPeaNutWithHitCount(float x, int hitCount) {
		FoodFallingObject fa =new Peanut(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}

	@Override
	public void addIronAcornWithHitCount(float x, int hitCount) {
		FoodFallingObject fa =new IronAcorn(this, mGameTextures,mGameSounds,mPhysicsWorld,mEngine,mGameScore,mFallingObjectsContainer,x);
		fa.mHitCount = hitCount;
		fa.mIgnoreEatCount = true;
		fa.addToLayer(mLayerFalling);
	}


	@Override
	public void triggerPassedSeconds() {
		// Called by the timer at its trigger time (25 for Jail Snitch); it stops falling objects
		// from tracking the player.
		if (mFallingObjectsContainer != null){
			mFallingObjectsContainer.setPlayerToTrack(null);
		}
	}

	protected void updateAchievements(){
		// Two or more clocks eaten in a round store the clock achievement and refresh the
		// achievements.
		if (mClocksEatCount >= 2){
			mGameActivity.mGameSettings.setHasClock(true);
			mGameActivity.updateAchievements();
		}
	}
	
	@Override
	public void timeIsUp() {
		// One coin per 2,000 points, tripled when sBoughtAddRemoval is set, with a cap of 100.
		mCoinsEarned = mGameScore.getCurrentScore()/2000;
		// Example: 9000 points gives 4 coins, or 12 when tripled. 70000 gives 35, tripled to 105,
		// then capped to 100; the cap applies after tripling.
		if (GameActivity.sBoughtAddRemoval){
			mCoinsEarned *=3;
		}
		if (mCoinsEarned > 100){
			mCoinsEarned = 100;
		}
		
		if (mCoinsEarned > 0){
			mGameActivity.mGameSettings.getNoograStore().addCoins(mCoinsEarned);
		}
		updateAchievements();
		mTickIsPlaying = false;
		mGameSounds.mTimerTickSound.stop();
		mGameSounds.mTimerEndSound.play();
		mNewHighScore = false;
		
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("score", String.valueOf(mGameScore.getCurrentScore()));
		eventParams.put("coins", String.valueOf(mCoinsEarned));
		final int currentHighScore = mGameActivity.mGameSettings.getBestScore();
		final int playerScore = mGameScore.getCurrentScore();
		
		final int scoreToProcess = mGameActivity.m1000;
		// A new best is stored, posted to the leaderboard and score service, and marked with
		// mNewHighScore for the end menu. A tie with the best score does not count.
		if (currentHighScore < mGameScore.getCurrentScore()){
			final int curScore = mGameScore.getCurrentScore();
			mGameActivity.mGameSettings.setBestScore(curScore);
			mGameActivity.postHighScoreToLeaderBoard(curScore, "YOUR_LEADERBOARD_ID");
			
			mNewHighScore = true;
			mGameActivity.submitScoreToFeintClassic(curScore);
			mGameActivity.updateAchievements();
		}
		// Re-prepares an end menu that already exists so its layout uses this round's score; on
		// the first round showEndGameMenu builds the menu later.
		if (mMenuEndGame != null){
			mMenuEndGame.prepareAnimations();
		}
		takeScreenShot();
		// The end-game bounce starts on the update thread. Resume is unregistered first so it
		// cannot move the camera at the same time.
		postRunnable(new Runnable(){

			@Override
			public void run() {
				mBounceCameraEndGame.reset();
				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);
				
			}});

	}

	/**
	 * Fixed-step world that can be paused. While paused it takes no steps, and after
	 * setPaused(true) the first update once unpaused is dropped too. The very first update is also
	 * dropped, since mRun starts false.
	 */
	public class PauseablePhysicsWorld extends FixedStepPhysicsWorld{
		private boolean mRun = false;
		protected boolean mPaused;

		public PauseablePhysicsWorld(Vector2 gravity, boolean allowSleep) {
			// Steps FPS fixed steps per second.
			super(FPS, gravity, allowSleep);
		}

		public PauseablePhysicsWorld(Vector2 gravity, boolean allowSleep,
				int velocityIterations, int positionIterations) {
			super(FPS, gravity, allowSleep, velocityIterations, positionIterations);
		}
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			if (!mPaused){
				// The first update after a pause is skipped
				if (mRun){
					super.onUpdate(pSecondsElapsed);
				}else{
					mRun = true;
				}
			}
		}
		public boolean isPaused()
		{
			return mPaused;
		}

		public void setPaused(final boolean paused)
		{
			this.mPaused = paused;
			if (paused){
				mRun = false;
			}
		}
	}

	/**
	 * Stops the tick first so the loop restarts from its beginning; mTickIsPlaying lets pause,
	 * resume and reset handle it.
	 */
	@Override
	public void tenSecondsRemaining() {
		mGameSounds.mTimerTickSound.stop();
		mTickIsPlaying = true;
		mGameSounds.mTimerTickSound.setLooping(true);
		mGameSounds.mTimerTickSound.play();
	}
	
	@Override
	public void showNutCracker(){

		// The pool sprite is moved onto the top-most layer if it is anywhere else, then a pooled
		// AnimateAchievement is reset and bound to it. It is centred horizontally, a third of a
		// camera height below the top of the play view; with CAMERA_HEIGHT 480 that is 160 px
		// below SCENE_HEIGHT - 480.
		final Sprite nutCrackerSprite = mGameTextures.mSpriteNutCrackerPool.obtainPoolItem();
		if ((nutCrackerSprite != null) && (nutCrackerSprite.getParent() != mLayerTopMost)){
			if (nutCrackerSprite.getParent() != null){
				nutCrackerSprite.detachSelf();
			}
			mLayerTopMost.attachChild(nutCrackerSprite);
		}
		
		final AnimateAchievement nutCrackerAnim = mGameTextures.mAnimateAchievementPool.obtainPoolItem();
		mGameSounds.mNutCrackerSound.play();
		nutCrackerAnim.reset();
		nutCrackerAnim.init(nutCrackerSprite, mAnimateAchievementsContainer);
		nutCrackerAnim.setPositionCentered(AbstractGameBase.SCENE_WIDTH/2, SCENE_HEIGHT - CAMERA_HEIGHT/1.5f);
	}
	
	/**
	 * Same as showNutCracker, using the combo master sprite and sound.
	 */
	@Override
	public void showComboMaster(){

		final Sprite comboMasterSprite = mGameTextures.mSpriteComboMasterPool.obtainPoolItem();
		if ((comboMasterSprite != null) && (comboMasterSprite.getParent() != mLayerTopMost)){
			if (comboMasterSprite.getParent() != null){
				comboMasterSprite.detachSelf();
			}
			mLayerTopMost.attachChild(comboMasterSprite);
		}
		
		final AnimateAchievement comboMasterAnim = mGameTextures.mAnimateAchievementPool.obtainPoolItem();
		mGameSounds.mComboMasterSound.play();
		comboMasterAnim.reset();
		comboMasterAnim.init(comboMasterSprite, mAnimateAchievementsContainer);
		comboMasterAnim.setPositionCentered(AbstractGameBase.SCENE_WIDTH/2, SCENE_HEIGHT - CAMERA_HEIGHT/1.5f);
	}
	
	/**
	 * Random spawns are gated: the iron acorn by the player's helmet, the pecan and almond by
	 * stored achievements, the pistachio by sBoughtAddRemoval, and the clock by the beer hat. The
	 * peanut has no gate.
	 */
	@Override
	public void addRandomIronAcorn(){
		if (mPlayer.hasHelmet()){
			this.addIronAcorn(-1);
		}
	}
	
	@Override
	public void addRandomPecan(){
		if (mGameActivity.mGameSettings.getHasPecan()){
			this.addPecan(-1);
		}
		
	}
	
	@Override
	public void addRandomAlmond(){
		if (mGameActivity.mGameSettings.getHasAlmond()){
			this.addAlmond(-1);
		}
	}
	
	@Override
	public void addRandomPistachio(){
		if (GameActivity.sBoughtAddRemoval){
			this.addPistachio(-1);
		}
	}
	
	@Override
	public void addRandomPeanut(){
			this.addPeaNut(-1);
	}
	
	@Override
	public void onFoodTouchGround(FoodFallingObject f){
	}
	
	
	@Override
	public ITextureRegion getShadeTextureRegion(){
		return mGameTextures.mTextureRegionShade;
	}
	
	@Override
	public SpritePool getShadeSpritePool(){
		return mGameTextures.mSpriteShadePool;
	}
	
	@Override
	public void showDangerSign(){
		final Sprite dangerSprite = mGameTextures.mSpriteDangerPool.obtainPoolItem();
		if ((dangerSprite != null) && (dangerSprite.getParent() != mLayerTopMost)){
			if (dangerSprite.getParent() != null){
				dangerSprite.detachSelf();
			}
			mLayerTopMost.attachChild(dangerSprite);
		}
		final AnimateAchievement animDanger = mGameTextures.mAnimateAchievementPool.obtainPoolItem();
		animDanger.reset();
		animDanger.init(dangerSprite, mAnimateAchievementsContainer);
		animDanger.setPositionCentered(AbstractGameBase.SCENE_WIDTH/2, SCENE_HEIGHT - CAMERA_HEIGHT/1.3f);
	}
	
	/**
	 * Each eaten clock adds 15 to the timer and counts toward the clock achievement.
	 */
	@Override
	public void onEatClock(){
		mClocksEatCount++;
		mGameTimer.increaseBy(15);
	}
	
	
	@Override
	public void addRandomClock(){
		if (mPlayer.hasBeerHat()){
			addClock(-1);
		}
	}

	
	/**
	 * With onScreenGrabbed, keeps mScreenShot holding the last successful grab, or null after a
	 * failure.
	 */
	@Override
	public void onScreenGrabFailed(final Exception pException) {
		Debug.d("onScreenGrabFailed: " + pException.getMessage());
		mScreenShot = null;
	}
	
	/**
	 * mIsPauseEnabled gates the button's touch handler, and the button's visibility follows the
	 * same flag.
	 */
	public void enablePauseButton(boolean isEnabled){
		mIsPauseEnabled = isEnabled;
		mPauseButtonHUD.setVisible(isEnabled);
	}
	@Override
	public void onScreenGrabbed(final Bitmap pBitmap) {
		Debug.d("onScreenGrabbed");
		mScreenShot = pBitmap;
	}

	/**
	 * Returns 0, which nextLevel treats as no level change.
	 */
	protected int loadNextLevel() {
		return 0;
	}

	/**
	 * Pause button HUD, attached to mControlsScene in the constructor.
	 */
	PauseButtonHUD mPauseButtonHUD;

	/**
	 * HUD with one pause button 15 px from the left. A press while enabled plays a sound and calls
	 * onBackPressed, so the button pauses or resumes like the back key.
	 */
	public class PauseButtonHUD extends HUD implements IOnSceneTouchListener {
		Sprite mPauseButton;

		public PauseButtonHUD(){
			setCamera(GameClassicScene.this.mCamera);
			// y is one button height plus 15 px from the top.
			mPauseButton = new Sprite(15, GameClassicScene.this.mGameTextures.mTextureRegionGamePauseButton.getHeight() + 15,
					GameClassicScene.this.mGameTextures.mTextureRegionGamePauseButton, GameClassicScene.this.mEngine.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown() && GameClassicScene.this.mIsPauseEnabled){
						GameClassicScene.this.mGameSounds.mSelectSound.play();
						GameClassicScene.this.onBackPressed();
						return true;
					}
					return false;
				}
			};
			setOnSceneTouchListener(this);
			registerTouchArea(mPauseButton);
			attachChild(mPauseButton);
			// Touch-area binding is off, so a finger that lands on the button does not keep
			// sending its later events to it.
			setTouchAreaBindingOnActionDownEnabled(false);
			setTouchAreaBindingOnActionMoveEnabled(false);
		}

		@Override
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
			// Any scene touch on this HUD that the button did not take resets the button's tint
			// and passes through.
			Debug.d("pointerID: " + pSceneTouchEvent.getPointerID() + " getAction: " + pSceneTouchEvent.getAction());
			mPauseButton.setColor(1, 1, 1);
			return false;
		}
	}

	/**
	 * Two on-screen buttons that set the fake X acceleration to -power or +power, tracking the
	 * pointer that holds each so two fingers work. Holding both gives 0, and releasing one
	 * switches to the direction still held. Example: left down gives X -3; right down as well
	 * gives 0; left up gives X 3.
	 */
	public class LeftRightControl extends HUD implements IOnSceneTouchListener {
		private static final int INVALID_POINTER_ID = -1;
		int mLeftPointerId = INVALID_POINTER_ID;
		int mRightPointerId = INVALID_POINTER_ID;
		final float power;
		Sprite mLeft;
		Sprite mRight;

		public LeftRightControl(){
			// power is the X value written to the fake acceleration by moveLeft and moveRight.
			power = 3.0f;
			setCamera(GameClassicScene.this.mCamera);
			final ITextureRegion leftRegion = GameClassicScene.this.mGameTextures.mTextureRegionJoyStickLeft.deepCopy();
			// Keep feeding the current direction to the player
			registerUpdateHandler(new TimerHandler(0.25f, true, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (GameClassicScene.this.mPlayer != null){
						GameClassicScene.this.mPlayer.onAccelerometerChanged(GameClassicScene.this.mFakeAccelerometerData);
					}
				}
			}));
			// Left button: bottom-left with 10 px margins, drawn from a copy of the arrow region
			// and flipped to point left.
			mLeft = new Sprite(10, AbstractGameBase.CAMERA_HEIGHT - GameClassicScene.this.mGameTextures.mTextureRegionJoyStickLeft.getHeight() - 10,
					leftRegion, GameClassicScene.this.mEngine.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()){
						LeftRightControl.this.mLeftPointerId = pSceneTouchEvent.getPointerID();
					}
					// A finger sliding onto the button claims it when no pointer holds it yet.
					if (pSceneTouchEvent.isActionMove() && (LeftRightControl.this.mLeftPointerId == INVALID_POINTER_ID)){
						LeftRightControl.this.mLeftPointerId = pSceneTouchEvent.getPointerID();
					}
					final boolean handled;
					// Any event that is neither down nor move releases the button and resets its
					// tint. Control passes to the right button if a finger still holds it.
					if (!pSceneTouchEvent.isActionDown() && !pSceneTouchEvent.isActionMove()){
						if (LeftRightControl.this.mRightPointerId == INVALID_POINTER_ID){
							LeftRightControl.this.stopMoving();
						}else{
							LeftRightControl.this.moveRight();
						}
						LeftRightControl.this.mLeftPointerId = INVALID_POINTER_ID;
						setColor(1, 1, 1);
						handled = false;
					}else{
						setColor(0.5f, 1, 0.5f);
						if (LeftRightControl.this.mRightPointerId != INVALID_POINTER_ID){
							LeftRightControl.this.stopMoving();
						}else{
							LeftRightControl.this.moveLeft();
						}
						handled = true;
					}
					if (GameClassicScene.this.mPlayer != null){
						GameClassicScene.this.mPlayer.onAccelerometerChanged(GameClassicScene.this.mFakeAccelerometerData);
					}
					return handled;
				}
			};
			mLeft.setFlippedHorizontal(true);
			// The right button mirrors the left one, in the bottom-right corner.
			mRight = new Sprite(AbstractGameBase.CAMERA_WIDTH - GameClassicScene.this.mGameTextures.mTextureRegionJoyStickLeft.getWidth() - 10,
					AbstractGameBase.CAMERA_HEIGHT - GameClassicScene.this.mGameTextures.mTextureRegionJoyStickLeft.getHeight() - 10,
					GameClassicScene.this.mGameTextures.mTextureRegionJoyStickLeft, GameClassicScene.this.mEngine.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()){
						LeftRightControl.this.mRightPointerId = pSceneTouchEvent.getPointerID();
					}
					if (pSceneTouchEvent.isActionMove() && (LeftRightControl.this.mRightPointerId == INVALID_POINTER_ID)){
						LeftRightControl.this.mRightPointerId = pSceneTouchEvent.getPointerID();
					}
					final boolean handled;
					if (!pSceneTouchEvent.isActionDown() && !pSceneTouchEvent.isActionMove()){
						if (LeftRightControl.this.mLeftPointerId == INVALID_POINTER_ID){
							LeftRightControl.this.stopMoving();
						}else{
							LeftRightControl.this.moveLeft();
						}
						LeftRightControl.this.mRightPointerId = INVALID_POINTER_ID;
						setColor(1, 1, 1);
						handled = false;
					}else{
						setColor(0.5f, 1, 0.5f);
						if (LeftRightControl.this.mLeftPointerId != INVALID_POINTER_ID){
							LeftRightControl.this.stopMoving();
						}else{
							LeftRightControl.this.moveRight();
						}
						handled = true;
					}
					if (GameClassicScene.this.mPlayer != null){
						GameClassicScene.this.mPlayer.onAccelerometerChanged(GameClassicScene.this.mFakeAccelerometerData);
					}
					return handled;
				}
			};
			setOnSceneTouchListener(this);
			registerTouchArea(mLeft);
			registerTouchArea(mRight);
			attachChild(mLeft);
			attachChild(mRight);
			setTouchAreaBindingOnActionDownEnabled(false);
			setTouchAreaBindingOnActionMoveEnabled(false);
		}

		private void moveLeft(){
			GameClassicScene.this.mFakeAccelerometerData.setY(0);
			GameClassicScene.this.mFakeAccelerometerData.setX(-power);
		}

		private void moveRight(){
			GameClassicScene.this.mFakeAccelerometerData.setY(0);
			GameClassicScene.this.mFakeAccelerometerData.setX(power);
		}

		private void stopMoving(){
			GameClassicScene.this.mFakeAccelerometerData.setY(0);
			GameClassicScene.this.mFakeAccelerometerData.setX(0);
		}

		// Releases a button whose pointer was lifted outside of it
		@Override
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
			// Runs for scene touches that no button took, so a tracked finger that moves or lifts
			// off its button releases that button here.
			final int pointerID = pSceneTouchEvent.getPointerID();
			if (pointerID == mLeftPointerId){
				mLeftPointerId = INVALID_POINTER_ID;
				mLeft.setColor(1, 1, 1);
				if (mRightPointerId == INVALID_POINTER_ID){
					stopMoving();
				}else{
					moveRight();
				}
				if (GameClassicScene.this.mPlayer != null){
					GameClassicScene.this.mPlayer.onAccelerometerChanged(GameClassicScene.this.mFakeAccelerometerData);
				}
			}else if (pointerID == mRightPointerId){
				mRightPointerId = INVALID_POINTER_ID;
				mRight.setColor(1, 1, 1);
				if (mLeftPointerId == INVALID_POINTER_ID){
					stopMoving();
				}else{
					moveLeft();
				}
				if (GameClassicScene.this.mPlayer != null){
					GameClassicScene.this.mPlayer.onAccelerometerChanged(GameClassicScene.this.mFakeAccelerometerData);
				}
			}
			return false;
		}
	}

	/**
	 * Moves the camera top from mFrom to mTo over mDuration seconds through mEaseFunction, which
	 * is linear unless a subclass sets another. On the update that passes mDuration it clamps the
	 * time, unregisters itself and runs onFinish, then still sets the final position, so the
	 * camera ends exactly at mTo. Example: a linear move from 0 to 320 over 2.5 s puts the top at
	 * 160 after 1.25 s.
	 */
	public class BounceCamera implements IUpdateHandler
	{
		IEaseFunction mEaseFunction = EaseLinear.getInstance();
		float mTotalTimeElapsed = 0f;
		protected float mDuration;
		protected float mFrom;
		protected float mTo;
		protected float mSpan;
		@Override
		public void onUpdate(float pSecondsElapsed) {
			mTotalTimeElapsed += pSecondsElapsed;

			if (mTotalTimeElapsed > mDuration){
				mTotalTimeElapsed = mDuration;
				unregisterUpdateHandler(this);
				onFinish();
			}
			// mFrom and mTo are camera top positions, and the center is top + CAMERA_HEIGHT/2.
			final float newYValue = mFrom + (mSpan*mEaseFunction.getPercentage(mTotalTimeElapsed,mDuration));
			mCamera.setCenter(SCENE_WIDTH/2, newYValue + CAMERA_HEIGHT/2);
		}

		protected void onFinish(){

		}

		/**
		 * Puts the camera at mFrom; subclasses set mFrom before calling this.
		 */
		@Override
		public void reset(){
			if (mCamera != null){
				mCamera.setCenter(SCENE_WIDTH/2, mFrom + CAMERA_HEIGHT/2);
			}
		}

	}

	/**
	 * Opening scroll: 2.5 s, linear, from the top of the scene down to the play view at the
	 * bottom.
	 */
	public class BounceCameraLoad extends BounceCamera{
		public BounceCameraLoad()
		{
			super();
			reset();
		}

		@Override
		public void reset(){
			mTotalTimeElapsed = 0f;
			mDuration = 2.5f;
			mFrom = 0f;
			mTo = SCENE_HEIGHT - CAMERA_HEIGHT;
			mSpan = mTo - mFrom;
			super.reset();
			if (mGameActivity != null){
				mGameActivity.hideAd();
			}
		}

		/**
		 * Starts play: registers the container and level, shows the HUD on the camera, sets the
		 * timer's nut counts as resetGame does, resets and starts the timer, and allows pausing.
		 */
		@Override
		protected void onFinish(){

			registerUpdateHandler(mFallingObjectsContainer);
			registerUpdateHandler(mCurrentLevel);
			mControlsScene.setVisible(true);
			mCamera.setHUD(mControlsScene);
			mGameTimer.setNumberOfPecans((mGameActivity.mGameSettings.getBestScore()/1000)-1);
			mGameTimer.setNumberOfAlmonds((mGameActivity.mGameSettings.getBestScore()/1000)-2);
			if (GameActivity.sBoughtAddRemoval){
				mGameTimer.setNumberOfPeanuts((mGameActivity.mGameSettings.getBestScore()/1000)-2);
			}else{
				mGameTimer.setNumberOfPeanuts((mGameActivity.mGameSettings.getBestScore()/2000)-2);
			}
			mGameTimer.reset();
			mGameTimer.setPaused(false);
			mBouncePauseResumeFinished = true;
			enablePauseButton(true);
		}

	}

	/**
	 * Pause scroll: 0.5 s with an exponential-in ease, from the container's mMinY (or the bottom
	 * view) up to the top. The setup already stops the level, container, physics, timer and tick
	 * sound, so play freezes at once.
	 */
	public class BounceCameraPause extends BounceCamera{
		public BounceCameraPause(){
			super();
		}
		@Override
		public void reset() {
			if (mTickIsPlaying){
				mGameSounds.mTimerTickSound.pause();
			}
			mEaseFunction = EaseExponentialIn.getInstance();
			mTotalTimeElapsed = 0f;
			mDuration = 0.5f;
			mFrom =  SCENE_HEIGHT - CAMERA_HEIGHT;
			mTo = 0f;
			if (mFallingObjectsContainer != null){
				unregisterUpdateHandler(mCurrentLevel);
				unregisterUpdateHandler(mFallingObjectsContainer);
				mFrom = mFallingObjectsContainer.mMinY;
			}
			if (mPhysicsWorld != null){
				mPhysicsWorld.setPaused(true);
				mGameTimer.setPaused(true);
				unregisterUpdateHandler(mPhysicsWorld);
			}
			if (mCamera != null){
				mCamera.setCenter(SCENE_WIDTH/2, mFrom + CAMERA_HEIGHT/2);
			}
			mSpan = mTo - mFrom;
		}
		
		/**
		 * Opens the pause menu modal for updates and touches, hides the pause button and shows an
		 * ad.
		 */
		@Override
		protected void onFinish(){
			setChildScene(mMenuScene,false,true,true);
			mBouncePauseResumeFinished = true;
			enablePauseButton(false);
			mGameActivity.showAd();
		}

	}

	/**
	 * Resume scroll back down. It extends BounceCameraLoad but replaces both reset and onFinish,
	 * so the load's 2.5 s setup and level start do not apply here.
	 */
	public class BounceCameraResume extends BounceCameraLoad
	{
		public BounceCameraResume()
		{
			super();
		}

		/**
		 * Closes the pause menu as the scroll begins and moves from the top to mMinY in 0.5 s.
		 */
		@Override
		public void reset() {
			if (mGameActivity != null){
				mGameActivity.hideAd();
			}
			mEaseFunction = EaseExponentialIn.getInstance();
			mTotalTimeElapsed = 0f;
			mDuration = 0.5f;
			mFrom = 0;
			mTo = SCENE_HEIGHT - CAMERA_HEIGHT;
			if (mFallingObjectsContainer != null){
				mTo = mFallingObjectsContainer.mMinY;
			}
			if (mCamera != null){
				mCamera.setCenter(SCENE_WIDTH/2, mFrom + CAMERA_HEIGHT/2);
			}
			mSpan = mTo - mFrom;
			if (mMenuScene != null){
				mMenuScene.back();
			}	
		}
		/**
		 * Restores the control HUD unless tilt is active, then registers the container, level and
		 * world again. It unpauses, allows pausing, and resumes the tick sound if the countdown
		 * was running.
		 */
		@Override
		protected void onFinish(){
			if ((mAnalogOnScreenControl != null) && (!mAccelerometer)){
				setChildScene(mAnalogOnScreenControl);
			}
			if ((mLeftRightControl != null) && (!mAccelerometer)){
				setChildScene(mLeftRightControl);
			}
			registerUpdateHandler(mFallingObjectsContainer);
			registerUpdateHandler(mCurrentLevel);
			mPhysicsWorld.setPaused(false);
			mGameTimer.setPaused(false);
			unregisterUpdateHandler(mPhysicsWorld);
			registerUpdateHandler(mPhysicsWorld);
			mBouncePauseResumeFinished = true;
			enablePauseButton(true);
			if (mTickIsPlaying){
				mGameSounds.mTimerTickSound.resume();
			}
		}
		
	}

	/**
	 * End-of-round scroll: hides the HUD, freezes play like the pause bounce, scrolls up, and then
	 * opens the end menu.
	 */
	public class BounceCameraEndGame extends BounceCamera
	{
		public BounceCameraEndGame()
		{
			super();
		}

		@Override
		public void reset() {
			mControlsScene.setVisible(false);
			mEaseFunction = EaseExponentialIn.getInstance();
			mTotalTimeElapsed = 0f;
			mDuration = 0.5f;
			mFrom =  SCENE_HEIGHT - CAMERA_HEIGHT;
			mTo = 0f;
			if (mFallingObjectsContainer != null){
				unregisterUpdateHandler(mCurrentLevel);
				unregisterUpdateHandler(mFallingObjectsContainer);
				mFrom = mFallingObjectsContainer.mMinY;
			}
			if (mPhysicsWorld != null){
				mPhysicsWorld.setPaused(true);
				mGameTimer.setPaused(true);
				unregisterUpdateHandler(mPhysicsWorld);
			}
			if (mCamera != null){
				mCamera.setCenter(SCENE_WIDTH/2, mFrom + CAMERA_HEIGHT/2);
			}
			mSpan = mTo - mFrom;
		}
		
		@Override
		protected void onFinish(){
			showEndGameMenu();
			mBouncePauseResumeFinished = true;
			enablePauseButton(false);
		}
	}

	/**
	 * Level change: destroys all falling objects and closes the pause menu, then scrolls up in 0.5
	 * s. When the scroll ends it unpauses physics and the timer and rebuilds the round with
	 * onUnload and onLoad; resetGame unregisters it.
	 */
	public class BounceCameraNextLevel extends BounceCamera
	{
		
		public BounceCameraNextLevel()
		{
			super();
		}

		@Override
		public void reset() {
			mEaseFunction = EaseExponentialIn.getInstance();
			mTotalTimeElapsed = 0f;
			mDuration = 0.5f;
			mFrom = SCENE_HEIGHT - CAMERA_HEIGHT;
			mTo = 0f;
			if (mFallingObjectsContainer != null){
				mFrom = mFallingObjectsContainer.mMinY;
				unregisterUpdateHandler(mFallingObjectsContainer);
				Debug.d("Removing all falling objects");
				mFallingObjectsContainer.destroyAllFallingObjects();
			}
			mSpan = mTo - mFrom;
			if (mMenuScene != null){
				mMenuScene.back();
			}
		}

		@Override
		protected void onFinish(){
			mPhysicsWorld.setPaused(false);
			mGameTimer.setPaused(false);
			onUnload();
			onLoad();
		}

	}
}
