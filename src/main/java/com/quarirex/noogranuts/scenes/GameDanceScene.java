/*
 * Shows a looping dancing-player animation over a turning sun-ray sprite, with a back button that
 * returns to the menu scene. The menu scene carrying these sprites is rebuilt on every onLoad,
 * after the dance textures load, and set as a child scene. The back item, the back key and a touch
 * release all switch to the menu scene, and the first two also clear its mInInfoScreen flag. Title
 * music is paused, resumed and stopped here, and mPlayMusic lets a caller ask for it to start on
 * the next load.
 */
package com.quarirex.noogranuts.scenes;

import android.opengl.GLES20;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.ScalableSpriteMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class GameDanceScene extends BaseGameScene implements IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {
	// ===========================================================
	// Constants
	// ===========================================================

	protected static final int MENU_BACK = 0;
	
	// ===========================================================
	// Fields
	// ===========================================================

	GameActivity mGameActivity;
	GameMenuScene mGameMenuScene;
	GameTextures mGameTextures;
	GameSounds mGameSounds;
	Camera mCamera;
	Sprite mSunRaySprite;
	/**
	 * A one-shot request: when true, the next onLoad starts the title music and clears this flag.
	 */
	public boolean mPlayMusic = false;
	
	boolean mOneTimeFreeTrial = false;
	boolean mOneTimeFreeTrialJungle = false;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public GameDanceScene(final GameActivity pGameActivity, final Engine pEngine, GameTextures pGameTextures, GameSounds pGameSounds, GameMenuScene pGameMenuScene) {
		super(pEngine);

		mGameActivity = pGameActivity;
		mGameMenuScene = pGameMenuScene;
		mGameTextures = pGameTextures;
		mGameSounds = pGameSounds;
		mCamera = pEngine.getCamera();
		mEngine = pEngine;

		setBackground(new Background(new Color(1.00f, 0.5f,
				0.3f)));

		setBackgroundEnabled(true);
		
		// The scene listens for its own touches, which onSceneTouchEvent handles.
		setOnSceneTouchListener(this);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onLoad() {
		// Textures load first because createMenuScene builds its sprites from these regions.
		mGameTextures.loadMenuCommon();
		mGameTextures.loadGameDance();
		
		// Create the menu scene
		createMenuScene();

		// The draw flag is false, so this scene's background still draws beneath the menu, while
		// updates and touches are modal to the menu scene.
		setChildScene(mMenuScene, false, true, true);
		
		// The flag is cleared before play, so one request starts the music once rather than on
		// every later load.
		if (mPlayMusic) {
			mPlayMusic = false;
			mGameSounds.mTitleMusic.play();
		}
	}
	
	@Override
	public void onUnload() {
		mGameTextures.unloadMenuCommon();
		mGameTextures.unloadGameDance();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		int touchAction = pSceneTouchEvent.getAction();

		// Only a finger release switches scenes; every other action is ignored, and false is
		// returned in all cases.
		if (touchAction == TouchEvent.ACTION_UP) {
			mGameActivity.switchScene(mGameMenuScene);
		}
		
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// The null checks let the back key work even if the menu scene or the sounds were never
		// set.
		if (mGameMenuScene != null) mGameMenuScene.mInInfoScreen = false;
		
		if (mGameSounds != null && mGameSounds.mSelectSound != null) {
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

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, float pX, float pY) {

		switch (pMenuItem.getID()) {
		case MENU_BACK:
			// Same steps as onBackPressed, but without its null checks.
			mGameMenuScene.mInInfoScreen = false;
			mGameSounds.mSelectSound.play();
			mGameActivity.switchScene(mGameMenuScene);

			return true;
		}

		return false;
	}
	
	@Override
	public void stopMusic() {
		Debug.d("Stop Title Music");
		mGameSounds.mTitleMusic.stop();

		try {
			mGameSounds.mTitleMusic.getMediaPlayer().prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	// ===========================================================
	// Methods
	// ===========================================================

	private Engine mEngine;
	
	protected MenuScene mMenuScene;

	/**
	 * Runs on every onLoad, so each load makes a new MenuScene and sun-ray sprite and replaces
	 * mMenuScene and mSunRaySprite.
	 */
	protected void createMenuScene() {
		mMenuScene = new MenuScene(mCamera);

		float CAMERA_WIDTH = mCamera.getWidth();
		float CAMERA_HEIGHT = mCamera.getHeight();

		mSunRaySprite = new Sprite(0, 0, mGameTextures.mTextureRegionSunRay,
				mEngine.getVertexBufferObjectManager());
		// Centred using the unscaled size, which holds because the sprite scales about its centre.
		mSunRaySprite.setScale(2.0f);
		mSunRaySprite.setPosition(
				(CAMERA_WIDTH - mSunRaySprite.getWidth()) / 2,
				(CAMERA_HEIGHT - mSunRaySprite.getHeight()) / 2);

		mSunRaySprite.registerEntityModifier(mRotationModifier);
		mMenuScene.attachChild(mSunRaySprite);

		
		// The array needs one duration per frame from 0 to 25 inclusive, so it has 26 entries.
		long frameDurations[] = new long[25 + 1];
		// At 45 ms per frame, one loop of 26 frames lasts 26 × 45 = 1170 ms.
		Arrays.fill(frameDurations, 45);
		
		AnimatedSprite dudeSprite = new AnimatedSprite(0, 0, mGameTextures.mTextureRegionPlayerDance, mEngine.getVertexBufferObjectManager());
		dudeSprite.setScale(1.5f);
		// Centred using the unscaled size, since the 1.5 scale works about the centre, then
		// shifted 35 right of centre.
		dudeSprite.setPosition((CAMERA_WIDTH - dudeSprite.getWidth()) / 2 + 35,
				(CAMERA_HEIGHT - dudeSprite.getHeight()) / 2 );
		// Plays frames 0 through 25 and loops.
		dudeSprite.animate(frameDurations, 0, 25, true);
		mMenuScene.attachChild(dudeSprite);
		
		SpriteMenuItem menuBackItem = new ScalableSpriteMenuItem(MENU_BACK,
				mGameTextures.mTextureRegionMenuBack, 0.5f, 1f, 1.3f,
				mEngine);
		// Places the back item 15 in from the left and bottom edges of the camera.
		menuBackItem.setPosition(15f, CAMERA_HEIGHT - menuBackItem.getHeight() - 15f);
		menuBackItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mMenuScene.addMenuItem(menuBackItem);

		// The custom animator must be set before buildAnimations so that it is the one preparing
		// the items.
		mMenuScene.setMenuAnimator(new GameMenuAnimator());
		mMenuScene.buildAnimations();

		mMenuScene.setBackgroundEnabled(false);

		mMenuScene.setOnMenuItemClickListener(this);
	}
	
	/** Modifiers **/
	RotationModifier mRotationModifier = new RotationModifier(34.0f, 0.0f, 360.0f, new IEntityModifier.IEntityModifierListener() {
	
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {			
		}
		
		// When a 34-second turn ends, the modifier is reset and registered on the current sun-ray
		// sprite again, so the rotation repeats.
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {	
			mRotationModifier.reset();
			mSunRaySprite.unregisterEntityModifier(mRotationModifier);
			mSunRaySprite.registerEntityModifier(mRotationModifier);
			}
	});
	
	public void setOneTimeFreeTrial() {
		mOneTimeFreeTrial = true;
	}
	
	public void setOneTimeFreeTrialJungle() {
		mOneTimeFreeTrialJungle = true;
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

    class GameMenuAnimator extends AlphaMenuAnimator {
         /**
          * Only sets each item's alpha to zero and moves nothing, so the back item keeps its
          * position from createMenuScene.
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
