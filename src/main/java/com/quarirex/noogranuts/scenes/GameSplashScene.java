/*
 * Shows a splash image centred on a white background while the game starts up. The splash texture
 * is loaded in the constructor and unloaded in onUnload, so the sprite exists as soon as the scene
 * is built. Back presses, key presses, pausing and resuming are all ignored here, and onKeyDown
 * returns false so keys are not consumed.
 */
package com.quarirex.noogranuts.scenes;

import android.view.KeyEvent;

import com.quarirex.noogranuts.activities.GameActivity;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseLinear;

public class GameSplashScene extends BaseGameScene {
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	private GameActivity mGameActivity;
	private ITextureRegion mLoadingScreenTextureRegion;
	private Engine mEngine;

	//---------------------------------------------
	// CONSTANTS
	//---------------------------------------------

	private static final float SPLASH_SCALE_FROM = 1f;
	/**
	 * With both ends at 1, the scale modifier runs for SPLASH_DURATION seconds without changing
	 * the size.
	 */
	private static final float SPLASH_SCALE_TO = 1f;
	public static final float SPLASH_DURATION = 1f;
	final Sprite mLoadingScreenSprite;

	//---------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------

	public GameSplashScene(GameActivity gameActivity, Camera camera, Engine engine) {
		super(engine);

		Background bg = new Background(new Color(1f, 1f, 1f));
		setBackground(bg);
		setBackgroundEnabled(true);

		this.mEngine = engine;
		this.mGameActivity = gameActivity;
		// The texture must be loaded before its region is read on the next line and used to build
		// the sprite.
		gameActivity.mGameTextures.loadSplash();
		mLoadingScreenTextureRegion = mGameActivity.mGameTextures.mTextureRegionSplash;
		
		mLoadingScreenSprite = new Sprite(0, 0,
				mLoadingScreenTextureRegion, this.mEngine.getVertexBufferObjectManager());
		// Centred by unscaled size; the scale stays at 1, so this is the on-screen size.
		mLoadingScreenSprite.setPosition((camera.getWidth() - mLoadingScreenSprite.getWidth()) / 2,
				(camera.getHeight() - mLoadingScreenSprite.getHeight()) / 2);
		mLoadingScreenSprite.setScale(SPLASH_SCALE_FROM);
		mLoadingScreenSprite.registerEntityModifier(new ScaleModifier(SPLASH_DURATION, SPLASH_SCALE_FROM, SPLASH_SCALE_TO, EaseLinear.getInstance()));

		this.attachChild(mLoadingScreenSprite);
	}

	//---------------------------------------------
	// METHODS FROM SUPERCLASS
	//---------------------------------------------
	
	@Override
	public void onLoad() {
	}

	@Override
	public void onUnload() {
		// The texture is released first, and the sprite is then detached on the Android UI thread
		// through runOnUiThread.
		mGameActivity.mGameTextures.unloadSplash();
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingScreenSprite.detachSelf();
			}				
	    });
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		return false;
	}
	
	@Override
	public void onPauseGame() {
		
	}
	
	@Override
	public void onResumeGame() {
		
	}

}
