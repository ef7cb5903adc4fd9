/*
 * Builds the title menu (a spinning sun-ray backdrop, falling acorns, a logo and a set of sprite
 * menu items) and turns item clicks into scene switches or activity calls. The constructor creates
 * every sub-scene up front and passes this scene to most of them. createMenuScene must run before
 * readMusicConfig and readSoundsConfig, because those two set the tile index on the toggle items
 * that it creates. The mInInfoScreen flag is set when leaving for most sub-screens and is read by
 * onLoad and stopMusic, so that title music keeps playing across those trips; onLoad clears it
 * again. The sound and music toggles keep three things in step: the activity's settings,
 * GameSounds and the toggle item's tile (0 for on, 1 for off).
 */
package com.quarirex.noogranuts.scenes;

import android.view.KeyEvent;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameSpriteGroup;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.ScalableAnimatedSpriteMenuItem;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseElasticIn;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseSineInOut;
import org.andengine.util.modifier.ease.EaseStrongIn;

public class GameMenuScene extends BaseGameScene implements
		MenuScene.IOnMenuItemClickListener {

	Sprite mSunRaySprite;
	protected MenuScene mMenuScene;

	/**
	 * Item IDs run consecutively from 0 to 11, and onMenuItemClicked switches on them, so each new
	 * ID must stay distinct from the others.
	 */
	protected final static int MENU_START_GAME = 0;
	protected static final int MENU_QUIT = MENU_START_GAME + 1;
	protected static final int MENU_TOGGLE_SOUND = MENU_QUIT + 1;
	protected static final int MENU_TOGGLE_MUSIC = MENU_TOGGLE_SOUND + 1;
	protected static final int MENU_INFO = MENU_TOGGLE_MUSIC + 1;
	protected static final int MENU_TROPHY = MENU_INFO + 1;
	protected static final int MENU_LEADERBOARD = MENU_TROPHY + 1;
	protected static final int MENU_FACEBOOK = MENU_LEADERBOARD + 1;
	protected static final int MENU_OPTIONS = MENU_FACEBOOK + 1;
	protected static final int MENU_HATS = MENU_OPTIONS + 1;
	protected static final int MENU_START_LEVELS = MENU_HATS + 1;
	protected static final int MENU_MORE_APPS = MENU_START_LEVELS + 1;

	public GameClassicScene mGameScene;
	public GameSurvivelScene mGameSurvivelScene;
	public GameJungleScene mGameJungleScene;

	public GameLevelClassicScene mGameLevelClassicScene;
	public GameLevelJungleScene mGameLevelJungleScene;
	public GameLevelSurvivelScene mGameLevelSurvivelScene;

	public GameBlankScene mGameBlankScene;
	public LevelsSelectScene mLevelsSelectScene;
	private GameAboutScene mGameAboutScene;
	public GameSelectScene mGameSelectScene;
	private GameAchievementScene mGameAchievementScene;
	private GameTiltAdjustScene mGameTiltAdjustScene;
	public GameHatsSelectScene mGameHatsSelectScene;
	public GameDanceScene mGameDanceScene;
	public GameStoreMenuScene mGameStoreMenuScene;
	public GameStoreCoinsMenuScene mGameStoreCoinsMenuScene;
	AnimatedSpriteMenuItem mToggleSoundMenuItem;
	AnimatedSpriteMenuItem mToggleMusicMenuItem;
	GameScore mBestScore;
	Sprite mBestScoreWindow;

	Sprite mBestScoreTitle;

	/**
	 * Turns the sun rays once every 34 seconds. On finish the listener resets this same modifier
	 * and registers it again on mSunRaySprite, so the spin repeats without end. The listener reads
	 * mSunRaySprite only when a turn ends, and createMenuScene assigns that field before it
	 * registers the modifier.
	 */
	RotationModifier mRotationModifier = new RotationModifier(34f, 0, 360,
			new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					mRotationModifier.reset();
					mSunRaySprite.unregisterEntityModifier(mRotationModifier);
					mSunRaySprite.registerEntityModifier(mRotationModifier);
				}
			});

	ScaleModifier mBumpIt1;
	ScaleModifier mBumpIt2;
	RotationModifier mRotateIt;
	DelayModifier mDelay1;
	DelayModifier mDelay2;
	DelayModifier mDelay3;

	/**
	 * Shared source for the acorns' x positions and fall times and for the ad chance in onLoad.
	 */
	private Random mRandom = new Random();
	/**
	 * While this stays false, createMenuScene builds and attaches the falling-acorn group.
	 */
	boolean SHOW_SNOW = false;

	/**
	 * Cleared by the first onLoad, so the guaranteed ad and the first-load what's-new call happen
	 * only once.
	 */
	boolean mFirstLoad = true;
	/**
	 * Set to true by click handlers that open a sub-screen or the leaderboard. While it is true,
	 * stopMusic does nothing and the next onLoad skips play() and clears the flag.
	 */
	public boolean mInInfoScreen = false;

	/**
	 * Sets every item to alpha 0 in prepareAnimations and moves none of them, so the positions set
	 * in createMenuScene are left as they are.
	 */
	class GameMenuAnimator extends AlphaMenuAnimator {
		@Override
		public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
				float pX, float pY) {
			final int itemCount = pMenuItems.size();
			for (int i = 0; i < itemCount; i++) {
				pMenuItems.get(i).setAlpha(0);
			}
		}
	}

	/**
	 * Takes one acorn sprite from the pool and drops it at a fixed random x from offset px above
	 * the top edge down to CAMERA_HEIGHT. When the fall ends it reruns the same modifier, so each
	 * acorn loops for as long as the scene lives.
	 */
	class NutSpriteMover implements IEntityModifier.IEntityModifierListener {
		MoveModifier mMoveModifier;
		public Sprite mSprite;
		/**
		 * Start height above the top edge, also used as the y value that onModifierFinished resets
		 * the sprite to.
		 */
		float offset = 250;

		public NutSpriteMover(float scale) {

			// nextInt gives an integer x in the range 0 to CAMERA_WIDTH - 1, and the acorn keeps
			// that column for every fall.
			float xPos = mRandom.nextInt((int) AbstractGameBase.CAMERA_WIDTH);

			// Larger nuts fall faster. The duration is (0.5..1.5) * 5 / scale. X stays fixed, and
			// each nut falls from 250 px above the top to the bottom edge.
			mMoveModifier = new MoveModifier((0.5f + mRandom.nextFloat())
					* (5 / scale), xPos, xPos, -offset, GameClassicScene.CAMERA_HEIGHT,
					this, EaseStrongIn.getInstance());
			// The sprite comes from a pool shared through GameTextures. This class only attaches
			// it to the group and never recycles it.
			mSprite = mGameTextures.mSpriteNutAcornHdPool.obtainPoolItem();
			mSprite.setScale(scale);
			mSprite.registerEntityModifier(mMoveModifier);
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier,
				IEntity pItem) {
			// Keeps x, moves the sprite back above the top edge, then clears all of its modifiers
			// before registering the reset MoveModifier, so only one move is ever active.
			mSprite.setPosition(mSprite.getX(), -offset);
			mMoveModifier.reset();
			mSprite.clearEntityModifiers();
			mSprite.registerEntityModifier(mMoveModifier);
		}

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {

		}

	}

	Camera mCamera;
	GameTextures mGameTextures;
	GameSounds mGameSounds;
	GameActivity mGameActivity;
	Engine mEngine;

	public GameMenuScene(GameActivity activity, Engine engine,
			GameTextures gameTextures, GameSounds gameSounds) {
		// Order matters here: the menu scene is built and attached first, then the sub-scenes are
		// created, then the saved sound and music settings are applied to the toggle items.
		super(engine);
		mCamera = engine.getCamera();

		mGameTextures = gameTextures;
		mGameSounds = gameSounds;
		mGameActivity = activity;
		mEngine = engine;

		this.setBackgroundEnabled(true);

		// Channel values are divided by 255 because Color takes floats from 0 to 1; this is RGB
		// 78, 135, 31, a green.
		setBackground(new Background(new Color(
				78.f / 255.f,
				135.f / 255.f, 31.f / 255.f)));

		createMenuScene();
		// The menu is attached with modal update and touch but not modal draw. This scene's green
		// background is therefore still drawn beneath the menu, which disables its own background
		// later in createMenuScene.
		this.setChildScene(mMenuScene, false, true, true);

		// Every sub-scene except the blank one receives this scene as its last argument.
		mGameScene = new GameClassicScene(activity, mEngine, mGameTextures,
				mGameSounds, this);

		mGameSurvivelScene = new GameSurvivelScene(activity, mEngine,
				mGameTextures, mGameSounds, this);

		mGameJungleScene = new GameJungleScene(activity, mEngine, mGameTextures,
				mGameSounds, this);

		mGameSelectScene = new GameSelectScene(activity, mEngine, mGameTextures,
				mGameSounds, this);

		mGameLevelClassicScene = new GameLevelClassicScene(activity, mEngine,
				mGameTextures, mGameSounds, this);

		mGameLevelJungleScene = new GameLevelJungleScene(activity, mEngine,
				mGameTextures, mGameSounds, this);

		mGameLevelSurvivelScene = new GameLevelSurvivelScene(activity, mEngine,
				mGameTextures, mGameSounds, this);

		mGameBlankScene = new GameBlankScene(activity, mGameTextures,
				mGameSounds, engine);

		mGameAboutScene = new GameAboutScene(activity, mEngine, mGameTextures,
				mGameSounds, this);

		mGameAchievementScene = new GameAchievementScene(activity, engine,
				mGameTextures, mGameSounds, this);

		mGameTiltAdjustScene = new GameTiltAdjustScene(activity, engine,
				mGameTextures, mGameSounds, this);

		mGameHatsSelectScene = new GameHatsSelectScene(activity, engine,
				mGameTextures, mGameSounds, this);

		mLevelsSelectScene = new LevelsSelectScene(activity, mEngine,
				mGameTextures, mGameSounds, this);

		mGameDanceScene = new GameDanceScene(activity, engine, mGameTextures,
				mGameSounds, this);

		mGameStoreMenuScene = new GameStoreMenuScene(activity, engine,
				mGameTextures, mGameSounds, this);

		mGameStoreCoinsMenuScene = new GameStoreCoinsMenuScene(activity, engine,
				mGameTextures, mGameSounds, this);

		this.readMusicConfig();

		this.readSoundsConfig();
	}

	protected void createMenuScene() {
		this.mMenuScene = new MenuScene(mCamera);

		mSunRaySprite = new Sprite(0, 0, mGameTextures.mTextureRegionSunRay,
				mEngine.getVertexBufferObjectManager());
		// The sun ray is doubled in size, and centring uses the unscaled width and height.
		mSunRaySprite.setScale(2);
		mSunRaySprite.setPosition(
				(mCamera.getWidth() - mSunRaySprite.getWidth()) / 2,
				(mCamera.getHeight() - mSunRaySprite.getHeight()) / 2);
		mSunRaySprite.registerEntityModifier(mRotationModifier);
		mMenuScene.attachChild(mSunRaySprite);

		if (!SHOW_SNOW) {
			// The group's capacity of 20 matches the loop below.
			GameSpriteGroup nutGroup = new GameSpriteGroup(
					mGameTextures.mTextureRegionAcornHd.getTexture(), 20,
					mEngine.getVertexBufferObjectManager());

			for (int i = 0; i < 20; i++) {
				// Integer division i / 5 makes four size bands of five acorns: i 0–4 gives 0.5,
				// 5–9 gives 0.8, 10–14 gives 1.1 and 15–19 gives 1.4. A 0.5 acorn falls in 5 to 15
				// s (5 / 0.5 = 10, times 0.5..1.5); a 1.4 acorn falls in about 1.8 to 5.4 s.
				nutGroup.attachChild(new NutSpriteMover(0.3f * (i / 5) + 0.5f).mSprite);
			}

			mMenuScene.attachChild(nutGroup);
		}

		mBestScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mBestScore.setScale(0.65f);

		mBestScoreWindow = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScoreWindow,
				mEngine.getVertexBufferObjectManager());
		mBestScoreTitle = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScore,
				mEngine.getVertexBufferObjectManager());

		Sprite logoSprite = new Sprite(0, 0, mGameTextures.mTextureRegionLogo,
				mEngine.getVertexBufferObjectManager());

		logoSprite.setScale(0.9f);
		// The logo is centred horizontally and sits 8 px from the top.
		logoSprite.setPosition((mCamera.getWidth() - logoSprite.getWidth()) / 2,
				8);

		mMenuScene.attachChild(logoSprite);

		final SpriteMenuItem mMenuItemLevels = new ScalableSpriteMenuItem(
				MENU_START_LEVELS, mGameTextures.mTextureRegionMenuLevels,
				0.5f, 1.15f, 1.25f, mEngine);
		// Levels and Play share the centre column. Their top edges are offset +95 and +10 from a
		// centred position, so Levels sits lower on the screen.
		mMenuItemLevels.setPosition(
				(mCamera.getWidth() - mMenuItemLevels.getWidth()) / 2,
				(mCamera.getHeight() - mMenuItemLevels.getHeight()) / 2 + 95);
		// Standard alpha blending, applied in the same way to every item below.
		mMenuItemLevels.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		mMenuScene.addMenuItem(mMenuItemLevels);

		final SpriteMenuItem mMenuItemStart = new ScalableSpriteMenuItem(
				MENU_START_GAME, mGameTextures.mTextureRegionMenuPlay, 0.5f,
				0.85f, 0.95f, mEngine);
		mMenuItemStart.setPosition(
				(mCamera.getWidth() - mMenuItemStart.getWidth()) / 2,
				(mCamera.getHeight() - mMenuItemStart.getHeight()) / 2 + 10);
		mMenuItemStart.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		mMenuScene.addMenuItem(mMenuItemStart);

		final SpriteMenuItem mMenuItemQuit = new ScalableSpriteMenuItem(
				MENU_QUIT, mGameTextures.mTextureRegionMenuQuit, 0.5f, 1f,
				1.5f, mEngine);
		// Quit sits in the bottom-right corner with a 20 px margin.
		mMenuItemQuit
				.setPosition(
						mCamera.getWidth() - mMenuItemQuit.getWidth() - 20,
						mCamera.getHeight() - mMenuItemQuit.getHeight() - 20);
		mMenuItemQuit.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		mMenuScene.addMenuItem(mMenuItemQuit);

		final SpriteMenuItem mMenuItemInfo = new ScalableSpriteMenuItem(
				MENU_INFO, mGameTextures.mTextureRegionMenuInfo, 0.5f, 1f,
				1.5f, mEngine);
		// The left column stacks Info, Sound and Music upward from the bottom, using Quit's height
		// h as the row step. For h = 100 the y values are H - 305, H - 205 and H - 105.
		mMenuItemInfo.setPosition(15, mCamera.getHeight()
				- mMenuItemQuit.getHeight() * 3 - 5);
		mMenuItemInfo.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		mMenuScene.addMenuItem(mMenuItemInfo);

		this.mToggleSoundMenuItem = new ScalableAnimatedSpriteMenuItem(
				MENU_TOGGLE_SOUND,
				mGameTextures.mTextureRegionMenuToggleSound, 0.5f, 1f, 1.5f,
				mEngine);
		this.mToggleSoundMenuItem.setPosition(15, mCamera.getHeight()
				- mMenuItemQuit.getHeight() * 2 - 5);
		this.mToggleSoundMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		mMenuScene.addMenuItem(this.mToggleSoundMenuItem);

		this.mToggleMusicMenuItem = new ScalableAnimatedSpriteMenuItem(
				MENU_TOGGLE_MUSIC,
				mGameTextures.mTextureRegionMenuToggleMusic, 0.5f, 1f, 1.5f,
				mEngine);
		this.mToggleMusicMenuItem.setPosition(15, mCamera.getHeight()
				- mMenuItemQuit.getHeight() - 5);
		this.mToggleMusicMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		mMenuScene.addMenuItem(this.mToggleMusicMenuItem);

		final SpriteMenuItem mMenuItemTrophy = new ScalableSpriteMenuItem(
				MENU_TROPHY, mGameTextures.mTextureRegionMenuTrophy, 0.5f, 1f,
				1.5f, mEngine);
		// The right column starts with Trophy 20 px from the top. Leaderboard, Options and
		// Facebook each sit 15 px below the bottom of the item before, so these setPosition calls
		// must stay in this order.
		mMenuItemTrophy.setPosition(mCamera.getWidth()
				- mMenuItemTrophy.getWidth() - 20, 20);
		mMenuItemTrophy.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem mMenuItemLeaderboard = new ScalableSpriteMenuItem(
				MENU_LEADERBOARD, mGameTextures.mTextureRegionMenuLeaderboard,
				0.5f, 1f, 1.5f, mEngine);
		mMenuItemLeaderboard.setPosition(
				mCamera.getWidth() - mMenuItemTrophy.getWidth() - 20,
				mMenuItemTrophy.getY() + mMenuItemTrophy.getHeight() + 15);
		mMenuItemLeaderboard.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem mMenuItemOptions = new ScalableSpriteMenuItem(
				MENU_OPTIONS, mGameTextures.mTextureRegionMenuOptions, 0.5f, 1f,
				1.5f, mEngine);
		mMenuItemOptions
				.setPosition(
						mCamera.getWidth() - mMenuItemOptions.getWidth() - 20,
						mMenuItemLeaderboard.getY()
								+ mMenuItemLeaderboard.getHeight() + 15);
		mMenuItemOptions.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem mMenuFacebook = new ScalableSpriteMenuItem(
				MENU_FACEBOOK, mGameTextures.mTextureRegionMenuFaceBook, 0.5f,
				1f, 1.5f, mEngine);
		mMenuFacebook
				.setPosition(mCamera.getWidth() - mMenuFacebook.getWidth() - 20,
						mMenuItemOptions.getY()
								+ mMenuItemOptions.getHeight() + 15);
		mMenuFacebook.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem mHatsMenuItem = new ScalableSpriteMenuItem(
				MENU_HATS, mGameTextures.mTextureRegionMenuHats, 0.5f, 1f, 1.2f,
				mEngine);

		// Hats sits in the top-left corner with a 20 px margin.
		mHatsMenuItem.setPosition(20, 20);

		mHatsMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem mMenuItemMoreApps = new ScalableSpriteMenuItem(
				MENU_MORE_APPS, mGameTextures.mTextureRegionMenuMoreApps, 0.5f,
				1f, 1.2f, mEngine);

		mMenuItemMoreApps.setPosition(15, 175);
		mMenuItemMoreApps.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Hats button animation loop: wait, spin, wait, bump up, bump down, wait
		mDelay1 = new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Each step's listener resets its own modifier, clears the hats item's modifiers
				// and registers the next step, so one cycle takes 2 + 1.2 + 2.5 + 1 + 0.5 + 4.5 =
				// 11.7 s. Some steps are created before the fields they chain to are assigned.
				// This works because a listener reads those fields only when its step finishes,
				// and createMenuScene has assigned all six by then.
				pModifier.reset();
				pItem.clearEntityModifiers();
				pItem.registerEntityModifier(mRotateIt);
			}
		});

		mRotateIt = new RotationModifier(1.2f, 0, 360,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						pModifier.reset();
						pItem.clearEntityModifiers();
						pItem.registerEntityModifier(mDelay2);
					}
				}, EaseSineInOut.getInstance());

		mDelay2 = new DelayModifier(2.5f, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				pModifier.reset();
				pItem.clearEntityModifiers();
				mHatsMenuItem.registerEntityModifier(mBumpIt1);
			}
		});

		// Grows the item from scale 1 to 1.2 over 1 s; mBumpIt2 then brings it back to 1 over 0.5
		// s.
		mBumpIt1 = new ScaleModifier(1f, 1f, 1.2f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						pModifier.reset();
						pItem.clearEntityModifiers();
						mHatsMenuItem.registerEntityModifier(mBumpIt2);
					}
				}, EaseElasticOut.getInstance());

		mBumpIt2 = new ScaleModifier(0.5f, 1.2f, 1f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						pModifier.reset();
						pItem.clearEntityModifiers();
						mHatsMenuItem.registerEntityModifier(mDelay3);
					}
				}, EaseElasticIn.getInstance());

		mDelay3 = new DelayModifier(4.5f, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pModifier.reset();
				pItem.clearEntityModifiers();
				mHatsMenuItem.registerEntityModifier(mDelay1);
			}

		});

		// Starts the hats cycle at its first delay.
		mHatsMenuItem.registerEntityModifier(mDelay1);

		mMenuScene.addMenuItem(mMenuItemTrophy);
		mMenuScene.addMenuItem(mMenuItemLeaderboard);
		mMenuScene.addMenuItem(mMenuItemOptions);
		mMenuScene.addMenuItem(mHatsMenuItem);

		// The animator must be set before buildAnimations, which passes it the items already
		// added.
		mMenuScene.setMenuAnimator(new GameMenuAnimator());
		mMenuScene.buildAnimations();

		// Turned off so that the parent scene's green background shows through.
		mMenuScene.setBackgroundEnabled(false);
		mMenuScene.setOnMenuItemClickListener(this);
	}

	/**
	 * The back action closes the game instead of moving to another scene.
	 */
	public void onBackPressed() {
		mGameActivity.closeGame();
	}

	public void onPauseGame() {
		Debug.d("Pause Title Music");
		mGameSounds.mTitleMusic.pause();
	}

	public void onResumeGame() {
		Debug.d("Play Title Music");
		mGameSounds.mTitleMusic.play();
	}

	public void stopMusic() {

		// Skipped while a sub-screen is open, so the title music carries on. After stop, the
		// Android MediaPlayer must be prepared again before a later play() can start it; a failed
		// prepare is only printed.
		if (!mInInfoScreen) {
			Debug.d("Stop Title Music");
			mGameSounds.mTitleMusic.stop();
			try {
				mGameSounds.mTitleMusic.getMediaPlayer().prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoad() {

		// Reloads the textures that onUnload releases, before the scene is shown again.
		mGameTextures.loadMenuCommon();
		mGameTextures.loadMain();

		// The first load always shows an ad. Later loads show one with a 30% chance.
		if (mFirstLoad == true) {
			mGameActivity.showAd();
			mFirstLoad = false;

			// The what's-new call gets true only on the first load.
			mGameActivity.showWhatsNewIfNeeded(true);

		} else {
			// nextInt(100) < 30 is true for the values 0 to 29, which is 30 of the 100 outcomes.
			if (mRandom.nextInt(100) < 30) {
				mGameActivity.showAd();
			}

			mGameActivity.showWhatsNewIfNeeded(false);
		}

		Debug.d("Seek and Play Title Music");

		// When coming back from a sub-screen, the music was never stopped, so play() is skipped
		// and the flag is cleared for the next trip.
		if (!mInInfoScreen) {
			mGameSounds.mTitleMusic.play();
		} else {
			mInInfoScreen = false;
		}

		updateBestScore();
	}

	@Override
	public void onUnload() {
		mGameTextures.unloadMenuCommon();
		mGameTextures.unloadMain();
	}

	public void updateBestScore() {

	}

	protected void readMusicConfig() {

		// Applies the stored setting at start-up. The tile mapping (0 for on, 1 for off) must
		// match the one in toggleMusic.
		if (mGameActivity.mGameSettings.getEnableMusic() == true) {
			mGameSounds.enableMusics();
			this.mToggleMusicMenuItem.setCurrentTileIndex(0);
		} else {
			mGameSounds.disableMusics();
			this.mToggleMusicMenuItem.setCurrentTileIndex(1);
		}
	}

	/**
	 * Read the sound config from the game settings
	 */
	public void readSoundsConfig() {

		if (mGameActivity.mGameSettings.getEnableSound() == true) {
			mGameSounds.enableSounds();
			this.mToggleSoundMenuItem.setCurrentTileIndex(0);
		} else {
			mGameSounds.disableSounds();
			this.mToggleSoundMenuItem.setCurrentTileIndex(1);
		}
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		// Each known ID returns true after it is handled, and an unknown ID returns false. Play,
		// Hats, Levels, Info, Trophy and Leaderboard set mInInfoScreen; Quit, the toggles,
		// Facebook, Options and More Apps leave it unchanged.
		switch (pMenuItem.getID()) {
		case MENU_START_GAME:
			mInInfoScreen = true;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameSelectScene);
			return true;
		case MENU_QUIT:
			mGameActivity.closeGame();
			return true;
		case MENU_TOGGLE_SOUND:
			this.toggleSounds();
			mGameSounds.mSelectSound.play();
			return true;
		case MENU_TOGGLE_MUSIC:
			this.toggleMusic();
			mGameSounds.mSelectSound.play();
			return true;
		case MENU_HATS:
			mInInfoScreen = true;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameHatsSelectScene);
			return true;
		case MENU_START_LEVELS:
			mInInfoScreen = true;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mLevelsSelectScene);
			return true;
		case MENU_INFO:
			mInInfoScreen = true;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameAboutScene);
			return true;
		case MENU_TROPHY:
			mInInfoScreen = true;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameAchievementScene);
			return true;
		case MENU_LEADERBOARD:
			mInInfoScreen = true;
			mGameSounds.mSelectSound.play();
			mGameActivity.displayLeaderBoard();
			return true;
		case MENU_FACEBOOK:
			mGameActivity.openFacebookFanPage();
			return true;
		case MENU_OPTIONS:
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameTiltAdjustScene);
			return true;
		case MENU_MORE_APPS:
			mGameSounds.mSelectSound.play();
			mGameActivity.showMoreApps();
			return true;
		default:
			return false;
		}
	}

	protected void toggleMusic() {
		// Flips the stored setting, tells GameSounds and updates the item's tile together, so the
		// three stay in step.
		if (mGameActivity.mGameSettings.getEnableMusic() == true) {
			mGameActivity.mGameSettings.setEnableMusic(false);
			mGameSounds.disableMusics();
			this.mToggleMusicMenuItem.setCurrentTileIndex(1);
		} else {
			mGameActivity.mGameSettings.setEnableMusic(true);
			mGameSounds.enableMusics();
			this.mToggleMusicMenuItem.setCurrentTileIndex(0);
		}
	}

	protected void toggleSounds() {
		// Same pattern as toggleMusic, applied to sound effects.
		if (mGameActivity.mGameSettings.getEnableSound() == true) {
			mGameActivity.mGameSettings.setEnableSound(false);
			mGameSounds.disableSounds();
			this.mToggleSoundMenuItem.setCurrentTileIndex(1);
		} else {
			mGameActivity.mGameSettings.setEnableSound(true);
			mGameSounds.enableSounds();
			this.mToggleSoundMenuItem.setCurrentTileIndex(0);
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		// Returns false, so key presses are not consumed here; the back action goes through
		// onBackPressed instead.
		return false;
	}

}
