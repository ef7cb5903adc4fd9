/*
 * Runs a campaign level on the jungle scenery, reusing the jungle mode's scenery builder and the
 * classic level scene's flow. onLoad adds a rock ball for every load, fixed to the level's rolling
 * interval, and resetGame sets that interval again for each retry. The first change in the
 * player's life count ends the run: ticking stops, no best score is kept and the end-game camera
 * bounce is queued. Death and the mini player's events do nothing here.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.GameLevelElapsedTimer;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.enemies.RockBall;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.objects.physics.unmoveable.BottomBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.LeftBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.RightBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.TopBoundary;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.resources.pools.SpritePool;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A campaign level of type Jungle: the level rules on the jungle textures, with the rock ball
 * first rolling by at the level's rollingBallTime and then at that same interval. Any hit ends the
 * run as a failure.
 */
public class GameLevelJungleScene extends GameLevelClassicScene implements Player.PlayerEvents {

	public Entity mLayerTopMostRockBall;

	RockBall mRockBall;

	public GameLevelJungleScene(GameActivity gameActivity, Engine engine, GameTextures gameTextures,
			GameSounds gameSounds, GameMenuScene gameMenuScene) {
		super(gameActivity, engine, gameTextures, gameSounds, gameMenuScene);
	}

	@Override
	protected void initScene() {
		// Must exist before the scenery call below attaches it.
		mLayerTopMostRockBall = new Entity();

		createMenuScene();
		mPhysicsWorld.setContinuousPhysics(true);
		GameJungleScene.attachJungleScenery(this, mLayerTopMostRockBall);

		mPhysicsWorld.setContactListener(this);
		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);

		// Starts at the first campaign level; an empty list leaves the index and current level as
		// they were.
		mLevels = mGameActivity.mNoograLevelsLoader.getLevels();
		if (mLevels.size() > 0) {
			mCurrentLevelIndex = 0;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		mControlsScene = new HUD();
		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		// An elapsed-time timer takes the place of the jungle mode's countdown timer.
		mGameTimer = new GameLevelElapsedTimer(this, mGameTextures, mGameSounds, mEngine);
		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera, false);

		mGameScore.addToLayer(mControlsScene);
		mGameScore.setPosition(0, -10);
		mGameTimer.addToLayer(mControlsScene);

		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
	}

	@Override
	public void resetGame() {
		super.resetGame();

		if (mRockBall != null) {
			mRockBall.reset();
			// Set after reset, so the next roll uses the level's interval whatever reset leaves in
			// this field.
			mRockBall.mNextTimeToShow = mCurrentLevel.mRollingBallTime;
		}
	}

	@Override
	public void onLoad() {
		super.onLoad();

		// Unlike jungle mode, no hat check: the rock is added on every load.
		mRockBall = new RockBall(this, mGameTextures, mGameSounds, mPhysicsWorld, mPlayer, mLayerPlayerShade, mGameScore, mEngine);
		// Together with the next-show time, this holds the rock to the level's interval, as the
		// class comment describes.
		mRockBall.mDecreaseTime = false;
		mRockBall.addToLayer(mLayerTopMostRockBall);
		mRockBall.mNextTimeToShow = mCurrentLevel.mRollingBallTime;

		mPlayer.setEventsCallback(this);
	}

	@Override
	public void onUnload() {
		super.onUnload();

		if (mRockBall != null) {
			mRockBall.removeFromWorld();
			mRockBall = null;
		}
	}

	@Override
	protected void loadGameTextures() {
		mGameTextures.loadJungle();
	}

	@Override
	protected void unloadGameTextures() {
		mGameTextures.unloadJungle();
	}

	@Override
	public ITextureRegion getShadeTextureRegion() {
		return mGameTextures.mTextureRegionShadeJungle;
	}

	@Override
	public SpritePool getShadeSpritePool() {
		return mGameTextures.mSpriteShadeJunglePool;
	}

	@Override
	protected Music getAmbientMusic() {
		return mGameSounds.mAmbientJungleMusic;
	}

	/**
	 * Player reports every hit as a life change before any death, so the run fails here.
	 */
	@Override
	public void onPlayerLifeCountChanged(int lifeCount) {
		// The lifeCount value is not read; any change ends the run. The hit counter is zeroed for
		// the next attempt.
		mHitsCount = 0;

		if (mTickIsPlaying) {
			mGameSounds.mTimerTickSound.stop();
			mTickIsPlaying = false;
		}

		// A failed run is never flagged as a new best.
		mNewHighScore = false;
		if (mMenuEndGame != null) {
			mMenuEndGame.prepareAnimations();
		}
		postRunnable(new Runnable() {
			@Override
			public void run() {
				// The end sound is played inside the posted runnable, together with the swap from
				// the resume bounce to a freshly reset end-game bounce.
				mGameSounds.mTimerEndSound.play();
				mBounceCameraEndGame.reset();
				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);
			}
		});
	}

	@Override
	public void onPlayerDied() {
	}

	@Override
	public void onPlayerEatRotten() {
	}

	@Override
	public void onMiniPlayerDied() {
	}

	@Override
	public void onMiniPlayerEatRotten() {
	}

	@Override
	public void onMiniPlayerLifeCountChanged(int lifeCount) {
	}

	@Override
	protected String getGameType() {
		return "Jungle";
	}
}
