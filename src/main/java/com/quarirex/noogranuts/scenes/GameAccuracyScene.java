/*
 * Runs an accuracy variant of the classic nut-catching game, reusing the parent scene's physics,
 * layers and levels while limiting the player to three misses. initScene builds the background,
 * ground, screen boundaries, clouds and a HUD holding score, timer and level title; onLoad then
 * adds one acorn icon per remaining miss to that HUD. Each food that reaches the ground costs one
 * miss and greys an icon, and the round ends when misses run out or when the level has spawned
 * everything and the last nut has landed. The two level-end callbacks share the mAllNutsFell flag
 * so that only one of them calls endGame.
 */
package com.quarirex.noogranuts.scenes;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.Cloud;
import com.quarirex.noogranuts.objects.GameElapsedTimer;
import com.quarirex.noogranuts.objects.GameScore;
import com.quarirex.noogranuts.objects.physics.falling.FallingObjectsContainer;
import com.quarirex.noogranuts.objects.physics.falling.FoodFallingObject;
import com.quarirex.noogranuts.objects.physics.unmoveable.BottomBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.LeftBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.RightBoundary;
import com.quarirex.noogranuts.objects.physics.unmoveable.TopBoundary;
import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

public class GameAccuracyScene extends GameClassicScene {

	/**
	 * One icon per allowed miss, created in onLoad and set to null in onUnload, so resetGame and
	 * onFoodTouchGround need onLoad to have run first.
	 */
	AnimatedSprite[] mHits;
	Text mLevelText;

	/**
	 * Misses left: 3 at start and after resetGame, lowered by one for each food that lands.
	 */
	int mHitsCount = 3;
	/**
	 * Set when spawning has finished while nuts are still falling, so onNoFallingObjects can end
	 * the round once they land.
	 */
	boolean mAllNutsFell = false;

	public GameAccuracyScene(final GameActivity gameActivity, final Engine engine, final GameTextures gameTextures, final GameSounds gameSounds,
			final GameMenuScene gameMenuScene) {
		super(gameActivity, engine, gameTextures, gameSounds, gameMenuScene);
	}

	@Override
	protected void initScene() {

		// Menus
		createMenuScene();

		// setting
		mPhysicsWorld.setContinuousPhysics(true);

		// Background
		setBackgroundEnabled(true);
		final int mBgPadding = 80;
		// At 960 wide and shifted left by 80, the background spans x = -80 to 880, overhanging an
		// 800-wide view by 80 on each side.
		mBackgroundSprite = new Sprite(-mBgPadding, 0, 960, 480, this.mGameTextures.mTextureRegionBackground);
		final SpriteBackground spriteBackground = new SpriteBackground(mBackgroundSprite);
		this.setBackground(spriteBackground);

		// Ground
		mGrassBackSprite = new Sprite(0, 960 - this.mGameTextures.mTextureRegionGround.getHeight() - this.mGameTextures.mTextureRegionGrassBack.getHeight()
				+ 30, this.mGameTextures.mTextureRegionGrassBack);
		// The back grass sits 30 px lower than flush with the ground's top, so the ground overlaps
		// it.
		attachChild(mGrassBackSprite);

		mGroundSprite = new Sprite(0, 960 - this.mGameTextures.mTextureRegionGround.getHeight(), this.mGameTextures.mTextureRegionGround.getWidth(),
				this.mGameTextures.mTextureRegionGround.getHeight(), this.mGameTextures.mTextureRegionGround);
		attachChild(mGroundSprite);

		// Attach layers in order
		attachChild(mLayerPlayerShade);
		// Children draw in attach order, so each later layer renders over the earlier ones.
		attachChild(mLayerStatics);
		attachChild(mLayerPlayer);
		attachChild(mLayerFalling);
		attachChild(mLayerTop);
		attachChild(mLayerTopMost);

		// The front grass is attached after all layers so it covers the lower part of players and
		// falling nuts; the +3 sinks it 3 px below the 960 edge.
		mGrassFrontSprite = new Sprite(0, 960 - this.mGameTextures.mTextureRegionGrassFront.getHeight() + 3, this.mGameTextures.mTextureRegionGrassFront
				.getWidth(), this.mGameTextures.mTextureRegionGrassFront.getHeight(), this.mGameTextures.mTextureRegionGrassFront);
		attachChild(mGrassFrontSprite);

		// Physics contacts are reported to this scene, which the falling-object callbacks below
		// depend on.
		mPhysicsWorld.setContactListener(this);

		// Create the game objects
		// Statics
		new BottomBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new TopBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new RightBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);
		new LeftBoundary(this, mGameTextures, mGameSounds, mPhysicsWorld, mEngine).addToLayer(this);

