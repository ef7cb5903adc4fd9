/*
 * Runs the survival variant of the classic game scene on a desert theme, where the player has a
 * limited number of lives shown as heart sprites in the HUD and a tumbleweed enemy shares the
 * field. initScene builds the layers, the boundaries, the level, the clouds, the score, the timer
 * and the touch listeners. onLoad then adds the tumbleweed and the hearts, onUnload removes them,
 * and resetGame restores them between rounds. The player reports life changes and death back
 * through the Player.PlayerEvents callbacks. On death, the score and the time survived are turned
 * into capped coins, and a new best survival score is saved and posted.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.CloudDesert;
import com.quarirex.noogranuts.objects.GameElapsedTimer;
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

import java.util.HashMap;
import java.util.Map;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GameSurvivelScene extends GameClassicScene implements Player.PlayerEvents
{
	/**
	 * The default is three lives, but onLoad overwrites it from the equipped hat before the hearts
	 * are built.
	 */
	int				mLifeCount	= 3;
	AnimatedSprite	mHearts[];
	TumbleWeed		mTumbleWeed;

	/**
	 * Attached last in initScene, so anything added to this layer, such as the tumbleweed, is
	 * drawn above every other layer.
	 */
	public Entity	mLayerTopMostTumbleWeed;

	public GameSurvivelScene(GameActivity activity, Engine engine, GameTextures res, GameSounds sound, GameMenuScene menuScene)
	{
		super(activity, engine, res, sound, menuScene);
	}

	@Override
	public void onPlayerEatRotten()
	{
	}

	@Override
	protected void initScene()
	{
		mLayerTopMostTumbleWeed = new Entity();

		createMenuScene();

		mPhysicsWorld.setContinuousPhysics(true);

		setBackgroundEnabled(true);
		// The background starts 80 px left of the camera and is 160 px wider than it, leaving 80
		// px of spare image on each side.
		mBackgroundSprite = new Sprite(-80, 0, CAMERA_WIDTH + 160, CAMERA_HEIGHT, mGameTextures.mTextureRegionBackgroundDesert,
				mEngine.getVertexBufferObjectManager());
		setBackground(new SpriteBackground(mBackgroundSprite));

		// background and ground
		mGrassBackSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGroundDesert.getHeight()
				- mGameTextures.mTextureRegionGrassBackDesert.getHeight(), mGameTextures.mTextureRegionGrassBackDesert, mEngine.getVertexBufferObjectManager());
		// The ground is stretched 8 px taller and raised 4 px, so it overlaps the grass strip and
		// the scene's bottom edge by 4 px each.
		mGroundSprite = new Sprite(0, SCENE_HEIGHT - mGameTextures.mTextureRegionGroundDesert.getHeight() - 4, mGameTextures.mTextureRegionGroundDesert.getWidth(),
				mGameTextures.mTextureRegionGroundDesert.getHeight() + 8, mGameTextures.mTextureRegionGroundDesert, mEngine.getVertexBufferObjectManager());
		attachChild(mGrassBackSprite);
		attachChild(mGroundSprite);

		// AndEngine draws children in the order they were attached, so this sequence sets the
		// stacking from shade at the back to tumbleweed at the front.
		attachChild(mLayerPlayerShade);
		attachChild(mLayerStatics);
		attachChild(mLayerPlayer);
		attachChild(mLayerFalling);
		attachChild(mLayerTop);
		attachChild(mLayerTopMost);
		attachChild(mLayerTopMostTumbleWeed);

		mPhysicsWorld.setContactListener(this);
		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);

		// Only when more than one level is loaded does survival use the second entry (index 1),
		// reset fresh; otherwise the level fields are left as they were.
		mLevels = mGameActivity.mNoograLevelModesLoader.getLevels();
		if (mLevels.size() > 1) {
			mCurrentLevelIndex = 1;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		float bottom = SCENE_HEIGHT - CAMERA_HEIGHT;
		// Cloud heights are offsets from SCENE_HEIGHT - CAMERA_HEIGHT, at 3%, 11% and 6% of the
		// scene height below that line.
		new CloudDesert(this, mGameTextures, mGameSounds, mEngine, 0, SCENE_WIDTH * 0.65F, bottom + SCENE_HEIGHT * 0.03F, false).addToLayer(mLayerStatics);
		new CloudDesert(this, mGameTextures, mGameSounds, mEngine, 1, SCENE_WIDTH * 0.45F, bottom + SCENE_HEIGHT * 0.11F, true).addToLayer(mLayerStatics);
		new CloudDesert(this, mGameTextures, mGameSounds, mEngine, 2, SCENE_WIDTH * 0.13F, bottom + SCENE_HEIGHT * 0.06F, false).addToLayer(mLayerStatics);

		mControlsScene = new HUD();
		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mGameTimer = new GameElapsedTimer(this, mGameTextures, mGameSounds, mEngine);
		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera, false);

		mGameScore.addToLayer(mControlsScene);
		mGameScore.setPosition(0, -10);
		mGameTimer.addToLayer(mControlsScene);

		mLifeCount = 3;

		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
	}

	@Override
	public void onLoad()
	{
		super.onLoad();

		// This uses mPlayer, so it must run after super.onLoad has set up the player.
		mTumbleWeed = new TumbleWeed(this, mGameTextures, mGameSounds, mPhysicsWorld, mPlayer, mLayerPlayer, mGameScore, mEngine);
		mTumbleWeed.addToLayer(mLayerTopMostTumbleWeed);

		mPlayer.setEventsCallback(this);

		int id = getHatId();
		// Wearing the hat whose description is "The Fez" gives 5 lives instead of 3, and the heart
		// count follows mLifeCount.
		if (mGameTextures.mHatsDesc[id].equals("The Fez")) {
			mLifeCount = 5;
		} else {
			mLifeCount = 3;
		}

		mHearts = new AnimatedSprite[mLifeCount];
		mPlayer.setLifeCount(mLifeCount);

		// The hearts are right-aligned with a 5 px gap.
		float startX = CAMERA_WIDTH - mHearts.length * (mGameTextures.mTextureRegionLives.getWidth() + 5);
		for (int i = 0; i < mHearts.length; i++) {
			// Each heart gets its own copy of the lives region and uses y = 60. For example, with
			// a 40 px heart and 3 lives, startX is CAMERA_WIDTH - 135 and the last heart ends 5 px
			// before the right edge.
			mHearts[i] = new AnimatedSprite(startX + i * (mGameTextures.mTextureRegionLives.getWidth() + 5), 60, mGameTextures.mTextureRegionLives.deepCopy(), mEngine.getVertexBufferObjectManager());
			mControlsScene.attachChild(mHearts[i]);
		}
	}

	@Override
	public void onUnload()
	{
		super.onUnload();

		// The tumbleweed is taken out of the physics world and cleared, so the next onLoad creates
		// a new one.
		if (mTumbleWeed != null) {
			mTumbleWeed.removeFromWorld();
			mTumbleWeed = null;
		}
		for (int i = 0; i < mHearts.length; i++) {
			mHearts[i].detachSelf();
		}
		mHearts = null;
	}

	@Override
	public void resetGame()
	{
		super.resetGame();
		// Only valid between onLoad and onUnload, since mHearts and mTumbleWeed are null outside
		// that window; every heart is shown full again.
		for (int i = 0; i < mHearts.length; i++)
			mHearts[i].setCurrentTileIndex(0);
		mTumbleWeed.reset();
	}

	@Override
	protected void loadGameTextures()
	{
		mGameTextures.loadDesert();
	}

	@Override
	protected void unloadGameTextures()
	{
		mGameTextures.unloadDesert();
	}

	@Override
	public ITextureRegion getShadeTextureRegion()
	{
		return mGameTextures.mTextureRegionShadeDesert;
	}

	@Override
	public SpritePool getShadeSpritePool()
	{
		return mGameTextures.mSpriteShadeDesertPool;
	}

	@Override
	protected Music getAmbientMusic()
	{
		return mGameSounds.mAmbientDesertMusic;
	}

	@Override
	protected String getHeyZapMsg()
	{
		return "I just scored " + mScoreToPost + " points in Survival mode!";
	}

	/**
	 * These event handlers are left empty, so mini-player events, clock pickups and rotten food
	 * cause no scene reaction in survival mode.
	 */
	@Override
	public void onMiniPlayerLifeCountChanged(int lifeCount)
	{
	}

	@Override
	public void onPlayerLifeCountChanged(int lifeCount)
	{
		// tile 0 is a full heart, tile 1 a lost one
		for (int i = 0; i < mHearts.length; i++) {
			if (i < lifeCount)
				mHearts[i].setCurrentTileIndex(0);
			else
				mHearts[i].setCurrentTileIndex(1);
		}
	}

	@Override
	public void onMiniPlayerEatRotten()
	{
	}

	@Override
	protected void addMiniPlayer(int index)
	{
	}

	@Override
	public void onEatClock()
	{
	}

	@Override
	public void onMiniPlayerDied()
	{
	}

	@Override
	public void onPlayerDied()
	{
		mGameSounds.mTimerEndSound.play();

		mNewHighScore = false;
		int survivelHighScore = mGameActivity.mGameSettings.getBestScoreSurvival();
		// Integer division gives one coin per full 750 points.
		mCoinsEarned = mGameScore.getCurrentScore() / 750;

		// coins are multiplied by the number of full two-minute periods survived
		float timeSurvivedSec = ((GameElapsedTimer) mGameTimer).getSecondsPassed();
		// For example, 300 s gives 2 periods, so 12 coins become 24; a score of 30000 over 360 s
		// would give 40 × 3 = 120, which is then capped.
		int twoMinutePeriods = (int) (timeSurvivedSec / 120);
		// Zero or one period leaves the coins unchanged.
		if (twoMinutePeriods > 1) {
			mCoinsEarned *= twoMinutePeriods;
		}

		// Coins per game never exceed 100.
		if (mCoinsEarned > 100)
			mCoinsEarned = 100;

		if (mCoinsEarned > 0)
			mGameActivity.mGameSettings.getNoograStore().addCoins(mCoinsEarned);

		Map<String, String> params = new HashMap<String, String>();
		params.put("score", String.valueOf(mGameScore.getCurrentScore()));
		params.put("coins", String.valueOf(mCoinsEarned));
		params.put("seconds survived", String.valueOf(timeSurvivedSec));
		// Only a strictly higher score counts as a record; a tie leaves the stored best, the
		// leaderboards and the achievements unchanged.
		if (survivelHighScore < mGameScore.getCurrentScore()) {
			int score = mGameScore.getCurrentScore();

			mGameActivity.mGameSettings.setBestScoreSurvival(score);

			mGameActivity.postHighScoreToLeaderBoard(score, "LEADERBOARD_ID_PLACEHOLDER");

			mNewHighScore = true;

			mGameActivity.submitScoreToFeintSurvival(score);

			mGameActivity.updateAchievements();
		}

		// The end-game menu animations are prepared before the screenshot and the camera bounce
		// begin.
		if (mMenuEndGame != null)
			mMenuEndGame.prepareAnimations();

		takeScreenShot();

		postRunnable(new Runnable() {
			@Override
			public void run()
			{
				// The end-game bounce is reset before it is registered, so it starts from the
				// beginning, and the resume bounce is removed so the two don't run together.
				mBounceCameraEndGame.reset();

				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);

			}
		});

	}

}
