/*
 * A desert-themed survival variant of the classic level scene. It reuses the parent's layers,
 * physics world, level list and HUD, but swaps in desert textures, clouds, ambient music and shade
 * sprites. initScene builds the backdrop, layer stack and boundaries. onLoad then adds a
 * tumbleweed on its own topmost layer and makes this scene the player's event callback, so a
 * change in life count takes the same end-of-game path as death. resetGame and onUnload keep the
 * tumbleweed tied to the current level's timing and remove it when the scene unloads.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.objects.CloudDesert;
import com.quarirex.noogranuts.objects.GameLevelElapsedTimer;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.enemies.TumbleWeed;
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
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GameLevelSurvivelScene extends GameLevelClassicScene implements Player.PlayerEvents {
	
	/**
	 * Separate layer, attached last in initScene, so the tumbleweed draws above mLayerTopMost and
	 * everything else.
	 */
	public Entity mLayerTopMostTumbleWeed;

	
	TumbleWeed mTumbleWeed;
	
	public GameLevelSurvivelScene(GameActivity gameActivity, Engine engine, GameTextures gameTextures, 
			GameSounds gameSounds, GameMenuScene gameMenuScene) {
		super(gameActivity, engine, gameTextures, gameSounds, gameMenuScene);
	}

	@Override
	protected void initScene() {
		// Must exist before the attach sequence below; onLoad later adds the tumbleweed to it.
		mLayerTopMostTumbleWeed = new Entity();
		
		createMenuScene();

		mPhysicsWorld.setContinuousPhysics(true);
		
		setBackgroundEnabled(true);

		// Starts at x = -80 and is 160 wider than the camera, so the desert image overhangs 80 px
		// on each side.
		mBackgroundSprite = new Sprite(-80, 0, CAMERA_WIDTH + 160, CAMERA_HEIGHT,
				mGameTextures.mTextureRegionBackgroundDesert, mEngine.getVertexBufferObjectManager());

		setBackground(new SpriteBackground(mBackgroundSprite));
		
		mGrassBackSprite = new Sprite(0, SCENE_HEIGHT - 
				mGameTextures.mTextureRegionGroundDesert.getHeight() - 
				mGameTextures.mTextureRegionGrassBackDesert.getHeight(), 
				mGameTextures.mTextureRegionGrassBackDesert, mEngine.getVertexBufferObjectManager());
		
		// Raised 4 px and stretched 8 px taller than its texture, so it spans from 4 px above the
		// grass line to 4 px past the scene bottom. The grass strip above it ends exactly at the
		// ground texture's top, so the ground overlaps it by 4 px.
		mGroundSprite = new Sprite(0,
				SCENE_HEIGHT - mGameTextures.mTextureRegionGroundDesert.getHeight() - 4,
				mGameTextures.mTextureRegionGroundDesert.getWidth(), mGameTextures.mTextureRegionGroundDesert.getHeight() + 8,
				mGameTextures.mTextureRegionGroundDesert, mEngine.getVertexBufferObjectManager());
		
		// Attach order is draw order: later children draw over earlier ones, so the shade sits
		// under the player, and falling objects draw above the player.
		attachChild(mGrassBackSprite);
		attachChild(mGroundSprite);

		attachChild(mLayerPlayerShade);
		attachChild(mLayerStatics);
		attachChild(mLayerPlayer);
		attachChild(mLayerFalling);
		attachChild(mLayerTop);
		attachChild(mLayerTopMost);
		attachChild(mLayerTopMostTumbleWeed);
		
		mPhysicsWorld.setContactListener(this);

		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld,
				mEngine).addToLayer(this);
		
		mLevels = mGameActivity.mNoograLevelsLoader.getLevels();
		// With an empty list, mCurrentLevel is not assigned here, yet onLoad still reads its
		// mRollingBallTime.
		if (mLevels.size() > 0) {
			mCurrentLevelIndex = 0;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}
		
		// Cloud heights are offset by the part of the scene taller than the camera. For example,
		// with a scene height of 800 and a camera height of 480, each cloud starts 320 px lower.
		float yShift = SCENE_HEIGHT - CAMERA_HEIGHT;

		// Clouds
		new CloudDesert(this, mGameTextures, mGameSounds, mEngine, 0, SCENE_WIDTH * 0.65f, 
				(yShift) + SCENE_HEIGHT * 0.03f, false)
		.addToLayer(mLayerStatics);
		
		new CloudDesert(this, mGameTextures, mGameSounds, mEngine, 1, SCENE_WIDTH * 0.45f, 
				(yShift) + SCENE_HEIGHT * 0.11f, true)
		.addToLayer(mLayerStatics);
		
		new CloudDesert(this, mGameTextures, mGameSounds, mEngine, 2, SCENE_WIDTH * 0.13f, 
				(yShift) + SCENE_HEIGHT * 0.06f, false)
		.addToLayer(mLayerStatics);
		
		mControlsScene = new HUD();
		
		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mGameTimer = new GameLevelElapsedTimer(this, mGameTextures, mGameSounds, mEngine);
		
		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera, false);
		
		mGameScore.addToLayer(mControlsScene);
		// Nudges the score 10 px up within the HUD.
		mGameScore.setPosition(0, -10);
		mGameTimer.addToLayer(mControlsScene);
		
		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
		
	}
	
	public void resetGame() {
		super.resetGame();
		
		// The tumbleweed exists only between onLoad and onUnload, so a reset outside that window
		// skips it.
		if (mTumbleWeed != null) {
			mTumbleWeed.reset();
			// Restarts the tumbleweed's countdown from the current level's value, as onLoad does.
			mTumbleWeed.mNextTimeToShow = mCurrentLevel.mRollingBallTime;
		}
		
		mCurrentBurstType = NoograLevel.FallingObjectType.Acorn;
	}
	
	@Override
	public void onLoad() {
		super.onLoad();
		
		mTumbleWeed = new TumbleWeed(this, mGameTextures, mGameSounds, mPhysicsWorld, mPlayer, 
				mLayerPlayer, mGameScore, mEngine);
		
		mTumbleWeed.mDecreaseTime = false;
		
		mTumbleWeed.addToLayer(mLayerTopMostTumbleWeed);
		mTumbleWeed.mNextTimeToShow = mCurrentLevel.mRollingBallTime;

		// Routes the player's events to the handlers below instead of the parent's.
		mPlayer.setEventsCallback(this);

		mCurrentBurstType = NoograLevel.FallingObjectType.Acorn;
	}
	
	@Override
	public void onUnload() {
		super.onUnload();
		
		if (mTumbleWeed != null) {
			mTumbleWeed.removeFromWorld();
			mTumbleWeed = null;
		}
	}
	
	@Override
	protected void loadGameTextures() {
		mGameTextures.loadDesert();
	}

	@Override
	protected void unloadGameTextures() {
		mGameTextures.unloadDesert();
	}
	
	@Override
	public ITextureRegion getShadeTextureRegion() {
		return mGameTextures.mTextureRegionShadeDesert;
	}

	@Override
	public SpritePool getShadeSpritePool() {
		return mGameTextures.mSpriteShadeDesertPool;
	}

	@Override
	protected Music getAmbientMusic() {
		return mGameSounds.mAmbientDesertMusic;
	}
	
	@Override
	public void onPlayerDied() {
		// Clears per-round state and silences the timer tick so it does not continue past the end
		// of the game.
		mHitsCount = 0;
		
		if (mTickIsPlaying) {
			mGameSounds.mTimerTickSound.stop();
			mTickIsPlaying = false;
		}
		
		mNewHighScore = false;
		if (mMenuEndGame != null) {
			mMenuEndGame.prepareAnimations();
		}
		// Deferred with postRunnable. The resume bounce is unregistered before the end bounce is
		// registered, so the two never drive the camera together. reset() makes the end bounce
		// start from its beginning each time.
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
	public void onPlayerEatRotten() {
	}
	
	@Override
	public void onPlayerLifeCountChanged(int lifesCount) {
		// In this mode any change in life count ends the game, whatever the new count is.
		onPlayerDied();
	}

	
	@Override
	public void onMiniPlayerDied() {
	}

	@Override
	public void onMiniPlayerEatRotten() {
	}

	@Override
	public void onMiniPlayerLifeCountChanged(int mLifeCount) {
	}
	
	@Override
	protected String getGameType() {
		// Game-type label reported to the parent scene for this mode.
		return "Survivel";
	}
}
