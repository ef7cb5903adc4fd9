/*
 * Shows a two-by-two grid of stands over a slowly turning sun-ray sprite, with a single back
 * button, and tops each stand with either a lock or an earned achievement icon. Earned state lives
 * in the static sAchievements table, which the add and reset methods can change at any time. The
 * grid is torn down and rebuilt from that table in onLoad, so a change appears the next time the
 * scene loads. The menu scene that carries the sprites and the back button is built once in the
 * constructor and kept as a child scene, and its clicks come back through onMenuItemClicked.
 */
package com.quarirex.noogranuts.scenes;

import android.opengl.GLES20;
import android.view.KeyEvent;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Scene showing a 2x2 grid of stands, each holding either a lock or an earned achievement icon.
 * Which icon shows is read from the static sAchievements table every time the scene loads.
 */
public class GameAchievementScene extends BaseGameScene implements MenuScene.IOnMenuItemClickListener {
	// ===========================================================
	// Constants
	// ===========================================================

	static final int ROWS = 2;
	/**
	 * ROWS and COLS size both sprite grids and the centring maths in drawAchievements, while
	 * sAchievements is written out as a fixed 2x2 literal.
	 */
	static final int COLS = 2;
	/**
	 * Cell codes stored in sAchievements; drawAchievements shows the lock for LOCKED and for any
	 * code other than 1 to 4.
	 */
	static final int ACHIEVEMENT_LOCKED = 0;
	static final int ACHIEVEMENT_SCORE_1000 = 1;
	static final int ACHIEVEMENT_PECAN = 2;
	static final int ACHIEVEMENT_ALMOND = 3;
	static final int ACHIEVEMENT_CLOCK = 4;

	/**
	 * ID of the back item, matched in onMenuItemClicked.
	 */
	protected static final int MENU_BACK = 0;

	/**
	 * Static, so one table is shared by every instance and outlives any single scene; it is
	 * indexed [row][col] the same way drawAchievements lays out the stands.
	 */
	static final int[][] sAchievements = new int[][] { 
		{ ACHIEVEMENT_LOCKED, ACHIEVEMENT_LOCKED }, 
		{ ACHIEVEMENT_LOCKED, ACHIEVEMENT_LOCKED } };
	
	/**
	 * Sets every cell back to LOCKED, walking the array's own lengths rather than ROWS and COLS.
	 */
	public static void resetAchievements() {
		for (int row = 0; row < sAchievements.length; row++) {
			for (int col = 0; col < sAchievements[row].length; col++) {
				sAchievements[row][col] = ACHIEVEMENT_LOCKED;
			}
		}
	}
	
	/**
	 * Each add method marks one fixed cell and gives the same result if called again; nothing is
	 * redrawn until the next onLoad.
	 */
	public static void addScore1000() {
		sAchievements[0][0] = ACHIEVEMENT_SCORE_1000;
	}
	
	public static void addPecan() {
		sAchievements[0][1] = ACHIEVEMENT_PECAN;
	}
	
	public static void addAlmond() {
		sAchievements[1][0] = ACHIEVEMENT_ALMOND;
	}

	public static void addClock() {
		sAchievements[1][1] = ACHIEVEMENT_CLOCK;
	}

	// ===========================================================
	// Fields
	// ===========================================================

	Engine mEngine;
	Camera mCamera;
	GameActivity mGameActivity;
	GameMenuScene mGameMenuScene;
	GameTextures mGameTextures;
	GameSounds mGameSounds;

	/**
	 * Spun forever by mRotationModifier, whose listener reads this field when each turn ends.
	 */
	Sprite mSunRaySprite;

	/**
	 * Holds the sun ray, the back button and the grid sprites, and is set as this scene's child
	 * scene.
	 */
	protected MenuScene mMenuScene;

	/**
	 * Parallel grids holding each stand and the sprite drawn above it, whether a lock or an icon;
	 * both stay null until the first drawAchievements and are replaced on every call.
	 */
	Sprite mAchievementsStands[][];
	Sprite mAchievementsLocks[][];

	// ===========================================================
	// Constructors
	// ===========================================================

