package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameSpriteGroup;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.BaseGameScene;
import com.quarirex.noogranuts.scenes.GameClassicScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * The classic countdown. A round lasts GAME_SECONDS plus whatever increaseBy adds, and the time
 * left shows at the top right as m:ss. It also drops the timed bonus nuts of a round: the
 * pecans, almonds and peanuts set by setNumberOf* are spread evenly over the first GAME_SECONDS,
 * and a pistachio, a clock and an iron acorn are offered on fixed periods of play time (the scene
 * decides whether each one really drops).
 */
public class GameTimer extends GameObject implements IUpdateHandler {

	static final float GAME_SECONDS = 60f;
	static final float TEN_SECONDS = 10f;
	static final float PISTACHIO_PERIOD = 15f;
	static final float CLOCK_PERIOD = 20f;
	static final float IRON_ACORN_PERIOD = 10f;

	protected AnimatedSprite[] mDigitsSprite;
	protected GameClassicScene mGameScene;
	/**
	 * Play time of this round. Clocks do not change it, so the trigger and the bonus schedule
	 * follow real play time.
	 */
	protected float mSecondsPassed = 0;
	/**
	 * The whole second the digits show; -1 forces a redraw.
	 */
	protected int mLastTime = -1;
	protected boolean mTenSeconds = false;

	float mTotalSeconds = GAME_SECONDS;
	boolean mTimeIsUp = false;
	boolean mTriggerEnabled = false;
	float mTriggerTime = 0;
	int mNumberOfPecans = 0;
	int mNumberOfAlmonds = 0;
	int mNumberOfPeanuts = 0;

	public GameTimer(final BaseGameScene pSceneBase, final GameTextures pGameTextures, final GameSounds pGameSounds,
			final Engine pEngine) {
		super(pSceneBase, pGameTextures, pGameSounds, pEngine);
		mGameScene = (GameClassicScene) pSceneBase;
		// Minutes, colon, seconds tens and seconds units.
		mDigitsSprite = new AnimatedSprite[4];
	}

	@Override
	public void addToLayer(Entity pLayer) {
		final float width = mGameTextures.mTextureRegionScore.getWidth();
		final float x = AbstractGameBase.CAMERA_WIDTH - mDigitsSprite.length * width;
		final GameSpriteGroup spriteGroup = new GameSpriteGroup(mGameTextures.mTextureRegionScore.getTexture(),
				10, mEngine.getVertexBufferObjectManager());
		pLayer.attachChild(spriteGroup);
		for (int i = 0; i < mDigitsSprite.length; ++i) {
			mDigitsSprite[i] = new AnimatedSprite(x + i * width, 10, mGameTextures.mTextureRegionScore.deepCopy(),
					mEngine.getVertexBufferObjectManager());
			spriteGroup.attachChild(mDigitsSprite[i]);
		}
		reset();
	}

	float getSecondsLeft() {
		return mTotalSeconds - mSecondsPassed;
	}

	/**
	 * Shows the seconds left rounded up, so a fresh round reads 1:00 and the last second 0:01.
	 * In the last ten seconds every new second pulses the digits.
	 */
	protected void adjustTime() {
		final int left = Math.max(0, (int) Math.ceil(getSecondsLeft()));
		if (mLastTime == left)
			return;
		mLastTime = left;

		final int seconds = left % 60;
		mDigitsSprite[0].setCurrentTileIndex((left / 60) % 10);
		mDigitsSprite[1].setCurrentTileIndex(10); // ":" - colon
		mDigitsSprite[2].setCurrentTileIndex(seconds / 10);
		mDigitsSprite[3].setCurrentTileIndex(seconds % 10);

		if (mTenSeconds && left <= TEN_SECONDS) {
			for (int i = 0; i < mDigitsSprite.length; ++i) {
				mDigitsSprite[i].clearEntityModifiers();
				mDigitsSprite[i].registerEntityModifier(new ScaleModifier(0.5f, 1.5f, 1f, EaseLinear.getInstance()));
			}
		}
	}