		mLevels = this.mGameActivity.mNoograLevelsLoader.getLevels();
		// With no levels loaded, mCurrentLevel and its index are left as the parent set them.
		if (mLevels.size() > 0) {
			mCurrentLevelIndex = 0;
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		// Cloud y values are given relative to this offset.
		final float yOffset = 480f;

		Cloud cloud1 = new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, 80, yOffset + 9.599999f, true);
		cloud1.addToLayer(mLayerStatics);

		Cloud cloud2 = new Cloud(this, mGameTextures, mGameSounds, mEngine, 0, 680, yOffset + 86.4f, false);
		cloud2.addToLayer(mLayerStatics);

		Cloud cloud3 = new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, 440, yOffset + 153.59999f, true);
		cloud3.addToLayer(mLayerStatics);

		Cloud cloud4 = new Cloud(this, mGameTextures, mGameSounds, mEngine, 1, 280, yOffset + 28.8f, false);
		cloud4.addToLayer(mLayerStatics);

		Cloud cloud5 = new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, 360, yOffset + 105.6f, false);
		cloud5.addToLayer(mLayerStatics);

		Cloud cloud6 = new Cloud(this, mGameTextures, mGameSounds, mEngine, 2, 104, yOffset + 57.6f, false);
		cloud6.addToLayer(mLayerStatics);

		// A fresh HUD holds score, timer, hit icons and level title; setLevelText makes it the
		// camera's HUD.
		mControlsScene = new HUD();

		mGameScore = new GameScore(this, mGameTextures, mGameSounds, mEngine);
		mGameTimer = new GameElapsedTimer(this, mGameTextures, mGameSounds, mEngine);

		mFallingObjectsContainer = new FallingObjectsContainer(this, mCamera, true);

		mGameScore.addToLayer(mControlsScene);
		// Raises the score 10 px above the HUD's top edge.
		mGameScore.setPosition(0f, -10f);
		mGameTimer.addToLayer(mControlsScene);

		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
	}

	/**
	 * Both modifiers are shared by every level title and reset before reuse; over 2 seconds the
	 * title grows from 1x to 3x while fading out.
	 */
	ScaleModifier mLevelTextModifierScale = new ScaleModifier(2f, 1f, 3f);
	FadeOutModifier mLevelTextModifierFade = new FadeOutModifier(2f, new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
		}

		@Override
		public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
			// Detaching is posted to the HUD's queue so the text is not removed while its
			// modifiers are still being updated.
			mControlsScene.postRunnable(new Runnable() {

				@Override
				public void run() {
					if (mLevelText != null) {
						mLevelText.detachSelf();
					}
				}
			});
		}
	});

	/**
	 * An index past the list still stored, but mCurrentLevel stays the previous level, whose name
	 * is then shown.
	 */
	public void setCurrentLevel(final int currentLevel) {
		mCurrentLevelIndex = currentLevel;
		if (mLevels.size() > 0 && mCurrentLevelIndex < mLevels.size()) {
			mCurrentLevel = mLevels.get(mCurrentLevelIndex);
			mCurrentLevel.reset();
		}

		if (mLevelText != null) {
			mLevelText.detachSelf();
			mLevelText = null;
		}
		// Always true here, since the block above clears any old title.
		if (mLevelText == null) {
			mLevelText = new Text(0, 0, this.mGameTextures.mFont, mCurrentLevel.mName);
			// Attached here, so setLevelText's hasParent check skips a second attach.
			mControlsScene.attachChild(mLevelText);
			mLevelTextModifierScale.setRemoveWhenFinished(true);
			mLevelTextModifierFade.setRemoveWhenFinished(true);
			setLevelText();
		}

	}

	private void setLevelText() {
		// Clearing first keeps the shared modifiers from being registered twice on a reused text.
		mLevelText.clearEntityModifiers();

		mLevelText.reset();
		mLevelText.setScale(1f);
		mLevelText.setAlpha(1);

		// Centres the title in an 800x480 view; a 200x40 text lands at (300, 220).
		mLevelText.setPosition((800f - mLevelText.getWidth()) / 2, (480f - mLevelText.getHeight()) / 2);

		mLevelTextModifierScale.reset();
		mLevelTextModifierFade.reset();

		mLevelText.registerEntityModifier(mLevelTextModifierScale);
		mLevelText.registerEntityModifier(mLevelTextModifierFade);

		if (!mLevelText.hasParent()) {
			mControlsScene.attachChild(mLevelText);
		}
		mLevelText.setVisible(true);
		mControlsScene.setVisible(true);
		mCamera.setHUD(mControlsScene);
	}

	@Override
	public void onLoad() {
		super.onLoad();

		// The array length is fixed by mHitsCount at load time; resetGame later restores the count
		// to 3 without resizing.
		mHits = new AnimatedSprite[mHitsCount];
		mAllNutsFell = false;

		int mHitsX = 800;
		int mHitsPadding = 5;
		float mHitsScale = 0.7f;

		// Hit icons are right-aligned to the 800-pixel edge.
		mHitsX = (int) (mHitsX - mHits.length * (this.mGameTextures.mTextureRegionAcorn.getTileWidth() * mHitsScale + mHitsPadding));
		// With a 60 px tile, each slot is 60*0.7+5 = 47 px; three slots take 141, so mHitsX is 659
		// and icons sit at 659, 706 and 753.
		for (int i = 0; i < mHits.length; i++) {
			mHits[i] = new AnimatedSprite(i * (this.mGameTextures.mTextureRegionAcorn.getTileWidth() * mHitsScale + mHitsPadding) + mHitsX, 40,
					this.mGameTextures.mTextureRegionAcorn.deepCopy());
			mHits[i].setScale(mHitsScale);
			mControlsScene.attachChild(mHits[i]);
		}

	}

	@Override
	public void onUnload() {
		super.onUnload();

		mControlsScene.setVisible(false);

		for (int i = 0; i < mHits.length; i++) {
			mHits[i].detachSelf();
		}
		// Later calls to resetGame or onFoodTouchGround need a new onLoad after this.
		mHits = null;
	}

	@Override
	public void resetGame() {
		super.resetGame();

		mHitsCount = 3;
		for (int i = 0; i < mHits.length; i++) {
			// Tile 0 is the intact icon; tile 1 marks a spent miss.
			mHits[i].setCurrentTileIndex(0);
		}

		mAllNutsFell = false;

	}

	@Override
	protected void exitGame() {
		this.mGameSounds.mSelectSound.play();
		resetGame();

		// Resetting before switching returns the player to level selection with a fresh state.
		this.mGameActivity.switchScene(this.mGameMenuScene.mLevelsSelectScene);

		this.mGameActivity.showRateDialogIfNeeded();
	}

	/**
	 * Prepares the end menu's animations, then on the update thread swaps the resume camera bounce
	 * for the end-game one.
	 */
	protected void endGame() {
		if (mMenuEndGame != null) {
			mMenuEndGame.prepareAnimations();
		}

		this.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Reset so the bounce replays from its start on every ending.
				GameAccuracyScene.this.mBounceCameraEndGame.reset();

				unregisterUpdateHandler(mBounceCameraResume);
				registerUpdateHandler(mBounceCameraEndGame);
			}
		});

	}

	@Override
	public void onFoodTouchGround(FoodFallingObject fallingObject) {

		mHitsCount--;
		// Count 3 becomes 2 and greys mHits[2], so icons go right to left; once the count drops
		// below zero, further landings touch no icon.
		if (mHitsCount >= 0 && mHitsCount < mHits.length) {
			mHits[mHitsCount].setCurrentTileIndex(1);
		}

		// Only the landing that reaches exactly zero ends the round; later ones push the count
		// negative and end nothing.
		if (mHitsCount == 0) {
			endGame();
		}
	}

	@Override
	public void tenSecondsRemaining() {
		// do nothing
	}

	@Override
	public void onNoFallingObjects() {
		// Needs misses left, so a round already ended by misses is not ended twice.
		if (mAllNutsFell && mHitsCount > 0) {
			endGame();
			// The flag is cleared so endGame runs only once for this round; a round that the hits
			// already ended is not ended again.
			mAllNutsFell = false;
		}
	}

	/**
	 * The level has run out of nuts to spawn. If none are still falling, the game ends now,
	 * unless the hits already ended it. Otherwise the flag is set so onNoFallingObjects ends it
	 * once the last nut lands.
	 */
	@Override
	public void onNoMoreFallingObjects() {
		// The else branch also runs when no misses remain; that is harmless because
		// onNoFallingObjects rechecks mHitsCount.
		if (mHitsCount > 0 && mFallingObjectsContainer.getFallingCount() == 0) {
			endGame();
		} else {
			mAllNutsFell = true;
		}
	}

	/**
	 * This and the spawn overrides below are empty, so none of these random or burst nut paths add
	 * nuts in this mode.
	 */
	@Override
	public void addRandomAlmond() {
		// disabled

	}

	@Override
	public void addRandomPecan() {
		// disabled

	}

	@Override
	public void addRandomPistachio() {
		// disabled

	}

	@Override
	public void addRandomPeanut() {
		// disabled

	}

	@Override
	public void queueNutBurstWithHitCount(final float x, final float addAfterTime, final int hitCount) {
		// disabled

	}

	@Override
	public void addRandomIronAcorn() {
		// disabled

	}

}