	public GameAchievementScene(final GameActivity pGameActivity, final Engine pEngine, GameTextures pGameTextures, GameSounds pGameSounds, GameMenuScene pGameMenuScene) {
		super(pEngine);

		mGameMenuScene = pGameMenuScene;
		mCamera = pEngine.getCamera();
		mGameTextures = pGameTextures;
		mGameSounds = pGameSounds;
		mGameActivity = pGameActivity;
		mEngine = pEngine;

		setBackgroundEnabled(true);
		setBackground(new Background(new Color(0.015686275f, 0.54509807f,
				0.62352943f))); // 0x048b9f

		// Create the menu scene
		createMenuScene();

		// The draw flag is false, so this scene's own background still draws beneath the menu,
		// while updates and touches are modal to the menu scene.
		setChildScene(mMenuScene, false, true, true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, float pX, float pY) {

		// Only MENU_BACK is handled: it plays the select sound and returns to the menu scene, and
		// any other ID returns false.
		switch (pMenuItem.getID()) {
		case MENU_BACK:
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameMenuScene);

			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Always returns false, whatever the key.
		return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void createMenuScene() {
		mMenuScene = new MenuScene(mCamera);

		float CAMERA_WIDTH = mCamera.getWidth();
		float CAMERA_HEIGHT = mCamera.getHeight();

		mSunRaySprite = new Sprite(0, 0, mGameTextures.mTextureRegionSunRay,
				mEngine.getVertexBufferObjectManager());
		// Centring uses the unscaled size, and because the sprite scales about its centre, the
		// doubled sprite still sits centred on the camera.
		mSunRaySprite.setScale(2.0f);
		mSunRaySprite.setPosition(
				(CAMERA_WIDTH - mSunRaySprite.getWidth()) / 2,
				(CAMERA_HEIGHT - mSunRaySprite.getHeight()) / 2);

		// Field initialisers run before the constructor body, so mRotationModifier already exists
		// when the constructor calls this method.
		mSunRaySprite.registerEntityModifier(mRotationModifier);
		mMenuScene.attachChild(mSunRaySprite);
		
		SpriteMenuItem menuBackItem = new ScalableSpriteMenuItem(MENU_BACK,
				mGameTextures.mTextureRegionMenuBack, 0.5f, 1f, 1.3f,
				mEngine);
		// Places the back item 15 in from the left and bottom edges of the camera.
		menuBackItem.setPosition(15f, CAMERA_HEIGHT - menuBackItem.getHeight() - 15f);
		// Standard alpha blending, so the item's alpha, which GameMenuAnimator starts at zero,
		// affects how it is drawn.
		menuBackItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(menuBackItem);

		mMenuScene.setMenuAnimator(new GameMenuAnimator());
		// Comes after setMenuAnimator so that the custom animator prepares the items.
		mMenuScene.buildAnimations();

		// The menu scene draws no background of its own, so this scene's colour shows through.
		mMenuScene.setBackgroundEnabled(false);

		mMenuScene.setOnMenuItemClickListener(this);
	}

	protected void drawAchievements() {

		// Sprites from the previous load are detached first; without this, every onLoad would
		// stack another full grid on mMenuScene.
		if (mAchievementsStands != null) {
			for (int row = 0; row < mAchievementsStands.length; row++) {
				for (int col = 0; col < mAchievementsStands[row].length; col++) {
					mAchievementsStands[row][col].detachSelf();
				}
			}
			mAchievementsStands = null;
		}
		
		if (mAchievementsLocks != null) {
			for (int row = 0; row < mAchievementsLocks.length; row++) {
				for (int col = 0; col < mAchievementsLocks[row].length; col++) {
					mAchievementsLocks[row][col].detachSelf();
				}
			}
			mAchievementsLocks = null;
		}

		// Draw the grid of achievement stands
		float gapY = 80;
		float gapX = 55;
		
		mAchievementsStands = new Sprite[ROWS][COLS];
		mAchievementsLocks = new Sprite[ROWS][COLS];

		for (int row = 0; row < mAchievementsStands.length; row++) {
			for (int col = 0; col < mAchievementsStands[row].length; col++) {
				mAchievementsStands[row][col] = new Sprite(0, 0,
						mGameTextures.mTextureRegionStand,
						mEngine.getVertexBufferObjectManager());

				float afterScaleStandWidth = mAchievementsStands[row][col]
						.getWidthScaled();
				float afterScaleStandHeight = mAchievementsStands[row][col]
						.getHeightScaled();

				// Start from the upper left and draw down
				float x = (AbstractGameBase.CAMERA_WIDTH - ((afterScaleStandWidth + gapX)
						* COLS - gapX)) / 2 ;
				float y = (GameClassicScene.CAMERA_HEIGHT - ((afterScaleStandHeight + gapY)
						* ROWS - gapY)) / 2;
				
				// Each column or row steps by one stand plus one gap.
				mAchievementsStands[row][col].setPosition(x
						+ (afterScaleStandWidth + gapX) * col, y
						+ (afterScaleStandHeight + gapY) * row);

				mMenuScene.attachChild(mAchievementsStands[row][col]);
				
				// By default a lock is centred and raised 30 from the stand's top, while earned
				// icons are raised 90 and nudged slightly left.
				float offsetX = 0;
				float offsetY = -30;
								
				// Picks the texture by cell code; the (col, row) passed to each constructor is
				// only a starting position, and setPosition below replaces it.
				if (sAchievements[row][col] == ACHIEVEMENT_SCORE_1000) {
					offsetX = -6;
					offsetY = -90;
					mAchievementsLocks[row][col] = new Sprite(col, row,
							mGameTextures.mTextureRegionAchievementScore1000,
							mEngine.getVertexBufferObjectManager());
				}
				else if (sAchievements[row][col] == ACHIEVEMENT_PECAN) {
					offsetX = -8;
					offsetY = -90;
					mAchievementsLocks[row][col] = new Sprite(col, row,
							mGameTextures.mTextureRegionAchievementPecan,
							mEngine.getVertexBufferObjectManager());
				}
				else if (sAchievements[row][col] == ACHIEVEMENT_ALMOND) {
					offsetX = -8;
					offsetY = -90;
					mAchievementsLocks[row][col] = new Sprite(col, row,
							mGameTextures.mTextureRegionAchievementAlmond,
							mEngine.getVertexBufferObjectManager());
				}
				else if (sAchievements[row][col] == ACHIEVEMENT_CLOCK) {
					offsetX = -8;
					offsetY = -90;
					mAchievementsLocks[row][col] = new Sprite(col, row,
							mGameTextures.mTextureRegionAchievementClock,
							mEngine.getVertexBufferObjectManager());
				}
				else {
					mAchievementsLocks[row][col] = new Sprite(col, row,
							mGameTextures.mTextureRegionLock,
							mEngine.getVertexBufferObjectManager());
				}
				
				// For example, with a stand 100 wide and an icon 40 wide with offsetX -8, gapLockX
				// = (100-40)/2-8 = 22, so the icon's left edge sits 22 right of the stand's.
				float lockWidth = mAchievementsLocks[row][col].getWidthScaled();
				
				// Centres the icon over the stand, then applies offsetX.
				float gapLockX = ( mAchievementsStands[row][col].getWidthScaled() - lockWidth ) / 2 + offsetX; 

				mAchievementsLocks[row][col].setPosition(
						mAchievementsStands[row][col].getX() + gapLockX,
						mAchievementsStands[row][col].getY() + offsetY);

				// Attached after its stand, so it is drawn on top of it.
				mMenuScene.attachChild(mAchievementsLocks[row][col]);
			}
		}
	}

	/**
	 * Pauses the title music along with the game, and onResumeGame plays it again.
	 */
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

	/**
	 * The back key returns to the menu without the select sound that the on-screen back button
	 * plays.
	 */
	@Override
	public void onBackPressed() {
		mGameActivity.switchScene(mGameMenuScene);
	}

	/**
	 * Textures load before drawAchievements because the new sprites are built from these regions.
	 */
	@Override
	public void onLoad() {
		mGameTextures.loadMenuCommon();
		mGameTextures.loadAchievements();
		drawAchievements();
	}

	/**
	 * Unloads the two texture groups that onLoad loaded, while the grid sprites stay attached
	 * until the next drawAchievements.
	 */
	@Override
	public void onUnload() {
		mGameTextures.unloadMenuCommon();
		mGameTextures.unloadAchievements();
	}
	
	/** Modifiers **/
	RotationModifier mRotationModifier = new RotationModifier(34.0f, 0.0f, 360.0f, new IEntityModifier.IEntityModifierListener() {
	
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {			
		}
		
		// One 34-second turn from 0 to 360 degrees; when it ends, the modifier is reset and
		// registered on the sun ray again, so the rotation repeats forever.
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {	
			mRotationModifier.reset();
			mSunRaySprite.unregisterEntityModifier(mRotationModifier);
			mSunRaySprite.registerEntityModifier(mRotationModifier);
			}
	});

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

    class GameMenuAnimator extends AlphaMenuAnimator {
         /**
          * Only sets each item's alpha to zero and moves nothing, so the items keep the positions
          * set in createMenuScene; an empty list changes nothing.
          */
         @Override
         public void prepareAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight) {
                 final int itemCount = pMenuItems.size();
                 for(int i = 0; i < itemCount; i++) {
                         pMenuItems.get(i).setAlpha(0);
                 }
         }
 }
}
