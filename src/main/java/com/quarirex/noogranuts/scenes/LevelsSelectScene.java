/*
 * Shows a level-selection screen as a child menu scene: a slowly spinning sun-ray sprite, a back
 * button and a grid of three rows of six level buttons. Each button shows its number and either a
 * lock or up to three stars, based on the star count that the game settings store for that level.
 * Picking an unlocked level tells the matching play scene its index and switches to that scene.
 * The back button or back key returns to the main menu scene. The title music starts on load,
 * stops with a re-prepare and pauses or resumes with the game, and the mInInfoScreen flag can skip
 * the start or stop.
 */
package com.quarirex.noogranuts.scenes;

import android.opengl.GLES20;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.ArrayList;
import java.util.List;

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
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Scene for selecting a level.
 */
public class LevelsSelectScene extends BaseGameScene implements IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener {

	// ===========================================================
	// Constants
	// ===========================================================

	protected static final int MENU_BACK = 0;

	/**
	 * Together with ROWS_COUNT this fixes the grid at 18 buttons, with IDs 1 to 18.
	 */
	private static final int LEVELS_IN_ROW = 6;
	private static final int ROWS_COUNT = 3;

	// ===========================================================
	// Fields
	// ===========================================================

	protected MenuScene mMenuScene;

	Sprite mSunRaySprite;

	// Whether the scene is shown from an info screen (title music keeps playing)
	boolean mInInfoScreen = false;

	/**
	 * Filled once by createMenuScene in grid order, so list index equals button ID minus one and
	 * equals the settings index for that level.
	 */
	List<LevelEntity> mLevels = new ArrayList<LevelEntity>();

