/*
 * Runs the jungle survival round on top of the classic scene's loop: initScene builds the jungle
 * scenery and picks the first level of type Jungle, onLoad adds a rock ball unless the worn hat is
 * the Sheriff's Hat, and both running out of time and the player's death end the round through
 * timeIsUp. The mRoundOver flag is shared by these paths so coins, achievements and the best score
 * are settled once per round, and resetGame and onLoad clear it for the next round. Every other
 * player event is ignored here.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.GameTimer;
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
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Jungle mode: the classic countdown on the jungle textures, with a rock ball rolling along the
 * ground. It first comes after 30 s and then 2.5 s sooner each time, down to every 5 s; each
 * clean pass scores 50 more (up to 250), and a hit ends the round at once. The Sheriff's Hat keeps
 * the rock away. The round pays coins like classic and keeps its own best score.
 */
public class GameJungleScene extends GameClassicScene implements Player.PlayerEvents
{
	/**
	 * Layer holding the rock ball; attachJungleScenery puts it above the game layers and below the
	 * front grass, so the grass hides the rock's lower edge.
	 */
	public Entity	mLayerTopMostRockBall;
	/**
	 * Null while the Sheriff's Hat is worn and after onUnload, so every use checks it first.
	 */
	RockBall		mRockBall;
	/**
	 * Set once the round has ended, by time or by the rock, so it is scored only once.
	 */
	boolean			mRoundOver;

	public GameJungleScene(GameActivity activity, Engine engine, GameTextures res, GameSounds sound, GameMenuScene menuScene)
	{
		super(activity, engine, res, sound, menuScene);
	}

	/**
	 * Background, grass, ground and the three trees on the ground, then the game layers, the rock
	 * layer and the front grass, in draw order. The jungle level scene shares it.
	 */
	static void attachJungleScenery(GameClassicScene scene, Entity rockLayer)
	{
		// Children are drawn in the order attached, so each attachChild call below lands on top of
		// everything attached before it.
		final GameTextures tex = scene.mGameTextures;
		scene.setBackgroundEnabled(true);
		// The background is 160 px wider than the camera and starts 80 px left of it, leaving 80
		// px spare on each side.
		scene.mBackgroundSprite = new Sprite(-80, 0, CAMERA_WIDTH + 160, CAMERA_HEIGHT, tex.mTextureRegionBackgroundJungle,
				scene.mEngine.getVertexBufferObjectManager());
		scene.setBackground(new SpriteBackground(scene.mBackgroundSprite));

		// Top edge of the ground strip, which sits flush with the scene's bottom; the back grass
		// and all three trees stand on this line.
		final float groundY = SCENE_HEIGHT - tex.mTextureRegionGroundJungle.getHeight();
		// The back grass ends 30 px below groundY, so its bottom is hidden behind the ground
		// sprite attached after it.
		scene.mGrassBackSprite = new Sprite(0, groundY - tex.mTextureRegionGrassBackJungle.getHeight() + 30,
				tex.mTextureRegionGrassBackJungle, scene.mEngine.getVertexBufferObjectManager());
		scene.mGroundSprite = new Sprite(0, groundY, tex.mTextureRegionGroundJungle.getWidth(), tex.mTextureRegionGroundJungle.getHeight(),
				tex.mTextureRegionGroundJungle, scene.mEngine.getVertexBufferObjectManager());
		scene.attachChild(scene.mGrassBackSprite);
		scene.attachChild(scene.mGroundSprite);
		scene.attachChild(new Sprite(0, groundY - tex.mTextureRegionJungleTreeLeft.getHeight(),
				tex.mTextureRegionJungleTreeLeft, scene.mEngine.getVertexBufferObjectManager()));
		// Centred horizontally: a 200 px tree on a 800 px wide scene starts at x = 300.
		scene.attachChild(new Sprite((SCENE_WIDTH - tex.mTextureRegionJungleTreeMiddle.getWidth()) / 2,
				groundY - tex.mTextureRegionJungleTreeMiddle.getHeight(), tex.mTextureRegionJungleTreeMiddle,
				scene.mEngine.getVertexBufferObjectManager()));
		scene.attachChild(new Sprite(SCENE_WIDTH - tex.mTextureRegionJungleTreeRight.getWidth(),
				groundY - tex.mTextureRegionJungleTreeRight.getHeight(), tex.mTextureRegionJungleTreeRight,
				scene.mEngine.getVertexBufferObjectManager()));

		scene.attachChild(scene.mLayerPlayerShade);
		scene.attachChild(scene.mLayerStatics);
		scene.attachChild(scene.mLayerPlayer);
		scene.attachChild(scene.mLayerFalling);
		scene.attachChild(scene.mLayerTop);
		scene.attachChild(scene.mLayerTopMost);
		// The rock layer goes after every game layer, so the rock is drawn over the player and
		// falling objects.
		scene.attachChild(rockLayer);

		// Placed 3 px lower than bottom-aligned, so that strip hangs past the scene's bottom edge;
		// attached last, it covers everything including the rock.
		scene.mGrassFrontSprite = new Sprite(0, SCENE_HEIGHT - tex.mTextureRegionGrassFrontJungle.getHeight() + 3,
				tex.mTextureRegionGrassFrontJungle.getWidth(), tex.mTextureRegionGrassFrontJungle.getHeight(),
				tex.mTextureRegionGrassFrontJungle, scene.mEngine.getVertexBufferObjectManager());
		scene.attachChild(scene.mGrassFrontSprite);
	}

