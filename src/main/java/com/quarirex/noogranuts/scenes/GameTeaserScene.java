/*
 * Shows a teaser image centred on a black background as a splash scene. The teaser textures are
 * loaded in the constructor and released in onUnload. The scene has no response to pause, resume,
 * key or back input.
 */
package com.quarirex.noogranuts.scenes;

import android.view.KeyEvent;

import com.quarirex.noogranuts.activities.GameActivity;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class GameTeaserScene extends BaseGameScene
{
	/**
	 * Two seconds, the splash duration exposed to other code.
	 */
	public static final float		SPLASH_DURATION	= 2;

	private GameActivity		mGameActivity;

	final Sprite				mLoadingScreenSprite;
	private ITextureRegion		mLoadingScreenTextureRegion;

	public GameTeaserScene(GameActivity activity, Camera camera, Engine e)
	{
		super(e);
		setBackground(new Background(new Color(0.0f, 0.0f, 0.0f)));

		setBackgroundEnabled(true);
		mGameActivity = activity;

		// The textures must be loaded before mTextureRegionTeaser is read on the next line.
		mGameActivity.mGameTextures.loadTeaser();

		mLoadingScreenTextureRegion = mGameActivity.mGameTextures.mTextureRegionTeaser;
		mLoadingScreenSprite = new Sprite(0, 0, mLoadingScreenTextureRegion, mEngine.getVertexBufferObjectManager());
		// center the teaser image on the camera
		mLoadingScreenSprite.setPosition((camera.getWidth() - mLoadingScreenSprite.getWidth()) / 2, (camera.getHeight() - mLoadingScreenSprite.getHeight()) / 2);

		this.attachChild(mLoadingScreenSprite);
	}

	@Override
	public void onUnload()
	{
		mGameActivity.mGameTextures.unloadTeaser();
	}

	@Override
	public void onPauseGame()
	{
	}

	@Override
	public void onResumeGame()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false reports that the key was not handled by this scene.
		return false;
	}

	/**
	 * Back presses are ignored while the teaser is shown.
	 */
	@Override
	public void onBackPressed()
	{

	}

	@Override
	public void onLoad()
	{
	}
}