	/**
	 * Turns the sprite from 0 to 360 degrees over 34 seconds. When it finishes, the listener
	 * resets it and registers it again, so the rotation loops for as long as the sprite is
	 * attached.
	 */
	RotationModifier mRotationModifier = new RotationModifier(34, 0, 360, new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			// Nothing
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mRotationModifier.reset();
			// Unregistering before registering again stops the same modifier from being added
			// twice to the sprite.
			mSunRaySprite.unregisterEntityModifier(mRotationModifier);
			mSunRaySprite.registerEntityModifier(mRotationModifier);
		}
	});

	GameActivity mGameActivity;
	GameMenuScene mGameMenuScene;
	GameTextures mGameTextures;
	GameSounds mGameSounds;

	Camera mCamera;
	private Engine mEngine;

	// ===========================================================
	// Constructors
	// ===========================================================

	public LevelsSelectScene(GameActivity gameActivity, Engine engine, GameTextures gameTextures, GameSounds gameSounds,
			GameMenuScene gameMenuScene) {
		super(engine);

		mGameActivity = gameActivity;
		mGameMenuScene = gameMenuScene;
		mGameTextures = gameTextures;
		mGameSounds = gameSounds;
		mCamera = engine.getCamera();
		mEngine = engine;

		// Create the background:
		final Background background = new Background(new Color(0.4f, 0.8f, 1f));
		setBackground(background);
		setBackgroundEnabled(true);

		setOnSceneTouchListener(this);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onLoad() {
		// Centres the camera horizontally on the scene and vertically on the classic scene's
		// camera height.
		mCamera.setCenter(AbstractGameBase.SCENE_WIDTH / 2.0f, GameClassicScene.CAMERA_HEIGHT / 2.0f);

		// Textures are loaded on every onLoad and released in onUnload. The menu itself is built
		// only once, because createMenuScene does nothing once mMenuScene exists.
		mGameTextures.loadMain();
		mGameTextures.loadMenuCommon();

		createMenuScene();

		// Attaches the menu as a child scene without modal draw, so this scene's background still
		// draws, but with modal update and touch.
		setChildScene(mMenuScene, false, true, true);

		// The flag is used once: when set, the title music is not restarted and the flag is
		// cleared for the next load.
		if (!mInInfoScreen) {
			mGameSounds.mTitleMusic.play();
		} else
			mInInfoScreen = false;

		// Refreshes locks and stars on every load, so progress made since the menu was built shows
		// up.
		updateLevelLockState();
	}

	protected void updateLevelLockState() {
		// Update lock state
		for (int i = 0; i < mLevels.size(); i++) {
			LevelEntity level = mLevels.get(i);
			// A negative star count means the level is locked, except index 0, which is always
			// unlocked. setIsLock must come before setStarsCount, because unlocking makes every
			// star sprite visible and setStarsCount then picks on or off per slot.
			if (mGameActivity.mGameSettings.getLevelStars(i) < 0 && i != 0) {
				level.setIsLock(true);
			} else {
				level.setIsLock(false);
				level.setStarsCount(mGameActivity.mGameSettings.getLevelStars(i));
			}
		}
	}

	protected void createMenuScene() {
		if (mMenuScene == null) {
			// Create Menu scene
			mMenuScene = new MenuScene(mCamera);

			// Add Sun Ray Sprite
			mSunRaySprite = new Sprite(0, 0, mGameTextures.mTextureRegionSunRay, mEngine
					.getVertexBufferObjectManager());
			mSunRaySprite.setScale(2.0f);
			// Centres the sprite in the camera using its unscaled size.
			mSunRaySprite.setPosition((mCamera.getWidth() - mSunRaySprite.getWidth()) / 2,
					(mCamera.getHeight() - mSunRaySprite.getHeight()) / 2);
			mSunRaySprite.registerEntityModifier(mRotationModifier);
			mMenuScene.attachChild(mSunRaySprite);

			// Create Back menu
			SpriteMenuItem menuItem = new ScalableSpriteMenuItem(MENU_BACK, mGameTextures.mTextureRegionMenuBack, 0.5f, 1f, 1.3f,
					mEngine);
			// Places the back button 15 px in from the left and bottom edges.
			menuItem.setPosition(15, mCamera.getHeight() - menuItem.getHeight() - 15);
			// Standard alpha blending for a texture whose alpha is not premultiplied.
			menuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			mMenuScene.addMenuItem(menuItem);

			// Set the menu animator
			mMenuScene.setMenuAnimator(new GameMenuAnimator());
			// buildAnimations runs the animator's prepareAnimations, which hides every item that
			// is already added. The level buttons are added after this call, so they are not
			// hidden by it.
			mMenuScene.buildAnimations();
			mMenuScene.setBackgroundEnabled(false);
			mMenuScene.setOnMenuItemClickListener(this);

			// Create the levels entities:
			float gapX = 20;
			float gapY = 15;
			float width = 0;
			float startX = 0;
			// The whole row is six backs with a 20px gap between neighbours and none after the
			// last, and the next line centres it in the scene width.
			startX = (mGameTextures.mTextureRegionMenuLevelBack.getWidth() + gapX) * LEVELS_IN_ROW - gapX;
			startX = (AbstractGameBase.SCENE_WIDTH - startX) / 2;
			float height = 0;

			for (int i = 0; i < ROWS_COUNT; i++) {
				for (int j = 0; j < LEVELS_IN_ROW; j++) {
					// The ID is the 1-based level number, so it never clashes with MENU_BACK (0).
					// width and height are still 0 for the first button, but j and i are 0 there,
					// so they do not matter. After that they hold the last button's size. Example:
					// in row 1 the y is height + 15 + 20.
					final LevelEntity level = new LevelEntity(i * LEVELS_IN_ROW + j + 1, startX + j * (width + gapX), i * (height + gapY)
							+ 20, mEngine);

					mLevels.add(level);

					// Same lock rule as updateLevelLockState, applied while the grid is built.
					if (mGameActivity.mGameSettings.getLevelStars(i * LEVELS_IN_ROW + j) < 0 && (i * LEVELS_IN_ROW + j != 0)) {
						level.setIsLock(true);
					} else {
						level.setIsLock(false);
						level.setStarsCount(mGameActivity.mGameSettings.getLevelStars(i * LEVELS_IN_ROW + j));
					}

					width = level.getWidth();
					height = level.getHeight();

					mMenuScene.addMenuItem(level);
				}
			}
		}
	}

	@Override
	public void stopMusic() {
		// When the flag is set, the title music is left running.
		if (!mInInfoScreen) {
			Debug.d("Stop Title Music");
			mGameSounds.mTitleMusic.stop();
			try {
				// A stopped Android MediaPlayer has to be prepared again before it can play, so
				// this keeps the title music able to restart.
				mGameSounds.mTitleMusic.getMediaPlayer().prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUnload() {
		mGameTextures.unloadMain();
		mGameTextures.unloadMenuCommon();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only a finger release switches back to the menu. The false result leaves the event
		// unconsumed.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			mGameActivity.switchScene(mGameMenuScene);
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (mGameMenuScene != null) {
			// Clears the menu scene's own info-screen flag before returning, just as the back menu
			// item does.
			mGameMenuScene.mInInfoScreen = false;
		}

		// The null checks let the scene go back even when the sounds are not set.
		if (mGameSounds != null && mGameSounds.mSelectSound != null) {
			mGameSounds.mSelectSound.play();
		}
		mGameActivity.switchScene(mGameMenuScene);
	}

	@Override
	public void onPauseGame() {
		Debug.d("Pause Title Music");
		// Pause and resume ignore mInInfoScreen, unlike onLoad and stopMusic.
		mGameSounds.mTitleMusic.pause();
	}

	@Override
	public void onResumeGame() {
		Debug.d("Play Title Music");
		mGameSounds.mTitleMusic.play();
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pX, float pY) {
		// Level items have IDs starting at 1; only unlocked levels are opened.
		if (pMenuItem.getID() != MENU_BACK) {
			// Converts the 1-based button ID into the 0-based index used by mLevels, the settings
			// and the level loader.
			int levelIndex = pMenuItem.getID() - 1;
			LevelEntity level = mLevels.get(levelIndex);

			// The select sound plays even when the level is locked, though nothing then opens.
			mGameSounds.mSelectSound.play();
			if (!level.isLocked()) {
				switchToLevelScene(levelIndex);
			}
			return false;
		} else {
			mGameMenuScene.mInInfoScreen = false;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameMenuScene);
		}
		return true;
	}

	protected void switchToLevelScene(int levelIndex) {
		// Indexes beyond the loaded level list are ignored, as is a game type that matches none of
		// the three branches.
		if (levelIndex < mGameActivity.mNoograLevelsLoader.getLevels().size()) {
			mGameMenuScene.mInInfoScreen = false;

			NoograLevel level = mGameActivity.mNoograLevelsLoader.getLevels().get(levelIndex);

			if (level.mGameType == NoograLevel.GameType.Classic) {
				// The target scene gets its level index before the switch.
				mGameMenuScene.mGameLevelClassicScene.setCurrentLevel(levelIndex);
				mGameActivity.switchScene(mGameMenuScene.mGameLevelClassicScene);
			} else if (level.mGameType == NoograLevel.GameType.Jungle) {
				mGameMenuScene.mGameLevelJungleScene.setCurrentLevel(levelIndex);
				mGameActivity.switchScene(mGameMenuScene.mGameLevelJungleScene);
			} else if (level.mGameType == NoograLevel.GameType.Survivel) {
				mGameMenuScene.mGameLevelSurvivelScene.setCurrentLevel(levelIndex);
				mGameActivity.switchScene(mGameMenuScene.mGameLevelSurvivelScene);
			}

		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	class GameMenuAnimator extends AlphaMenuAnimator {

		@SuppressWarnings("rawtypes")
		@Override
		public void prepareAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight) {
			final int menuItemCount = pMenuItems.size();
			for (int i = 0; i < menuItemCount; i++) {
				// Starts every item fully transparent. Only this preparation step is overridden;
				// the rest of the animation is inherited from AlphaMenuAnimator.
				pMenuItems.get(i).setAlpha(0);
			}
		}
	}

	// ===========================================================
	// Inner Classes
	// ===========================================================

	class LevelEntity extends ScalableSpriteMenuItem {

	    Sprite[] mStarsOn = new Sprite[3];
	    Sprite[] mStarsOff = new Sprite[3];
	    Text mNumber;
	    Sprite mLocked;

	    /**
	     * New buttons start locked, so the first updateLockState call shows the lock and hides all
	     * stars.
	     */
	    boolean mIsLocked = true;
	    int mStarsCount = 0;
	    private Engine mEngine;

		public LevelEntity(int levelNumber, float positionX, float positionY, Engine engine) {
			super(levelNumber, LevelsSelectScene.this.mGameTextures.mTextureRegionMenuLevelBack, 0.5f, 1f, 1.3f, engine);
			mEngine = engine;

			setPosition(positionX, positionY);

			// Stars sit at 60% of the button height. The number goes 35 px above them and the lock
			// icon 10 px above them.
			float starsY = getHeight() * 0.6f;
			float starsMargin = 3.5f;
			float starsStep = starsMargin + mGameTextures.mTextureRegionStarOn.getWidth();
            float starsStartPosX;

			// Centres three stars with 3.5px gaps.
			starsStartPosX = (getWidth() - ((3 * starsStep) - starsMargin)) / 2;

			// Add Stars
			for (int i = 0; i < mStarsOn.length; i++) {
				mStarsOn[i] = new Sprite(starsStartPosX + (starsStep * i), starsY, mGameTextures.mTextureRegionStarOn,
						mEngine.getVertexBufferObjectManager());
				mStarsOff[i] = new Sprite(starsStartPosX + (starsStep * i), starsY, mGameTextures.mTextureRegionStarOff,
						mEngine.getVertexBufferObjectManager());
				// Off stars are attached first, so on stars draw above them at the same spot.
				attachChild(mStarsOff[i]);
				attachChild(mStarsOn[i]);
				// mStarsCount is still 0 here, so this branch is never taken. The real visibility
				// comes from updateLockState at the end of the constructor.
				if (i < mStarsCount)
					mStarsOn[i].setVisible(true);
				mStarsOff[i].setVisible(false);
			}

			// Add Number
			mNumber = new Text(0, 0, mGameTextures.mFont, String.valueOf(levelNumber), mEngine
					.getVertexBufferObjectManager());
			mNumber.setColor(1, 1, 1);

			float textWidth = mNumber.getWidth();
			mNumber.setPosition((getWidth() - textWidth) / 2, starsY - 34 - 1);

			attachChild(mNumber);

		 	// Add 'Lock' Image
			mLocked = new Sprite(0, 0, mGameTextures.mTextureRegionLevelLocked, mEngine.getVertexBufferObjectManager());
			mLocked.setPosition((getWidth() - mLocked.getWidth()) / 2, starsY - 10);
			attachChild(mLocked);

			updateLockState();
        }

		public void setStarsCount(int starsCount) {
			mStarsCount = starsCount;

			for (int i = 0; i < mStarsOn.length; i++) {
				// Counts of 3 or more light every star, and 0 or less lights none.
				if (i < mStarsCount) {
					mStarsOn[i].setVisible(true);
					mStarsOff[i].setVisible(false);
				} else {
					mStarsOn[i].setVisible(false);
					mStarsOff[i].setVisible(true);
				}
			}
		}

		public void setIsLock(boolean isLocked) {
			mIsLocked = isLocked;

			updateLockState();
		}

		public boolean isLocked() {
			return mIsLocked;
		}

		private void updateLockState() {
			// When unlocked, both on and off stars become visible, so a setStarsCount call has to
			// follow to show the right ones.
			mLocked.setVisible(mIsLocked);
			for (int i = 0; i < mStarsOn.length; i++) {
				mStarsOn[i].setVisible(!mIsLocked);
				mStarsOff[i].setVisible(!mIsLocked);
			}
		}

	}
}
