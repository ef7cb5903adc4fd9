/*
 * A plain black scene with no sprites or menu, whose only work is driving the shared title music:
 * pausing and resuming it with the game and stopping it on request.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.background.Background;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class GameBlankScene extends BaseGameScene {
	// ===========================================================
	// Fields
	// ===========================================================

	GameActivity mGameActivity;
	GameTextures mGameTextures;
	GameSounds mGameSounds;

	// ===========================================================
	// Constructors
	// ===========================================================

	public GameBlankScene(final GameActivity pGameActivity, GameTextures pGameTextures, GameSounds pGameSounds, final Engine pEngine) {
		super(pEngine);

		mGameActivity = pGameActivity;
		mGameTextures = pGameTextures;
		mGameSounds = pGameSounds;

		setBackground(new Background(new Color(0.00f / 256f, 0.00f / 256f,
				0.00f / 256f))); // 0x000000

		setBackgroundEnabled(true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onPauseGame() {
		Debug.d("Pause Title Music");
		mGameSounds.mTitleMusic.pause();
	}
	
	/**
	 * Plays the same title music object that onPauseGame paused.
	 */
	@Override
	public void onResumeGame() {
		Debug.d("Play Title Music");
		mGameSounds.mTitleMusic.play();
	}
	
	/**
	 * After stop(), Android's MediaPlayer must be prepared again before it can play, so prepare()
	 * runs at once; any failure is only printed as a stack trace rather than thrown.
	 */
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
}
