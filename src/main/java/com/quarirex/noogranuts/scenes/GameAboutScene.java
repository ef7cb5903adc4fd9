/*
 * Shows an about screen on a white background. A centred credits text and two logos scroll upward
 * at 80 px per second, while a version line and, when available, a device ID line stay fixed at
 * the top left. onLoad loads the main textures, resets the scroll and registers the scroll
 * handler, and onUnload undoes both. The scene returns to the menu scene when the credits leave
 * the screen, on a touch release or on back. Pausing and resuming pause and play the title music.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.OnlineNotifications;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class GameAboutScene extends BaseGameScene implements IOnSceneTouchListener {

	GameMenuScene mGameMenuScene;
	GameTextures mGameTextures;
	GameSounds mGameSounds;

	Engine mEngine;
	GameActivity mGameActivity;

	Text mText, mTextVersion,mIdText;
	public float mYPos = 0;
	
	Sprite mNoograLogo;
	Sprite mQuarirexLogo;

	/**
	 * This handler owns the scroll position through mYPos and moves the text and both logos
	 * together from it on every frame.
	 */
	IUpdateHandler mScrollUpdate = new IUpdateHandler() {

		public void reset() {

			mText.setColor(0, 0, 0);
			// Starts 100 px below the bottom edge, so the credits scroll in from off screen.
			mYPos = GameClassicScene.CAMERA_HEIGHT + 100;
			mText.setPosition((AbstractGameBase.CAMERA_WIDTH - mText.getWidth()) / 2.0f, mYPos);
			
			// The Noogra logo sits 150 px above the top of the text, and the Quarirex logo sits 20
			// px below its bottom.
			mNoograLogo.setPosition((AbstractGameBase.CAMERA_WIDTH - mNoograLogo.getWidth()) / 2.0f, mYPos - 150);
			mQuarirexLogo.setPosition((AbstractGameBase.CAMERA_WIDTH - mQuarirexLogo.getWidth()) / 2.0f, mYPos + mText.getHeight() + 20);
		}

		public void onUpdate(float pSecondsElapsed) {

			// Scrolls up at 80 px per second.
			mYPos -= pSecondsElapsed * 80f;
			
			// Credits scrolled fully off screen: go back to the menu
			if (mYPos + mText.getHeightScaled() + 100 + mQuarirexLogo.getHeight() < 0) {

				mGameActivity.switchScene(mGameMenuScene);
			}

			// Only y changes, so the x computed in reset() keeps the text centred.
			mText.setPosition(mText.getX(), mYPos);

			mNoograLogo.setPosition((AbstractGameBase.CAMERA_WIDTH - mNoograLogo.getWidth()) / 2.0f, mYPos - 150);
			mQuarirexLogo.setPosition((AbstractGameBase.CAMERA_WIDTH - mQuarirexLogo.getWidth()) / 2.0f, mYPos + mText.getHeight() + 20);
	
		}
	};

	public GameAboutScene(GameActivity a, Engine e, GameTextures t, GameSounds s, GameMenuScene menuScene) {

		super(e);
		mGameActivity = a;
		mEngine = e;
		mGameMenuScene = menuScene;
		mGameTextures = t;
		mGameSounds = s;

		setBackground(new Background(new Color(1, 1, 1)));
		setBackgroundEnabled(true);
		
		mNoograLogo = new Sprite(0,0,t.mTextureRegionLogo,mEngine.getVertexBufferObjectManager());
		mQuarirexLogo = new Sprite(0,0,t.mTextureRegionLogoQuarirex,mEngine.getVertexBufferObjectManager());
		
		// Half scale applies only to the Noogra logo, while centring still uses its unscaled
		// width.
		mNoograLogo.setScale(0.5f);
		
		mTextVersion = new Text(0, 0, t.mFont, "Version: " + mGameActivity.mGameSettings.getVersionCode(), mEngine.getVertexBufferObjectManager());
		mTextVersion.setColor(0, 0, 0);
		
		mText = new Text(0, 0, t.mFont, "\n\n"+
				"Credits\n\n"
				+ "Developers\nAlex Mora\n\n" 
				+ "Game Design\nAlex Mora\nSam Mora\n\n"
				+ "Graphics\nSam Mora\n\n"
				+ "Sounds\nLee Carter (SFX)\nAlex Mora\nTitle theme - Jordan Price\n" +
				"Christmas music - Musicloops\nNoam Field (Sound Editing)\n" +
				"Ambient Sound - By windcaller\nwww.freesound.org\nCash Register Sound - By tillsound\nwww.freesound.org\n" +
				"Wind Sound - By KTV\nwww.freesound.org\n\n" +
				"QA\nDan Mora\nSam Mora\nRobin Hale\nChris Vale\n\nPowered by AndEngine - Made by Pat Keller",
				 mEngine.getVertexBufferObjectManager());
		
		mText.setHorizontalAlign(HorizontalAlign.CENTER);
		mText.setColor(0, 0, 0);
		
		// This start position is temporary, because onLoad calls reset(), which moves the text to
		// CAMERA_HEIGHT + 100.
		mYPos = GameClassicScene.CAMERA_HEIGHT;
		mText.setPosition((AbstractGameBase.CAMERA_WIDTH - mText.getWidthScaled()) / 2.0f, mYPos);
		

		attachChild(mTextVersion);
		attachChild(mText);
		
		attachChild(mNoograLogo);
		attachChild(mQuarirexLogo);
		
		String id = OnlineNotifications.getDeviceUniqueId(a);
		
		if (id != "") {
			
			String idStr = "ID:" + id;
					
			// The ID line is placed at x = 0, just below the version text, at 1.3 times that
			// text's height.
			mIdText = new Text(0, mTextVersion.getHeightScaled()  * 1.3f, t.mFont,idStr, mEngine.getVertexBufferObjectManager());
			mIdText.setColor(0.3f, 0.3f, 0.3f);
			
			attachChild(mIdText);
		}
		
		setOnSceneTouchListener(this);
	}

	@Override
	public void onLoad() {

		// The camera is centred at (SCENE_WIDTH / 2, CAMERA_HEIGHT / 2), which is (400, 240) with
		// the default sizes, so only the top camera-sized part of the scene shows.
		mEngine.getCamera().setCenter(AbstractGameBase.SCENE_WIDTH / 2, GameClassicScene.CAMERA_HEIGHT / 2);
		mGameTextures.loadMain();

		// Resetting before registering makes every visit start the scroll from below the screen
		// instead of where the last visit stopped.
		mScrollUpdate.reset();
		registerUpdateHandler(mScrollUpdate);
	}

	@Override
	public void onUnload() {
		mGameTextures.unloadMain();
		// The handler is unregistered on unload so that it stops moving the text or switching
		// scenes once the scene is gone.
		unregisterUpdateHandler(mScrollUpdate);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// The scene switches only on finger release, so a touch down or a move does nothing, and
		// returning false marks the event as not consumed.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

			mGameActivity.switchScene(mGameMenuScene);
		}
		return false;
	}

	public void onBackPressed() {
		mGameActivity.switchScene(mGameMenuScene);
	}

	/**
	 * Only the title music is paused and resumed here, through the shared GameSounds object.
	 */
	public void onPauseGame() {
		Debug.d("Pause Title Music");
		mGameSounds.mTitleMusic.pause();
	}

	public void onResumeGame() {
		Debug.d("Play Title Music");
		mGameSounds.mTitleMusic.play();
	}

}