	/**
	 * How many of pCount items spread evenly over GAME_SECONDS are due at pSeconds: item k of n
	 * is due at k * GAME_SECONDS / (n + 1).
	 */
	static int dueCount(final int pCount, final float pSeconds) {
		if (pCount <= 0)
			return 0;
		return Math.min(pCount, (int) (pSeconds * (pCount + 1) / GAME_SECONDS));
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mTimeIsUp)
			return;
		final float before = mSecondsPassed;
		mSecondsPassed += pSecondsElapsed;

		if (mTriggerEnabled && before < mTriggerTime && mSecondsPassed >= mTriggerTime) {
			mGameScene.triggerPassedSeconds();
		}
		for (int i = dueCount(mNumberOfPecans, before); i < dueCount(mNumberOfPecans, mSecondsPassed); i++) {
			mGameScene.addRandomPecan();
		}
		for (int i = dueCount(mNumberOfAlmonds, before); i < dueCount(mNumberOfAlmonds, mSecondsPassed); i++) {
			mGameScene.addRandomAlmond();
		}
		for (int i = dueCount(mNumberOfPeanuts, before); i < dueCount(mNumberOfPeanuts, mSecondsPassed); i++) {
			mGameScene.addRandomPeanut();
		}
		for (int i = (int) (before / PISTACHIO_PERIOD); i < (int) (mSecondsPassed / PISTACHIO_PERIOD); i++) {
			mGameScene.addRandomPistachio();
		}
		for (int i = (int) (before / CLOCK_PERIOD); i < (int) (mSecondsPassed / CLOCK_PERIOD); i++) {
			mGameScene.addRandomClock();
		}
		for (int i = (int) (before / IRON_ACORN_PERIOD); i < (int) (mSecondsPassed / IRON_ACORN_PERIOD); i++) {
			mGameScene.addRandomIronAcorn();
		}

		if (!mTenSeconds && getSecondsLeft() <= TEN_SECONDS) {
			mTenSeconds = true;
			for (int i = 0; i < mDigitsSprite.length; ++i) {
				mDigitsSprite[i].setColor(1f, 0f, 0f);
			}
			mGameScene.tenSecondsRemaining();
		}
		adjustTime();
		// Time's up fires once per round; reset() re-arms it.
		if (getSecondsLeft() <= 0) {
			mTimeIsUp = true;
			mGameScene.timeIsUp();
		}
	}

	public float getSecondsPassed() {
		return mSecondsPassed;
	}

	/**
	 * Starts a new round: full time, white unscaled digits. The trigger and the nut counts stay
	 * as they were set.
	 */
	@Override
	public void reset() {
		mSecondsPassed = 0;
		mTotalSeconds = GAME_SECONDS;
		mTenSeconds = false;
		mTimeIsUp = false;
		mLastTime = -1;
		for (int i = 0; i < mDigitsSprite.length; ++i) {
			mDigitsSprite[i].clearEntityModifiers();
			mDigitsSprite[i].setScale(1f);
			mDigitsSprite[i].setColor(1f, 1f, 1f);
		}
		adjustTime();
	}

	/**
	 * Adds pSeconds to the time left.
	 */
	public void increaseBy(float pSeconds) {
		mTotalSeconds += pSeconds;
		adjustTime();
	}

	public void remove() {
		mSceneBase.unregisterUpdateHandler(this);
		for (int i = 0; i < mDigitsSprite.length; ++i) {
			mDigitsSprite[i].detachSelf();
		}
	}

	public void setPaused(boolean bPaused) {
		mSceneBase.unregisterUpdateHandler(this);
		if (!bPaused) {
			mSceneBase.registerUpdateHandler(this);
		}
	}

	/**
	 * triggerPassedSeconds() fires once when play time passes pSeconds.
	 */
	public void setTriggerTime(float pSeconds) {
		mTriggerTime = pSeconds;
		mTriggerEnabled = true;
	}

	public void disableTriggerTime() {
		mTriggerEnabled = false;
	}

	public void setNumberOfPecans(int pCount) {
		mNumberOfPecans = pCount;
	}

	public void setNumberOfAlmonds(int pCount) {
		mNumberOfAlmonds = pCount;
	}

	public void setNumberOfPeanuts(int pCount) {
		mNumberOfPeanuts = pCount;
	}
}
