/*
 * Runs one classic-mode level. initScene builds the backdrop, the draw layers, the boundaries, the
 * clouds and the HUD score and timer, and onLoad then adds a row of hit icons to that HUD, so
 * initScene must come first. Each food object that reaches the ground without being excused lowers
 * mHitsCount and marks an icon. The game ends when hits run out, or when the falling-object
 * container has stopped spawning and nothing is left in the air. endGame stores the result and
 * unlocks the next level, and the end menu animator then turns the remaining hits into zero to
 * three stars and picks the next-level or purchase button.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.objects.Cloud;
import com.quarirex.noogranuts.objects.GameLevelElapsedTimer;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.player.MiniPlayer;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.objects.physics.unmoveable.BottomBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.LeftBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.RightBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.TopBoundary;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class GameLevelClassicScene extends GameClassicScene {

	/**
	 * Size of the HUD icon arrays, so at most ten acorn and X icons ever exist, whatever the level
	 * allows.
	 */
	static final int MAX_HIT_COUNT = 10;
	/**
	 * Hits the player has left. It starts at the level's allowance, drops by one per damaging
	 * landing, is saved as the level result in endGame, and is the numerator of the star count.
	 */
	int mHitsCount = 3;
	/**
	 * The level's full allowance, kept apart from mHitsCount so the star ratio has a denominator
	 * after hits are spent.
	 */
	int mMaxHitCount = 3;
	AnimatedSprite[] mHits;
	Sprite[] mSpritesX;
	MenuScene mMenuSceneLevelHelp;
	/**
	 * Set once the container reports that nothing more will spawn while objects are still falling.
	 * onNoFallingObjects then ends the game when the last one lands.
	 */
	boolean mAllNutsFell = false;
	Text mLevelText;
	/**
	 * Second half of the level title animation, lasting two seconds. The title is detached through
	 * postRunnable rather than inside this callback, which runs while the entity's own modifiers
	 * are being updated.
	 */
	FadeOutModifier mLevelTextModifierFadeOut = new FadeOutModifier(2,
			new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					postRunnable(new Runnable() {

						@Override
						public void run() {
							if (mLevelText != null) {
								mLevelText.detachSelf();
							}
						}
					});
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
			});

	/**
	 * First half of the title animation, three seconds long. When it starts the title is made
	 * visible at alpha 0, and when it finishes it chains the fade-out, so the title shows for
	 * about five seconds in all.
	 */
	FadeInModifier mLevelTextFadeIn = new FadeInModifier(3,
			new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					mLevelText.registerEntityModifier(mLevelTextModifierFadeOut);
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					pItem.setAlpha(0);
					pItem.setVisible(true);
				}
			});

	public GameLevelClassicScene(GameActivity gameActivity, Engine engine,
			GameTextures gameTextures, GameSounds gameSounds,
			GameMenuScene gameMenuScene) {
		super(gameActivity, engine, gameTextures, gameSounds, gameMenuScene);
	}

	@Override
	protected void initScene() {
		createMenuScene();
		mPhysicsWorld.setContinuousPhysics(true);

		// create level sprites
		this.setBackgroundEnabled(true);
		// The backdrop is 80 px wider than the camera on each side (x from -80, width CAMERA_WIDTH
		// + 160), so a camera shake does not expose the edges.
		mBackgroundSprite = new Sprite(-80, 0, CAMERA_WIDTH + 80 + 80,
				CAMERA_HEIGHT, mGameTextures.mTextureRegionBackground,
				mEngine.getVertexBufferObjectManager());
		this.setBackground(new SpriteBackground(mBackgroundSprite));

		// Placed directly above the ground strip but pushed 30 px down, so its base overlaps the
		// ground.
		mGrassBackSprite = new Sprite(0,
				SCENE_HEIGHT
						- mGameTextures.mTextureRegionGround.getHeight()
						- mGameTextures.mTextureRegionGrassBack.getHeight()
						+ 30, mGameTextures.mTextureRegionGrassBack,
				mEngine.getVertexBufferObjectManager());
		attachChild(mGrassBackSprite);

		mGroundSprite = new Sprite(0, SCENE_HEIGHT
				- mGameTextures.mTextureRegionGround.getHeight(),
				mGameTextures.mTextureRegionGround.getWidth(),
				mGameTextures.mTextureRegionGround.getHeight(),
				mGameTextures.mTextureRegionGround,
				mEngine.getVertexBufferObjectManager());
		// Attachment order is drawing order. The shade layer is drawn first, then statics, the
		// player, falling objects and the two top layers, each over the one before.
		attachChild(mGroundSprite);
		attachChild(mLayerPlayerShade);
		attachChild(mLayerStatics);
		attachChild(mLayerPlayer);
		attachChild(mLayerFalling);
		attachChild(mLayerTop);
		attachChild(mLayerTopMost);

		mGrassFrontSprite = new Sprite(0,
				SCENE_HEIGHT
						- mGameTextures.mTextureRegionGrassFront.getHeight()
						+ 3, mGameTextures.mTextureRegionGrassFront.getWidth(),
				mGameTextures.mTextureRegionGrassFront.getHeight(),
				mGameTextures.mTextureRegionGrassFront,
				mEngine.getVertexBufferObjectManager());
		// The front grass is attached after all the layers, so it is drawn over players and
		// falling objects near the floor. It is raised 3 px less than its height, so it sits
		// slightly below the scene bottom.
		attachChild(mGrassFrontSprite);

		// handle contacts
		mPhysicsWorld.setContactListener(this);

		// create boundaries
		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);

		// read levels
		mLevels = mGameActivity.mNoograLevelsLoader.getLevels();
		// With an empty list, mCurrentLevel keeps whatever value it had. Later methods read its
		// fields without a check.
		if (mLevels.size() > 0) {
			mCurrentLevelIndex = 0;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		// Cloud heights are measured from this offset, the difference between scene and camera
		// heights, plus a small fraction of the scene height.
		float offsetY = GameClassicScene.SCENE_HEIGHT
				- GameClassicScene.CAMERA_HEIGHT;
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, AbstractGameBase.SCENE_WIDTH*0.10f, offsetY + GameClassicScene.SCENE_HEIGHT*0.01f,
				true).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, AbstractGameBase.SCENE_WIDTH*0.85f, offsetY + GameClassicScene.SCENE_HEIGHT*0.09f,
				false).addToLayer(mLayerStatics);

		new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, AbstractGameBase.SCENE_WIDTH*0.55f, offsetY + GameClassicScene.SCENE_HEIGHT*0.16f,
				true).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, AbstractGameBase.SCENE_WIDTH*0.35f, offsetY + GameClassicScene.SCENE_HEIGHT*0.03f,
				false).addToLayer(mLayerStatics);

		new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, AbstractGameBase.SCENE_WIDTH*0.45f, offsetY + GameClassicScene.SCENE_HEIGHT*0.11f,
				false).addToLayer(mLayerStatics);
		new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, AbstractGameBase.SCENE_WIDTH*0.13f, offsetY + GameClassicScene.SCENE_HEIGHT*0.06f,
				false).addToLayer(mLayerStatics);

		// create controls scene
		mControlsScene = new HUD();

		// create score & timer objects
		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mGameTimer = new GameLevelElapsedTimer(this, mGameTextures,
				mGameSounds, mEngine);
		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera,
				true);

		// add objects to HUD
		mGameScore.addToLayer(mControlsScene);
		// Lifts the score 10 px so it sits flush with the top of the HUD.
		mGameScore.setPosition(0, -10);
		mGameTimer.addToLayer(mControlsScene);

		// other listeners
		this.setOnAreaTouchListener(this);
		this.setOnSceneTouchListener(this);
	}

	/**
	 * Stores the index even when it is out of range. The level object is only swapped when the
	 * index is valid, and in either case the title text is rebuilt from mCurrentLevel.mName and
	 * replayed.
	 */
	public void setCurrentLevel(int levelIndex) {
		mCurrentLevelIndex = levelIndex;
		if (mLevels.size() > 0 && mCurrentLevelIndex < mLevels.size()) {
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}
		// The old title is detached and dropped so that a new Text, sized for the new name,
		// replaces it.
		if (mLevelText != null) {
			mLevelText.detachSelf();
			mLevelText = null;
		}
		if (mLevelText == null) {
			mLevelText = new Text(0, 0, mGameTextures.mFont,
					mCurrentLevel.mName, mEngine.getVertexBufferObjectManager());
			setLevelText();
		}
	}

	/**
	 * Can run again on the same Text (resetGame calls it). It clears leftover modifiers and resets
	 * the two shared modifier instances before registering them again. Both unregister themselves
	 * when they finish, which lets the next call register them afresh.
	 */
	private void setLevelText() {
		if (mLevelText != null) {
			mLevelText.clearEntityModifiers();
			mLevelText.reset();
			mLevelText.setVisible(true);
			mLevelText.setColor(0f, 0f, 0f);
			mLevelText.setScale(1.5f);
			mLevelText.setAlpha(0);
			// The title is centred across the camera width and centred within the bottom
			// camera-height band of the scene, then raised 150 px. For example, with scene height
			// 800, camera height 480 and text height 40: 800 - 150 - 480 + 220 = 390.
			mLevelText
					.setPosition(
							(CAMERA_WIDTH - mLevelText.getWidth()) / 2,
							SCENE_HEIGHT
									- 150
									- CAMERA_HEIGHT
									+ (CAMERA_HEIGHT - mLevelText.getHeight())
									/ 2);
			mLevelTextFadeIn.reset();
			mLevelTextModifierFadeOut.reset();
			mLevelTextModifierFadeOut.setAutoUnregisterWhenFinished(true);
			mLevelTextFadeIn.setAutoUnregisterWhenFinished(true);
			mLevelText.registerEntityModifier(mLevelTextFadeIn);
			// On a replay the Text may still be attached, and attaching an entity that already has
			// a parent makes AndEngine throw.
			if (!mLevelText.hasParent()) {
				this.attachChild(mLevelText);
			}
		}
	}

	@Override
	protected void createPlayerWithHatParams(int hatIdx) {
		// Clears the container's per-hat flags and the tracked player before a fresh Player is
		// built. The trigger time is switched off, so earlier runs leave nothing behind.
		mFallingObjectsContainer.mOneTimeCrack = false;
		mFallingObjectsContainer.mHasFishHat = false;
		mFallingObjectsContainer.mBouncePower = false;
		mFallingObjectsContainer.setPlayerToTrack(null);
		mGameTimer.disableTriggerTime();
		mGameTextures.mHatsDesc[hatIdx].equals("The Chef");
		mGameTextures.mHatsDesc[hatIdx].equals("Smelly Dead Fish");
		mGameTextures.mHatsDesc[hatIdx].equals("Crazy Squid");

		mPlayer = new Player(this, mLayerPlayerShade, mGameTextures,
				mGameSounds, mPhysicsWorld, 1, mEngine);
		Debug.d("Player was created");
		mPlayer.addToLayer(mLayerPlayer);

	}

	/**
	 * Keeps the help popup to one showing per load. onLoad clears the flag but resetGame does not,
	 * so a retry skips the popup.
	 */
	boolean mLevelHelpShown = false;

	@Override
	public void onLoad() {
		mLevelHelpShown = false;

		// The tutorial textures are loaded before super.onLoad, which may already build objects
		// that use them.
		mGameTextures.loadTutorial();
		super.onLoad();

		mHits = new AnimatedSprite[MAX_HIT_COUNT];
		mSpritesX = new Sprite[MAX_HIT_COUNT];
		mAllNutsFell = false;

		// The row of icons is right-aligned. The step is the acorn width scaled by 0.7 plus 5 px,
		// and icon i sits at offsetX + (9 - i) * step. With a 40 px acorn the step is 33, icon 0
		// is at CAMERA_WIDTH - 33 (rightmost) and icon 9 is at CAMERA_WIDTH - 330.
		float offsetX = CAMERA_WIDTH
				- mHits.length
				* ((mGameTextures.mTextureRegionAcorn.getWidth() * 0.7f) + 5);
		for (int i = 0; i < mHits.length; i++) {
			// Each acorn gets its own copy of the tiled region, so setting the tile on one icon
			// leaves the others untouched.
			mHits[i] = new AnimatedSprite(
					offsetX
							+ (mHits.length - i - 1)
							* ((mGameTextures.mTextureRegionAcorn.getWidth() * 0.7f) + 5),
					40, mGameTextures.mTextureRegionAcorn.deepCopy(),
					mEngine.getVertexBufferObjectManager());
			mHits[i].setScale(0.7f);
			mControlsScene.attachChild(mHits[i]);

			// Each X marker sits exactly over its acorn and stays hidden until that hit is used
			// up.
			mSpritesX[i] = new Sprite(
					offsetX
							+ (mHits.length - i - 1)
							* ((mGameTextures.mTextureRegionAcorn.getWidth() * 0.7f) + 5),
					40, mGameTextures.mTextureRegionX,
					mEngine.getVertexBufferObjectManager());
			mSpritesX[i].setScale(0.7f);
			mSpritesX[i].setVisible(false);
			mControlsScene.attachChild(mSpritesX[i]);
		}
		// Needs mHits and mSpritesX to exist, so it runs after the loop. It runs before
		// showLevelHelp so the popup opens over a correct row of icons.
		initHitCount();

		showLevelHelp();
	}

	@Override
	public void onUnload() {
		mGameTextures.unloadTutorial();
		super.onUnload();
		// The icon sprites are detached and the arrays nulled, so the next onLoad builds fresh
		// ones instead of attaching duplicates to the HUD.
		mControlsScene.setVisible(false);
		if (mHits != null) {
			for (int i = 0; i < mHits.length; i++) {
				mHits[i].detachSelf();
			}
			mHits = null;
		}
		if (mSpritesX != null) {
			for (int i = 0; i < mSpritesX.length; i++) {
				mSpritesX[i].detachSelf();
			}
			mSpritesX = null;
		}

	}

	@Override
	public void resetGame() {
		Debug.d("* resetGame");
		super.resetGame();

		// Has an effect only if the flag was cleared, which happens in onLoad, not here.
		showLevelHelp();
		initHitCount();
		mAllNutsFell = false;
		mStars = 0;

		setLevelText();

	}

	/**
	 * Both counters come from the current level. Icons past the allowance are hidden, and every X
	 * marker is cleared, so with an allowance of 3 only icons 0 to 2 show.
	 */
	protected void initHitCount() {
		mHitsCount = mCurrentLevel.mHitCount;
		mMaxHitCount = mCurrentLevel.mHitCount;
		if (mHits != null) {
			for (int i = 0; i < mHits.length; i++) {
				mHits[i].setCurrentTileIndex(0);
				mHits[i].setVisible(i < mCurrentLevel.mHitCount);
			}
		}
		if (mSpritesX != null) {
			for (int i = 0; i < mSpritesX.length; i++) {
				mSpritesX[i].setVisible(false);
			}
		}
	}

	@Override
	protected void exitGame() {
		mGameSounds.mSelectSound.play();
		// The scene is reset before switching, so coming back from level select starts clean.
		resetGame();
		mGameActivity.switchScene(mGameMenuScene.mLevelsSelectScene);
		mGameActivity.showRateDialogIfNeeded();
	}

	/**
	 * Saves mHitsCount (the remaining hits, not the 0 to 3 stars) as the level's stored value, but
	 * only when it beats the stored one, so a worse replay never lowers it. A loss with 0 hits
	 * saves nothing.
	 */
	protected void endGame() {
		Debug.d("* endGame");
		if (mHitsCount > 0) {
			if (mGameActivity.mGameSettings.getLevelStars(mCurrentLevelIndex) < mHitsCount) {
				mGameActivity.mGameSettings.setLevelStars(mCurrentLevelIndex,
						mHitsCount);
				// A negative stored value marks the next level as locked. Raising it to 0 unlocks
				// it, and both the end menu and loadNextLevel test for >= 0.
				if (mGameActivity.mGameSettings
						.getLevelStars(mCurrentLevelIndex + 1) < 0) {
					mGameActivity.mGameSettings
							.setLevelStars(mCurrentLevelIndex + 1, 0);
				}
			}
		}

		// The end menu may not exist yet on the first game over, hence the null check.
		if (mMenuEndGame != null) {
			mMenuEndGame.prepareAnimations();
		}

		// The sound and the camera handlers are swapped on the update thread. The resume bounce is
		// dropped first so the two camera bounces do not run together.
		postRunnable(new Runnable() {

			@Override
			public void run() {
				mGameSounds.mTimerEndSound.play();
				mBounceCameraEndGame.reset();
				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);
			}
		});
	}

	@Override
	public void onFoodTouchGround(FoodFallingObject foodFallingObject) {

		// The object's own hit count goes up on every landing, excused or not.
		foodFallingObject.mHitCount++;

		// A rotten item that is ready for eating costs nothing when it lands.
		boolean mustReplay = foodFallingObject.mIsRotten
				&& foodFallingObject.isReadyForEating();

		if (!mustReplay) {
			mGameSounds.mDamageSound.play();

			mHitsCount--;
			Debug.d("mHitsCount after: " + mHitsCount);
			// Remaining hits double as the index of the X to show. With an allowance of 3, the
			// first hit leaves 2 and marks icon 2 (the leftmost visible), then 1, then 0 (the
			// rightmost). The range check stops landings after zero from indexing -1.
			if (mHitsCount >= 0 && mHitsCount < mCurrentLevel.mHitCount) {
				mSpritesX[mHitsCount].setVisible(true);
			}

			if (mHitsCount <= 0) {
				// The flag is cleared so that onNoFallingObjects cannot call endGame a second time
				// for the same loss.
				mAllNutsFell = false;
				endGame();
			}

		}
	}

	@Override
	public void onNoFallingObjects() {

		Debug.d("* onNoFallingObjects " + mAllNutsFell);
		// Ends the game only after spawning has finished. An empty sky mid-level is ignored.
		if (mAllNutsFell) {
			endGame();
		}
	}

	@Override
	public void onNoMoreFallingObjects() {
		Debug.d("* onNoMoreFallingObjects " + mAllNutsFell
				+ mFallingObjectsContainer.getFallingCount());
		mAllNutsFell = true;
		// If nothing is still falling, the game ends at once. Otherwise the flag defers the end to
		// onNoFallingObjects.
		if (mFallingObjectsContainer.getFallingCount() == 0) {
			endGame();
			mAllNutsFell = false;
		}
	}

	@Override
	public void showEndGameMenu() {

		mGameActivity.showAd();
		createEndGameMenu();
		// The menu only opens over the bare scene or over an on-screen control overlay, so it
		// never replaces the help popup or another menu already shown.
		if (!hasChildScene() || getChildScene() == mAnalogOnScreenControl
				|| getChildScene() == mLeftRightControl) {
			postRunnable(new Runnable() {

				@Override
				public void run() {
					// The physics and the timer are paused before the menu is set. The arguments
					// make the menu modal for update and touch but not for drawing, so the frozen
					// level stays visible behind it.
					mMenuEndGame.prepareAnimations();
					mPhysicsWorld.setPaused(true);
					mGameTimer.setPaused(true);
					setChildScene(mMenuEndGame, false, true, true);
				}
			});
		}
	}

	int mStars = 0;

	@Override
	protected void createEndGameMenu() {

		// Built only once. Later calls reuse the same scene, and its animator recomputes
		// everything each time prepareAnimations runs.
		if (mMenuEndGame == null) {
			mMenuEndGame = new MenuScene(mCamera);

			final SpriteMenuItem quitMenuItem = new ScalableSpriteMenuItem(
					MENU_QUIT, mGameTextures.mTextureRegionMenuBack.deepCopy(), 0.5f,
					1f, 1.5f, mEngine);
			quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			final ScalableSpriteMenuItem nextLevelMenuItem = new ScalableSpriteMenuItem(
					MENU_NEXTLEVEL, mGameTextures.mTextureRegionMenuNextLevel, 0.5f, 1f,
					1.3f, mEngine);
			nextLevelMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);

			final ScalableSpriteMenuItem nextLevelPurchaseMenuItem = new ScalableSpriteMenuItem(
					MENU_NEXTLEVEL_PURCHASE, mGameTextures.mTextureRegionMenuNextLevel, 0.5f, 1f,
					1.3f, mEngine);
			nextLevelPurchaseMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);

			final ScalableSpriteMenuItem retryMenuItem = new ScalableSpriteMenuItem(
					MENU_RESTART, mGameTextures.mTextureRegionMenuRetryLevel, 0.5f, 1f,
					1.3f, mEngine);
			retryMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			final Sprite spriteScoreWindow = new Sprite(0, 0,
					mGameTextures.mTextureRegionMenuBgLevel,
					mEngine.getVertexBufferObjectManager());
			mMenuEndGame.attachChild(spriteScoreWindow);
			final Sprite scoreTitleWin = new Sprite(0, 0,
					mGameTextures.mTextureRegionMenuCompleteLevel,
					mEngine.getVertexBufferObjectManager());
			final Sprite scoreTitleLose = new Sprite(0, 0,
					mGameTextures.mTextureRegionMenuFailedLevel,
					mEngine.getVertexBufferObjectManager());

			final ScalableSpriteMenuItem hatsMenuItem = new ScalableSpriteMenuItem(MENU_SHOP,
					mGameTextures.mTextureRegionMenuHatsClone, 0.5f, 1f, 1.15f,
					mEngine);
			// hatsMenuItem is positioned here and again in the animator, which resets it on every
			// showing.
			hatsMenuItem.setPosition(15, 10);
			hatsMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);

			mMenuEndGame.attachChild(scoreTitleWin);
			mMenuEndGame.attachChild(scoreTitleLose);
			mMenuEndGame.addMenuItem(quitMenuItem);

			mMenuEndGame.addMenuItem(nextLevelMenuItem);
			mMenuEndGame.addMenuItem(nextLevelPurchaseMenuItem);
			mMenuEndGame.addMenuItem(retryMenuItem);
			mMenuEndGame.addMenuItem(hatsMenuItem);

			final Sprite star1 = new Sprite(0, 0,
					mGameTextures.mTextureRegionLevelStar1,
					mEngine.getVertexBufferObjectManager());
			final Sprite star2 = new Sprite(0, 0,
					mGameTextures.mTextureRegionLevelStar2,
					mEngine.getVertexBufferObjectManager());
			final Sprite star3 = new Sprite(0, 0,
					mGameTextures.mTextureRegionLevelStar3,
					mEngine.getVertexBufferObjectManager());

			mMenuEndGame.attachChild(star1);
			mMenuEndGame.attachChild(star2);
			mMenuEndGame.attachChild(star3);

			mMenuEndGame.setMenuAnimator(new GameMenuAnimator() {@Override
				public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
						float pWidth, float pHeight) {

					// Stars are remaining hits scaled to 0–3 and rounded. If the level allows 0
					// hits, this is 0/0, which is NaN, and Math.round gives 0.
					mStars = Math.round((3.0f * mHitsCount) / mMaxHitCount);
					// Examples for the value computed above: 2 hits left of 3 gives 2 stars, 1 of
					// 4 gives round(0.75) = 1, and 5 of 10 gives round(1.5) = 2.
					super.prepareAnimations(pMenuItems, pWidth, pHeight);
					scoreTitleWin.setPosition(
							(pWidth - scoreTitleWin.getWidthScaled()) / 2,
							(pHeight - scoreTitleWin.getHeight()) / 2
									- scoreTitleWin.getHeightScaled() - 15
									- 100 + 25);
					scoreTitleLose
							.setPosition((pWidth - scoreTitleLose
									.getWidthScaled()) / 2, (pHeight - scoreTitleLose
									.getHeight()) / 2 - 100 + 25);
					spriteScoreWindow
							.setPosition(
									(pWidth - spriteScoreWindow
											.getWidth()) / 2, (pHeight - spriteScoreWindow
											.getHeight()) / 2 - 100 + 25);

					// The score is captured at the moment the menu is prepared.
					mScoreToPost = mGameScore.getCurrentScore();
					quitMenuItem.setPosition(pWidth - quitMenuItem.getWidth()
							- 20, pHeight - quitMenuItem.getHeight() - 20);

					retryMenuItem.setPosition(spriteScoreWindow.getX(),
							spriteScoreWindow.getY()
									+ spriteScoreWindow.getHeight() + 15);
					// The next-level and purchase buttons share one spot, at the right under the
					// score window. At most one of them is attached at a time.
					nextLevelMenuItem.setPosition(spriteScoreWindow.getX()
							+ spriteScoreWindow.getWidth()
							- nextLevelMenuItem.getWidth(),
							spriteScoreWindow.getY()
									+ spriteScoreWindow.getHeight() + 15);
					nextLevelPurchaseMenuItem.setPosition(
							spriteScoreWindow.getX()
									+ spriteScoreWindow.getWidth()
									- nextLevelMenuItem.getWidth(),
							spriteScoreWindow.getY()
									+ spriteScoreWindow.getHeight() + 15);

					hatsMenuItem.setPosition(15, 10);

					// The achievement list and its index are cleared each time the menu is
					// prepared.
					mAchievments.clear();
					mAchievmentsIdx = 0;

					float delay = 0;
					float delayAmount = 0.85f;

					float startX1 = (0 - star2.getWidth()) / 2;
					float startX2 = (pWidth - star2.getWidth()) / 2;
					float startX3 = pWidth - star2.getWidth() / 2;

					// Every star first loses old modifiers and moves above the screen. Stars
					// beyond mStars get no animation, so they stay out of view.
					star1.clearEntityModifiers();
					star2.clearEntityModifiers();
					star3.clearEntityModifiers();
					star1.setPosition(startX1, -star1.getHeight());
					star2.setPosition(startX2, -star2.getHeight());
					star3.setPosition(startX3, -star3.getHeight());

					// All stars land 20 px below the win title. Stars one and three sit 5 px in
					// from the left and right edges of the score window, and star two is centred.
					float targetY = 20 + scoreTitleWin.getY()
							+ scoreTitleWin.getHeight();
					float targetX1 = spriteScoreWindow.getX() + 5;
					float targetX2 = spriteScoreWindow.getX()
							+ (spriteScoreWindow.getWidth() - star2.getWidth())
							/ 2;
					float targetX3 = spriteScoreWindow.getX()
							+ spriteScoreWindow.getWidth()
							- star2.getWidth() - 5;

					if (mStars > 0) {
						scoreTitleWin.setAlpha(1);
						scoreTitleWin.setVisible(true);
						scoreTitleLose.setVisible(false);

						// Each earned star waits the running delay and then drops for 0.85 s with
						// a bouncing ease. Its sound plays when its delay ends, as the drop
						// begins, so with 3 stars the drops start at 0, 0.85 and 1.7 s.
						for (int i = 0; i < mStars; i++) {
							switch (i) {
							case 0:
								SequenceEntityModifier s1Modifier = new SequenceEntityModifier(
										new DelayModifier(delay,
												new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														mGameSounds.mStar1Sound
																.play();
													}

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}
												}), new MoveModifier(
												delayAmount, startX1,
												targetX1, -star1.getHeight(),
												targetY,
												EaseBounceOut.getInstance()));
								star1.registerEntityModifier(s1Modifier);
								break;
							case 1:
								SequenceEntityModifier s2Modifier = new SequenceEntityModifier(
										new DelayModifier(delay,
												new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														mGameSounds.mStar2Sound
																.play();
													}

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}
												}), new MoveModifier(
												delayAmount, startX2,
												targetX2, -star2.getHeight(),
												targetY,
												EaseBounceOut.getInstance()));
								star2.registerEntityModifier(s2Modifier);
								break;
							case 2:
								SequenceEntityModifier s3Modifier = new SequenceEntityModifier(
										new DelayModifier(delay,
												new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														mGameSounds.mStar3Sound
																.play();
													}

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}
												}), new MoveModifier(
												delayAmount, startX3,
												targetX3, -star3.getHeight(),
												targetY,
												EaseBounceOut.getInstance()));
								star3.registerEntityModifier(s3Modifier);
								break;
							}
							delay += delayAmount;
						}

						// A win always offers the next-level button. Both buttons are detached
						// first because adding an item that is already attached would throw.
						mMenuEndGame.detachChild(nextLevelPurchaseMenuItem);
						mMenuEndGame.detachChild(nextLevelMenuItem);
						mMenuEndGame.addMenuItem(nextLevelMenuItem);
						nextLevelMenuItem.setAlpha(1);
						nextLevelPurchaseMenuItem.setAlpha(1);

					} else {
						scoreTitleWin.setVisible(false);
						scoreTitleLose.setVisible(true);
						scoreTitleLose.setAlpha(1);

						// On a loss the next-level button is still offered if the next level is
						// already unlocked (stored value >= 0).
						if (mGameActivity.mGameSettings
								.getLevelStars(mCurrentLevelIndex + 1) >= 0) {
							mMenuEndGame.detachChild(nextLevelPurchaseMenuItem);
							mMenuEndGame.detachChild(nextLevelMenuItem);
							mMenuEndGame.addMenuItem(nextLevelMenuItem);
							nextLevelMenuItem.setAlpha(1);
							nextLevelPurchaseMenuItem.setAlpha(1);

						} else {
							// Otherwise the purchase button takes its place, but only when a next
							// level exists. On the last level neither button appears.
							mMenuEndGame.detachChild(nextLevelMenuItem);

							if (mCurrentLevelIndex + 1 < mGameActivity.mNoograLevelsLoader
									.getLevels().size()) {
								mMenuEndGame
										.detachChild(nextLevelPurchaseMenuItem);
								mMenuEndGame
										.addMenuItem(nextLevelPurchaseMenuItem);
							}
							nextLevelPurchaseMenuItem.setAlpha(1);
						}
					}

				};

			});

			mMenuEndGame.setBackgroundEnabled(false);
			// Animations are built after the animator is set, and clicks go to this scene's menu
			// handler.
			mMenuEndGame.buildAnimations();
			mMenuEndGame.setOnMenuItemClickListener(this);
		}
	}

	@Override
	protected int loadNextLevel() {
		// Past the last level the dance scene is shown and 0 is returned.
		if (mCurrentLevelIndex + 1 >= mLevels.size()) {
			showDanceScene();
			return 0;
		}
		// A locked next level (negative stored value) leaves the current level in place and
		// returns 1.
		if (mGameActivity.mGameSettings.getLevelStars(mCurrentLevelIndex + 1) >= 0) {
			setCurrentLevel(mCurrentLevelIndex + 1);
			// The level type is matched by its enum name against getGameType. A different type
			// returns 2, 3 or 4 for Classic, Jungle or Survivel, and a matching type returns 1.
			if (!mCurrentLevel.mGameType.name().equals(getGameType())) {
				if (mCurrentLevel.mGameType == NoograLevel.GameType.Classic) {
					return 2;
				} else if (mCurrentLevel.mGameType == NoograLevel.GameType.Jungle) {
					return 3;
				} else if (mCurrentLevel.mGameType == NoograLevel.GameType.Survivel) {
					return 4;
				}
			}
			return 1;
		}
		return 1;
	}
	
	/**
	 * The string is compared with the GameType enum names in loadNextLevel.
	 */
	protected String getGameType() {
		return "Classic";
	}

	protected void showDanceScene() {
		mGameSounds.mSelectSound.play();
		resetGame();
		// The menu flags are set before the switch, so the dance scene has them when it becomes
		// active.
		mGameMenuScene.mInInfoScreen = true;
		mGameMenuScene.mGameDanceScene.mPlayMusic = true;
		mGameActivity.switchScene(mGameMenuScene.mGameDanceScene);
	}

	protected void createLevelHelpScene() {

		// Built only once. It needs mSpriteInfo, so createInfoSprite has to run first, as
		// showLevelHelp does.
		if (mMenuSceneLevelHelp == null) {
			mMenuSceneLevelHelp = new MenuScene(mCamera);

			final ScalableSpriteMenuItem dismissMenuItem = new ScalableSpriteMenuItem(
					MENU_NEXT, mGameTextures.mTextureRegionButtonOK, 0.5f, 1f, 2f,
					mEngine);
			dismissMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			mMenuSceneLevelHelp.attachChild(mSpriteInfo);

			mMenuSceneLevelHelp.addMenuItem(dismissMenuItem);

			// The Text holds up to 256 characters. Its string is set again in prepareAnimations,
			// so the popup follows level changes.
			final Text textLevelHelp = new Text(0, 0, mGameTextures.mFont,
					mCurrentLevel.mInstructions, 256,
					mEngine.getVertexBufferObjectManager());
			textLevelHelp.setColor(0f, 0f, 0f);
			mMenuSceneLevelHelp.attachChild(textLevelHelp);

			mMenuSceneLevelHelp.setMenuAnimator(new GameMenuAnimator() {@Override
				public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
						float pWidth, float pHeight) {

					super.prepareAnimations(pMenuItems, pWidth, pHeight);

					textLevelHelp.setText(mCurrentLevel.mInstructions);
					// The panel's width is set to the text width plus 50 px, leaving 25 px on each
					// side, and the text is centred inside it. The OK button hangs 10 px past the
					// right edge and 25 px below the bottom.
					mSpriteInfo.setWidth(textLevelHelp.getWidth() + 50);
					mSpriteInfo.setPosition(
							(pWidth - mSpriteInfo.getWidth()) / 2,
							(pHeight - mSpriteInfo.getHeight()) / 2);

					dismissMenuItem.setPosition(
							mSpriteInfo.getX() + mSpriteInfo.getWidth()
									- dismissMenuItem.getWidth() + 10,
							mSpriteInfo.getY() + mSpriteInfo.getHeight()
									- dismissMenuItem.getHeight() + 25);
					textLevelHelp.setColor(0f, 0f, 0f);
					textLevelHelp.setPosition(
							mSpriteInfo.getX()
									+ (mSpriteInfo.getWidth() - textLevelHelp
											.getWidth()) / 2,
							mSpriteInfo.getY()
									+ (mSpriteInfo.getHeight() - textLevelHelp
											.getHeight()) / 2);

				};

			});

			mMenuSceneLevelHelp.setBackgroundEnabled(false);
			mMenuSceneLevelHelp.buildAnimations();
			mMenuSceneLevelHelp.setOnMenuItemClickListener(this);
		}
	}

	/**
	 * These two hooks are left empty, so this mode shows no tutorial info and gives no ten-second
	 * warning.
	 */
	@Override
	public void showTutorialInfo() {
	}

	@Override
	public void tenSecondsRemaining() {
	}

	public void showLevelHelp() {
		if (!mLevelHelpShown) {
			mLevelHelpShown = true;

			createInfoSprite();

			createLevelHelpScene();
			if (!hasChildScene() || getChildScene() == mAnalogOnScreenControl
					|| getChildScene() == mLeftRightControl) {
				// Deferred to the update thread. It pauses the physics and the timer so nothing
				// falls while the popup is open, and handleTutorialNextButton undoes each step.
				postRunnable(new Runnable() {

					@Override
					public void run() {
						mMenuSceneLevelHelp.prepareAnimations();
						mPhysicsWorld.setPaused(true);
						mGameTimer.setPaused(true);
						setChildScene(mMenuSceneLevelHelp, false, true, true);
						mGameActivity.showAd();
					}
				});
			}
		}
	}

	@Override
	protected void handleTutorialNextButton() {
		mGameSounds.mSelectSound.play();
		mMenuSceneLevelHelp.back();
		mPhysicsWorld.setPaused(false);
		mGameTimer.setPaused(false);
		mGameActivity.hideAd();
		// The touch controls come back only in touch mode. If both exist, the left-right control
		// ends up as the child scene because it is set last.
		if (mAnalogOnScreenControl != null && !mAccelerometer) {
			this.setChildScene(mAnalogOnScreenControl);
		}
		if (mLeftRightControl != null && !mAccelerometer) {
			this.setChildScene(mLeftRightControl);
		}
	}

	/**
	 * The burst and random-nut hooks below are empty, so calls to them add nothing in this scene.
	 */
	@Override
	public void queueNutBurstWithHitCount(float pX, float pY, int pHitCount) {
	}

	@Override
	public void addRandomPeanut() {
	}

	@Override
	public void addRandomAlmond() {
	}

	@Override
	public void addRandomPistachio() {
	}

	@Override
	public void addRandomPecan() {
	}

	@Override
	public void addRandomIronAcorn() {
	}
	
	@Override
	protected void addMiniPlayer(int hatId) {
		// A new array is made only when the level asks for mini players.
		if (mCurrentLevel.mMiniPlayersCount > 0) {
			mMiniPlayer = new MiniPlayer[mCurrentLevel.mMiniPlayersCount];
		}
		if (mMiniPlayer != null) {
			for (int j = 0; j < mMiniPlayer.length; j++) {
				mMiniPlayer[j] = new MiniPlayer(this, mLayerPlayerShade,
						mGameTextures, mGameSounds, mPhysicsWorld, mEngine);
				
				// Mini player 0 keeps its default hat, players 1 to 6 get hats 11 to 16, and any
				// beyond 6 fall to the default branch.
				switch(j) {					
				case 1:
					mMiniPlayer[j].setHat(11);
					break;
				case 2:
					mMiniPlayer[j].setHat(12);
					break;
				case 3:
					mMiniPlayer[j].setHat(13);
					break;
				case 4:
					mMiniPlayer[j].setHat(14);
					break;
				case 5:
					mMiniPlayer[j].setHat(15);
					break;
				case 6:
					mMiniPlayer[j].setHat(16);
					break;
				default:
					break;
				}
					
				// Mini players go on the player layer and use the shade layer passed at
				// construction, like the main Player.
				mMiniPlayer[j].addToLayer(mLayerPlayer);
				
				
			}
		}
	}
	
}
