/*
 * Builds and runs the game-mode selection screen: three mode buttons and a back button sit on a
 * child MenuScene over a sun-ray sprite that turns without end, with up to three best-score panels
 * drawn across the top. onLoad loads textures, then builds the menu, then fills the score panels,
 * and that order matters because each step reads what the one before it made. Menu clicks, back
 * presses and touches all end in GameActivity.switchScene, either into one of the play scenes held
 * by the GameMenuScene or back to that menu. Entry to survival mode is gated by purchase, activity
 * flags or a one-time trial flag that is spent on use.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.settings.GameSettings;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class GameSelectScene extends BaseGameScene implements IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	protected MenuScene mMenuScene;

	//---------------------------------------------
	// CONSTANTS
	//---------------------------------------------

	protected final static int MENU_START_GAME_CLASSIC = 0;
	/**
	 * Menu item IDs; onMenuItemClicked switches on these values, so each must stay unique and
	 * match the ID given to its item in createMenuScene.
	 */
	protected final static int MENU_START_GAME_SURVIVE = 1;
	protected final static int MENU_START_GAME_JUNGLE = 2;
	protected final static int MENU_BACK = 3;
	protected final static int MENU_ICON = 4;

	ITextureRegion mModeClassic;
	ITextureRegion mModeSurvive;
	ITextureRegion mModeChristmas;
	ITextureRegion mModeJungle;
	Sprite mSunRaySprite;

	/**
	 * Turns the sun-ray sprite a full 360 degrees over 34 seconds; the finish callback resets the
	 * modifier and registers it again, so the spin loops forever. The callback reads
	 * mSunRaySprite, which is set in createMenuScene before the modifier is first registered.
	 */
	RotationModifier mRotationModifier = new RotationModifier(34f, 0f,
			360f, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// Reset must come before re-registering, or the finished modifier would do
					// nothing when it runs again.
					mRotationModifier.reset();
					mSunRaySprite.unregisterEntityModifier(mRotationModifier);
					mSunRaySprite.registerEntityModifier(mRotationModifier);
				}
			});

	Camera mCamera;

	GameActivity mGameActivity;
	GameTextures mGameTextures;
	GameSounds mGameSounds;
	GameMenuScene mGameMenuScene;

	private Engine mEngine;

	/**
	 * Index 0 is classic, 1 survival and 2 jungle, matching the settings getters read in
	 * updateBestScore; all three arrays are filled only in createMenuScene.
	 */
	GameScore mBestScore[] = new GameScore[3];
	Sprite mBestScoreTitle[] = new Sprite[3];
	Sprite mBestScoreWindow[] = new Sprite[3];

	/**
	 * Set from outside through setOneTimeFreeTrial and setOneTimeFreeTrialJungle, and cleared
	 * again when the matching mode is entered.
	 */
	boolean mOneTimeFreeTrial = false;
	boolean mOneTimeFreeTrialJungle = false;

	//---------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------

	public GameSelectScene(GameActivity gameActivity, Engine engine,
			GameTextures gameTextures, GameSounds gameSounds,
			GameMenuScene menuScene) {

		super(engine);

		mGameActivity = gameActivity;
		mGameMenuScene = menuScene;
		mGameTextures = gameTextures;
		mGameSounds = gameSounds;
		// The camera comes from the engine, and createMenuScene uses its size for every centred or
		// edge-aligned position.
		mCamera = engine.getCamera();
		mEngine = engine;

		Background bg = new Background(new Color(1f, 0.5f, 0.3f));
		setBackground(bg);
		setBackgroundEnabled(true);
		// The scene handles its own touches in onSceneTouchEvent.
		setOnSceneTouchListener(this);
	}

	//---------------------------------------------
	// METHODS FROM SUPERCLASS
	//---------------------------------------------

	@Override
	public void onLoad() {
		// Textures must be loaded before createMenuScene, because it reads the texture regions
		// copied just below.
		mGameTextures.loadMenuCommon();

		// load resources
		mGameTextures.loadGameMode();
		mModeClassic = mGameTextures.mTextureRegionClassicGame;
		mModeSurvive = mGameTextures.mTextureRegionSurvivalGame;
		mModeChristmas = mGameTextures.mTextureRegionChristmasGame;
		mModeJungle = mGameTextures.mTextureRegionJungleGame;

		// menu screen
		this.createMenuScene();
		// The arguments are draw, update and touch modality; because the draw flag is false, this
		// scene's own background is still drawn beneath the menu, whose background is turned off
		// in createMenuScene.
		this.setChildScene(mMenuScene, false, true, true);

		// This must follow createMenuScene, which creates the score objects and the menu scene
		// this call attaches them to.
		updateBestScore();

		if (mGameActivity != null && mGameActivity.mCheckLikesOnResume) {
			if (!mGameActivity.mUserLikesNoograPage)
				mGameActivity.checkIfLikeFanPage();
		}

		mGameActivity.displayStickee();

	}

	/**
	 * The ray sprite is attached first, so every menu item and score panel is drawn above it.
	 */
	protected void createMenuScene() {
		mMenuScene = new MenuScene(mCamera);

		mSunRaySprite = new Sprite(0, 0,
				mGameTextures.mTextureRegionSunRay, mEngine.getVertexBufferObjectManager());
		// Doubled in scale so the rays reach past the screen edges. Centring uses the unscaled
		// width, which still centres it because AndEngine scales about the sprite's centre by
		// default.
		mSunRaySprite.setScale(2);
		mSunRaySprite
				.setPosition(
						(mCamera.getWidth() - mSunRaySprite.getWidth()) / 2,
						(mCamera.getHeight() - mSunRaySprite.getHeight()) / 2);

		mSunRaySprite.registerEntityModifier(mRotationModifier);
		mMenuScene.attachChild(mSunRaySprite);

		// Each mode button grows from 1.0 to 1.1 about its centre when selected; the back button
		// uses 1.3.
		final float scaleCenter = 0.5f;
		final float scale = 1.0f;
		final float selectedScale = 1.1f;

		final SpriteMenuItem menuClassic = new ScalableSpriteMenuItem(
				MENU_START_GAME_CLASSIC, mModeClassic, scaleCenter, scale, selectedScale, mEngine);
		// Classic sits 20 px from the left edge and 15 px above vertical centre. Survival mirrors
		// it on the right (x = width - itemWidth - 20), and jungle is centred between them.
		menuClassic.setPosition(20,
				(mCamera.getHeight() - menuClassic.getHeight()) / 2 - 15);
		menuClassic.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(menuClassic);

		final SpriteMenuItem menuSurvive = new ScalableSpriteMenuItem(
				MENU_START_GAME_SURVIVE, mModeSurvive, scaleCenter, scale, selectedScale, mEngine);
		menuSurvive.setPosition(mCamera.getWidth()
				- menuSurvive.getWidth() - 20, (mCamera.getHeight()
						- menuSurvive.getHeight())
						/ 2 - 15);

		menuSurvive.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(menuSurvive);

		final SpriteMenuItem menuJungle = new ScalableSpriteMenuItem(
				MENU_START_GAME_JUNGLE, mModeJungle, scaleCenter, scale, selectedScale, mEngine);
		menuJungle.setPosition(
				(mCamera.getWidth() - menuJungle.getWidth()) / 2,
				(mCamera.getHeight() - menuJungle.getHeight()) / 2 - 15);

		menuJungle.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(menuJungle);

		final SpriteMenuItem menuBack = new ScalableSpriteMenuItem(
				MENU_BACK, mGameTextures.mTextureRegionMenuBack, scaleCenter, scale, 1.3f, mEngine);
		menuBack.setPosition(15,
				mCamera.getHeight() - menuBack.getHeight() - 15);
		menuBack.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(menuBack);

		// prepareAnimations in GameMenuAnimator does not move items, so the positions set above
		// stand.
		mMenuScene.setMenuAnimator(new GameMenuAnimator());
		mMenuScene.buildAnimations();
		mMenuScene.setBackgroundEnabled(false);
		mMenuScene.setOnMenuItemClickListener(this);

		// The three score panels are only created here; updateBestScore positions them and
		// attaches them.
		mBestScore[0] = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mBestScore[0].setScale(0.65f);
		mBestScoreWindow[0] = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScoreWindow,  mEngine.getVertexBufferObjectManager());
		mBestScoreTitle[0] = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScore,  mEngine.getVertexBufferObjectManager());

		mBestScore[1] = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mBestScore[1].setScale(0.65f);
		mBestScoreWindow[1] = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScoreWindow,  mEngine.getVertexBufferObjectManager());
		mBestScoreTitle[1] = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScore,  mEngine.getVertexBufferObjectManager());

		mBestScore[2] = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mBestScore[2].setScale(0.65f);
		mBestScoreWindow[2] = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScoreWindow,  mEngine.getVertexBufferObjectManager());
		mBestScoreTitle[2] = new Sprite(0, 0,
				mGameTextures.mTextureRegionBestScore,  mEngine.getVertexBufferObjectManager());
	}

	/**
	 * Fills in the best-score panel for each mode whose stored score is 0 or more and leaves the
	 * others off screen. Each piece is detached before it is attached, so repeated calls do not
	 * add it twice. Windows are attached before scores and titles so those draw on top.
	 */
	public void updateBestScore() {
		GameSettings gameSettings = mGameActivity.mGameSettings;
		int bestScore = gameSettings.getBestScore();
		if (bestScore >= 0) {
			mBestScoreWindow[0].detachSelf();
			// Classic panel: window at (5, -1), title at (25, 5), score at x 15 and y titleHeight
			// - 10; with a title 40 px high, the score sits at y 30.
			mBestScoreWindow[0].setPosition(5, -1);
			mMenuScene.attachChild(mBestScoreWindow[0]);

			mBestScore[0].detachSelf();
			mBestScore[0].addToLayer(mMenuScene);
			mBestScore[0].setScore(bestScore);
			mBestScore[0].setPosition(15,
					mBestScoreTitle[0].getHeight() - 10);

			mBestScoreTitle[0].detachSelf();
			mBestScoreTitle[0].setPosition(25, 5);
			mMenuScene.attachChild(mBestScoreTitle[0]);
		}

		int bestScoreSurvive = gameSettings.getBestScoreSurvival();
		if (bestScoreSurvive >= 0) {
			// Right-aligned with a 10 px margin.
			float xPos = AbstractGameBase.CAMERA_WIDTH
					- mBestScoreWindow[1].getWidthScaled() - 10;
			// Every piece is offset from xPos by the same 5, 15 and 25 px as the classic panel, so
			// the three panels share one layout.
			mBestScoreWindow[1].detachSelf();
			mBestScoreWindow[1].setPosition(xPos + 5, -1);
			mMenuScene.attachChild(mBestScoreWindow[1]);

			mBestScore[1].detachSelf();
			mBestScore[1].addToLayer(mMenuScene);
			mBestScore[1].setScore(bestScoreSurvive);
			mBestScore[1].setPosition(xPos + 15,
					mBestScoreTitle[1].getHeight() - 10);

			mBestScoreTitle[1].detachSelf();
			mBestScoreTitle[1].setPosition(xPos + 25, 5);
			mMenuScene.attachChild(mBestScoreTitle[1]);
		}

		int bestScoreJungle = gameSettings.getBestScoreJungle();
		if (bestScoreJungle >= 0) {
			// Centred: with a camera width of 800 and a window 200 px wide, xPos = 300 and the
			// window is placed at x 305.
			float xPos = (AbstractGameBase.CAMERA_WIDTH - mBestScoreWindow[2]
					.getWidthScaled()) / 2;
			mBestScoreWindow[2].detachSelf();
			mBestScoreWindow[2].setPosition(xPos + 5, -1);
			mMenuScene.attachChild(mBestScoreWindow[2]);

			mBestScore[2].detachSelf();
			mBestScore[2].addToLayer(mMenuScene);
			mBestScore[2].setScore(bestScoreJungle);
			mBestScore[2].setPosition(xPos + 15,
					mBestScoreTitle[1].getHeight() - 10);

			mBestScoreTitle[2].detachSelf();
			mBestScoreTitle[2].setPosition(xPos + 25, 5);
			mMenuScene.attachChild(mBestScoreTitle[2]);
		}
	}

	/**
	 * The title music is stopped and then prepared again, because an Android MediaPlayer cannot
	 * start again after stop until prepare has run.
	 */
	@Override
	public void stopMusic() {
		Debug.d("Stop Title Music");
		mGameSounds.mTitleMusic.stop();
		try {
			// This is so we'll start directly when we play the next time
			mGameSounds.mTitleMusic.getMediaPlayer().prepare();
		} catch (Exception e) {
			// A failed prepare is only logged, and the music stays stopped.
			e.printStackTrace();
		}
	}

	@Override
	public void onUnload() {
		// Unloads the same two texture groups that onLoad loaded.
		mGameTextures.unloadMenuCommon();
		mGameTextures.unloadGameMode();
	}

	//---------------------------------------------
	// METHODS FOR TOUCH EVENTS
	//---------------------------------------------

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only the finger-up event leaves the screen, so one tap switches scene once instead of on
		// both down and up.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			mGameActivity.switchScene(mGameMenuScene);
		}
		// Returns false, so the event is not reported as handled.
		return false;
	}

	@Override
	public void onBackPressed() {

		// mInInfoScreen is cleared on every path back to the menu or into a game, here and in
		// onMenuItemClicked.
		if (mGameMenuScene != null) 
			mGameMenuScene.mInInfoScreen = false;
		
		if ( mGameSounds != null && mGameSounds.mSelectSound != null) {			
			mGameSounds.mSelectSound.play();
		}
		mGameActivity.switchScene(mGameMenuScene);
	}

	@Override
	public void onPauseGame() {
		Debug.d("Pause Title Music");
		mGameSounds.mTitleMusic.pause();

	}

	@Override
	public void onResumeGame() {
		Debug.d("Play Title Music");
		mGameSounds.mTitleMusic.play();
	}

	//---------------------------------------------
	// METHODS FOR MENU EVENTS
	//---------------------------------------------

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		
		// Returns true for each known ID so the click counts as handled; unknown IDs return false.
		switch (pMenuItem.getID()) {
		case MENU_START_GAME_CLASSIC:
			mGameMenuScene.mInInfoScreen = false;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameMenuScene.mGameScene);
			return true;
		case MENU_START_GAME_SURVIVE:
			// Any one of these four flags is enough to open survival; if none is set, the
			// activity's unlock dialog is shown instead.
			if (GameActivity.sBoughtAddRemoval
					|| mGameActivity.mUserLikesNoograPage
					|| mGameActivity.mFreeSurvival
					|| mOneTimeFreeTrial) {
				// The one-time trial is used up on entry, so the next attempt is checked against
				// the other three flags again.
				mOneTimeFreeTrial = false;
				mGameMenuScene.mInInfoScreen = false;
				mGameSounds.mSelectSound.play();
				mGameActivity
						.switchScene(mGameMenuScene.mGameSurvivelScene);
			} else {
				mGameActivity.mLockedJungle = false;
				mGameActivity.dialogUnlockSurvival2();
			}
			return true;
		case MENU_START_GAME_JUNGLE:
			// Jungle has no gate; entering it only clears the jungle trial flag.
			mOneTimeFreeTrialJungle = false;
			mGameMenuScene.mInInfoScreen = false;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameMenuScene.mGameJungleScene);
			return true;
		case MENU_BACK:
			mGameMenuScene.mInInfoScreen = false;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameMenuScene);
			return true;
		// Consumes the click and does nothing else.
		case MENU_ICON:
			return true;
		default:
			return false;
		}
	}

	//---------------------------------------------
	// INNER AND ANONYMOUS CLASSES
	//---------------------------------------------

	static class GameMenuAnimator extends AlphaMenuAnimator {
		@Override
		public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
				float pCameraWidth, float pCameraHeight) {
			// Sets each item's alpha to 0 and nothing else; no item is moved here.
			final int itemCount = pMenuItems.size();
			for (int i = 0; i < itemCount; i++) {
				final IMenuItem menuItem = pMenuItems.get(i);
				menuItem.setAlpha(0);
			}
		}
	}

	/**
	 * Allows one entry into survival mode without the other unlock conditions.
	 */
	public void setOneTimeFreeTrial() {
		mOneTimeFreeTrial = true;
	}
	
	public void setOneTimeFreeTrialJungle() {
		mOneTimeFreeTrialJungle = true;
	}
}