	@Override
	protected void initScene()
	{
		// Created before attachJungleScenery, which attaches this layer to the scene.
		mLayerTopMostRockBall = new Entity();

		// Setup comes before the scenery is attached, in the order the calls are written.
		createMenuScene();
		mPhysicsWorld.setContinuousPhysics(true);
		attachJungleScenery(this, mLayerTopMostRockBall);

		mPhysicsWorld.setContactListener(this);
		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);

		// The mode plays the modes file's level of type Jungle.
		mLevels = mGameActivity.mNoograLevelModesLoader.getLevels();
		// Takes the first Jungle level in the list and stops; if none matches, mCurrentLevelIndex
		// and mCurrentLevel keep the values they already had.
		for (int i = 0; i < mLevels.size(); i++) {
			if (mLevels.get(i).mGameType == NoograLevel.GameType.Jungle) {
				mCurrentLevelIndex = i;
				mCurrentLevel = mLevels.get(i);
				mCurrentLevel.reset();
				break;
			}
		}

		mControlsScene = new HUD();
		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mGameTimer = new GameTimer(this, mGameTextures, mGameSounds, mEngine);
		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera, true);

		mGameScore.addToLayer(mControlsScene);
		mGameScore.setPosition(0, -10);
		mGameTimer.addToLayer(mControlsScene);

		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
	}

	@Override
	public void onLoad()
	{
		super.onLoad();
		// Cleared here as well as in resetGame, so a scene loaded again after a finished round can
		// end again.
		mRoundOver = false;
		mPlayer.setEventsCallback(this);

		// The hat is recognised by its description text at the current hat id, so the text must
		// match exactly, with its apostrophe, or the rock is still added.
		if (!mGameTextures.mHatsDesc[getHatId()].equals("Sheriff's Hat")) {
			mRockBall = new RockBall(this, mGameTextures, mGameSounds, mPhysicsWorld, mPlayer, mLayerPlayerShade, mGameScore, mEngine);
			mRockBall.addToLayer(mLayerTopMostRockBall);
		}
	}

	@Override
	public void onUnload()
	{
		super.onUnload();

		// Dropping the reference lets the next onLoad decide again from the hat worn at that time.
		if (mRockBall != null) {
			mRockBall.removeFromWorld();
			mRockBall = null;
		}
	}

	@Override
	public void resetGame()
	{
		super.resetGame();
		mRoundOver = false;
		if (mRockBall != null)
			mRockBall.reset();
	}

	@Override
	protected void loadGameTextures()
	{
		mGameTextures.loadJungle();
	}

	@Override
	protected void unloadGameTextures()
	{
		mGameTextures.unloadJungle();
	}

	@Override
	public ITextureRegion getShadeTextureRegion()
	{
		return mGameTextures.mTextureRegionShadeJungle;
	}

	@Override
	public SpritePool getShadeSpritePool()
	{
		return mGameTextures.mSpriteShadeJunglePool;
	}

	@Override
	protected Music getAmbientMusic()
	{
		return mGameSounds.mAmbientJungleMusic;
	}

	@Override
	protected String getHeyZapMsg()
	{
		return "I just scored " + mScoreToPost + " points in Jungle mode!";
	}

	/**
	 * Ends the round like classic's time up, but with the jungle best score.
	 */
	@Override
	public void timeIsUp()
	{
		if (mRoundOver)
			return;
		mRoundOver = true;

		// Integer division: a score of 45,000 gives 22 coins, or 66 with ad removal bought; 90,000
		// gives 45, tripled to 135 and cut to the 100 cap. A score under 2,000 gives 0 and the
		// store is not touched.
		mCoinsEarned = mGameScore.getCurrentScore() / 2000;
		if (GameActivity.sBoughtAddRemoval)
			mCoinsEarned *= 3;
		if (mCoinsEarned > 100)
			mCoinsEarned = 100;
		if (mCoinsEarned > 0)
			mGameActivity.mGameSettings.getNoograStore().addCoins(mCoinsEarned);

		updateAchievements();
		mTickIsPlaying = false;
		mGameSounds.mTimerTickSound.stop();
		mGameSounds.mTimerEndSound.play();

		// Cleared first so a flag left from an earlier round is not shown; a score equal to the
		// stored best does not count as a new one.
		mNewHighScore = false;
		final int score = mGameScore.getCurrentScore();
		if (mGameActivity.mGameSettings.getBestScoreJungle() < score) {
			mGameActivity.mGameSettings.setBestScoreJungle(score);
			mGameActivity.postHighScoreToLeaderBoard(score, "LEADERBOARD_ID_PLACEHOLDER");
			mGameActivity.mFacebookScoreApi.submitScoreJungle(score);
			mNewHighScore = true;
			mGameActivity.updateAchievements();
		}

		if (mMenuEndGame != null)
			mMenuEndGame.prepareAnimations();

		takeScreenShot();

		// The handler swap is posted to run on the engine's update pass; the end bounce is reset
		// before it is registered so it starts from its beginning, and the resume bounce is
		// removed so both do not move the camera at once.
		postRunnable(new Runnable() {
			@Override
			public void run()
			{
				mBounceCameraEndGame.reset();
				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);
			}
		});
	}

	/**
	 * The rock takes every life at once, so this is the rock's hit: the round ends now.
	 */
	@Override
	public void onPlayerDied()
	{
		// Time can still run out after this; mRoundOver makes that second call return at once.
		timeIsUp();
	}

	@Override
	public void onPlayerLifeCountChanged(int lifeCount)
	{
	}

	@Override
	public void onPlayerEatRotten()
	{
	}

	@Override
	public void onMiniPlayerDied()
	{
	}

	@Override
	public void onMiniPlayerLifeCountChanged(int lifeCount)
	{
	}

	@Override
	public void onMiniPlayerEatRotten()
	{
	}
}
