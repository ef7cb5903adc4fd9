/*
 * Builds and runs the Christmas variant of the classic game scene, reusing the inherited layers,
 * physics world, sounds and end-game camera bounces. initScene lays out a wide background, grass
 * and ground sprites, stacks the layers in draw order, adds three snowfall particle systems, the
 * four physics boundaries, the player, score, timer and a snow ball enemy on its own topmost
 * layer. A round ends through onPlayerDied, reached because the scene registers itself as the
 * player's events callback, or through timeIsUp. Both award capped coins, store a new Christmas
 * best score and post the end-game camera bounce. The burst type starts at GoldenAcorn on load and
 * on reset, and toggleBurstMode moves it one step toward PeaNut.
 */
package com.quarirex.noogranuts.scenes;

import javax.microedition.khronos.opengles.GL10;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.levels.NoograLevel;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.GameTimer;
import com.quarirex.noogranuts.objects.physics.enemies.SnowBall;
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
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationInitializer;
import org.andengine.entity.particle.initializer.ScaleInitializer;
import org.andengine.entity.particle.initializer.VelocityInitializer;
import org.andengine.entity.particle.modifier.AlphaModifier;
import org.andengine.entity.particle.modifier.ExpireModifier;
import org.andengine.entity.particle.modifier.ScaleModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GameChristmasScene extends GameClassicScene implements
		Player.PlayerEvents {

	/**
	 * Created in initScene and reset by resetGame, so resetGame depends on initScene having run
	 * first.
	 */
	SnowBall mSnowBall;

	/**
	 * Attached to the scene after every other layer, so the snow ball draws above mLayerTopMost.
	 */
	public Entity mLayerTopMostSnowBall;

	public GameChristmasScene(GameActivity gameActivity, Engine engine,
			GameTextures gameTextures, GameSounds gameSounds,
			GameMenuScene menuScene) {
		super(gameActivity, engine, gameTextures, gameSounds, menuScene);

	}

	/**
	 * Builds one snowfall source centred at horizontal position x. Each particle starts with a
	 * horizontal speed between -25 and 25 and a downward speed between 20 and 50, and it expires
	 * after 9.5 seconds.
	 */
	ParticleSystem createSnowParticleSystem(int x) {

		PointParticleEmitter emitter = new PointParticleEmitter(x, 0);
		ParticleSystem particleSystem = new ParticleSystem(emitter, 2, 7, 40,
				mGameTextures.mTextureRegionSnowMain);

		// additive blending for the snowflakes
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE);
		particleSystem.addParticleInitializer(new VelocityInitializer(-25, 25,
				20, 50));

		particleSystem
				.addParticleInitializer(new AccelerationInitializer(0.5f, 10));
		particleSystem
				.addParticleInitializer(new AccelerationInitializer(-0.5f, 10));
		particleSystem.addParticleInitializer(new ScaleInitializer(0.1f, 0.4f));

		particleSystem.addParticleModifier(new ScaleModifier(0.4f, 0.1f, 0, 10));

		particleSystem.addParticleModifier(new ExpireModifier(9.5f));
		particleSystem.addParticleModifier(new AlphaModifier(1, 0.5f, 2.5f,
				3.5f));

		// The emitter is placed in the system's coordinates, so the system stays at the origin and
		// the spawn point is x, off screen above the top.
		particleSystem.setPosition(0, 0);
		emitter.setCenter(x, -200);

		return particleSystem;
	}

	@Override
	protected void initScene() {

		// Must exist before the attachChild calls below and before the snow ball is added to it.
		mLayerTopMostSnowBall = new Entity();

		createMenuScene();

		// Box2D continuous collision keeps fast bodies from passing through the thin boundary
		// bodies between steps.
		mPhysicsWorld.setContinuousPhysics(true);

		this.setBackgroundEnabled(true);

		final int margin = 80;
		// The 960 by 480 background starts 80 to the left, so it spans x from -80 to 880.
		mBackgroundSprite = new Sprite(-margin, 0, 960, 480,
				mGameTextures.mTextureRegionBackgroundChristmas);

		SpriteBackground background = new SpriteBackground(mBackgroundSprite);

		this.setBackground(background);

		// Places the grass bottom on the ground top.
		mGrassBackSprite = new Sprite(
				0,
				960 - mGameTextures.mTextureRegionGroundChristmas.getHeight()
						- mGameTextures.mTextureRegionGrassBackChristmas
								.getHeight(),
				mGameTextures.mTextureRegionGrassBackChristmas);

		// The ground is drawn 4 higher and 8 taller than its texture, so it runs 4 past both edges
		// of its slot. With a 100-high texture it starts at y 856 and is 108 high. Because it is
		// attached after the grass, it covers the grass's bottom 4 rows.
		mGroundSprite = new Sprite(0,
				960 - mGameTextures.mTextureRegionGroundChristmas.getHeight()
						- 4, mGameTextures.mTextureRegionGroundChristmas
						.getWidth(),
				mGameTextures.mTextureRegionGroundChristmas.getHeight() + 8,
				mGameTextures.mTextureRegionGroundChristmas);

		this.attachChild(mGrassBackSprite);
		this.attachChild(mGroundSprite);

		// Attachment order is draw order: shade, statics, player, falling objects, top and
		// topmost, from back to front.
		attachChild(mLayerPlayerShade);
		attachChild(mLayerStatics);
		attachChild(mLayerPlayer);
		attachChild(mLayerFalling);
		attachChild(mLayerTop);
		attachChild(mLayerTopMost);
		attachChild(mLayerTopMostSnowBall);

		// The three snow sources sit at x 400, 600 and 200 inside mLayerTop, so snow falls over
		// the player and falling objects.
		mLayerTop.attachChild(createSnowParticleSystem(400));
		mLayerTop.attachChild(createSnowParticleSystem(600));
		mLayerTop.attachChild(createSnowParticleSystem(200));

		// This scene receives every contact from the physics world.
		mPhysicsWorld.setContactListener(this);

		// The four boundaries enclose the play area so that physics bodies cannot leave it.
		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine)
				.addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine)
				.addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine)
				.addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine)
				.addToLayer(this);

		// Load the levels
		mLevels = mGameActivity.mNoograLevelModesLoader.getLevels();
		// The third level (index 2) is chosen only when at least three levels are loaded.
		// Otherwise mCurrentLevel keeps whatever value it already had.
		if (mLevels.size() > 2) {
			mCurrentLevelIndex = 2;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		// The score and timer go on this HUD, not in the scene layers.
		mControlsScene = new HUD();

		mPlayer = new Player(this,
				mLayerPlayerShade, mGameTextures, mGameSounds, mPhysicsWorld, 1.0f, mEngine);
		// Routes onPlayerDied and the other player events to this scene.
		mPlayer.setEventsCallback(this);
		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mGameTimer = new GameTimer(this, mGameTextures, mGameSounds, mEngine);

		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera,
				false);

		mPlayer.addToLayer(mLayerPlayer);

		// Built after the player and the score because it takes both, along with the player layer.
		mSnowBall = new SnowBall(this, mGameTextures, mGameSounds,
				mPhysicsWorld, mPlayer, mLayerPlayer, mGameScore, mEngine);

		mSnowBall.addToLayer(mLayerTopMostSnowBall);

		mGameScore.addToLayer(mControlsScene);
		// Moves the score 10 up from the HUD's top edge.
		mGameScore.setPosition(0, -10);
		mGameTimer.addToLayer(mControlsScene);

		this.setOnAreaTouchListener(this);
		this.setOnSceneTouchListener(this);

	}

	/**
	 * The base reset runs first, then the snow ball and the burst type are restored for a new
	 * round.
	 */
	public void resetGame() {
		super.resetGame();
		mSnowBall.reset();
		mCurrentBurstType = NoograLevel.FallingObjectType.GoldenAcorn;
	}

	public void onLoad() {
		super.onLoad();
		mCurrentBurstType = NoograLevel.FallingObjectType.GoldenAcorn;
	}

	/**
	 * Each call advances one step, from GoldenAcorn to Pecan, then ChestNut, then PeaNut. From
	 * PeaNut, or from any other value, the type does not change, so three calls from the start
	 * reach the end.
	 */
	@Override
	public void toggleBurstMode() {
		if (mCurrentBurstType == NoograLevel.FallingObjectType.GoldenAcorn) {
			mCurrentBurstType = NoograLevel.FallingObjectType.Pecan;
		} else if (mCurrentBurstType == NoograLevel.FallingObjectType.Pecan) {
			mCurrentBurstType = NoograLevel.FallingObjectType.ChestNut;
		} else if (mCurrentBurstType == NoograLevel.FallingObjectType.ChestNut) {
			mCurrentBurstType = NoograLevel.FallingObjectType.PeaNut;
		}
	}

	@Override
	protected void loadGameTextures() {
		mGameTextures.loadChristmas();
	}

	@Override
	protected void unloadGameTextures() {
		mGameTextures.unloadChristmas();
	}

	@Override
	public ITextureRegion getShadeTextureRegion() {
		return mGameTextures.mTextureRegionShadeChristmas;
	}

	@Override
	public SpritePool getShadeSpritePool() {
		return mGameTextures.mSpriteShadeChristmasPool;
	}

	@Override
	protected Music getAmbientMusic() {
		return mGameSounds.mAmbientChristmasMusic;
	}

	@Override
	protected void addMiniPlayer(int appropriateHatId) {
		// no mini player in Christmas mode
	}

	@Override
	protected int getHatId() {
		// Uses the second-to-last hat entry: with 10 entries, index 8.
		return mGameTextures.mHatsDesc.length - 2;
	}

	@Override
	public void onPlayerDied() {
		// The tick is stopped only if it is playing, which keeps the flag and the sound in step.
		if (mTickIsPlaying) {
			mGameSounds.mTimerTickSound.stop();
			mTickIsPlaying = false;
		}

		mGameSounds.mTimerEndSound.play();
		mNewHighScore = false;

		int bestScore = mGameActivity.mGameSettings.getBestScoreChristmas();

		// Integer division, one coin per full 8,000 points. Capped at 100.
		mCoinsEarned = mGameScore.getCurrentScore() / 8000;
		if (mCoinsEarned > 100)
			mCoinsEarned = 100;

		if (mCoinsEarned > 0)
			mGameActivity.mGameSettings.getNoograStore().addCoins(mCoinsEarned);

		// The comparison is strict, so tying the stored best does not count as a new high score.
		if (bestScore < mGameScore.getCurrentScore()) {

			bestScore = mGameScore.getCurrentScore();

			mGameActivity.mGameSettings.setBestScoreChristmas(bestScore);

			mNewHighScore = true;

			mGameActivity.submitScoreToFeintChristmas(bestScore);
			mGameActivity.updateAchievements();
		}

		if (mMenuEndGame != null)
			mMenuEndGame.prepareAnimations();

		// The camera change is posted as a runnable. Resetting first starts the end-game bounce
		// from its beginning, and removing the resume bounce keeps the two from running together.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mBounceCameraEndGame.reset();
				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);
			}
		});
	}

	@Override
	public void timeIsUp() {

		// The cap is applied after the multiplier.
		mCoinsEarned = mGameScore.getCurrentScore() / 5000;
		if (GameActivity.sBoughtAddRemoval)
			mCoinsEarned *= 6;

		if (mCoinsEarned > 100)
			mCoinsEarned = 100;

		if (mCoinsEarned > 0)
			mGameActivity.mGameSettings.getNoograStore().addCoins(mCoinsEarned);

		mTickIsPlaying = false;
		// The tick is stopped unconditionally here, whatever mTickIsPlaying held.
		mGameSounds.mTimerTickSound.stop();

		mGameSounds.mTimerEndSound.play();

		mNewHighScore = false;

		int bestScore = mGameActivity.mGameSettings.getBestScoreChristmas();
		if (bestScore < mGameScore.getCurrentScore()) {

			bestScore = mGameScore.getCurrentScore();

			mGameActivity.mGameSettings.setBestScoreChristmas(bestScore);

			mNewHighScore = true;

			mGameActivity.submitScoreToFeintChristmas(bestScore);
			mGameActivity.updateAchievements();
		}

		if (mMenuEndGame != null)
			mMenuEndGame.prepareAnimations();
		postRunnable(new Runnable() {
			@Override
			public void run() {
				mBounceCameraEndGame.reset();
				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);
			}
		});
	}

	@Override
	protected String getHeyZapMsg() {
		// mScoreToPost is not set in this class, so the message shows whatever the caller stored
		// there.
		return "I just scored " + mScoreToPost
				+ " points in Noogra Nuts Christmas mode!";
	}

	/**
	 * These callbacks do nothing in this mode: life-count changes, rotten food and mini-player
	 * events are ignored.
	 */
	@Override
	public void onPlayerLifeCountChanged(int count) {
	}

	@Override
	public void onPlayerEatRotten() {
	}

	@Override
	public void onMiniPlayerDied() {
	}

	@Override
	public void onMiniPlayerLifeCountChanged(int lives) {
	}

	@Override
	public void onMiniPlayerEatRotten() {
	}
}
