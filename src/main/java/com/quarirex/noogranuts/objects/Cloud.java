/*
 * Drifts a cloud sprite back and forth at a fixed y, between x 0 and the scene width minus the
 * sprite width. The constructor picks the texture and alpha by size. addToLayer creates and
 * attaches the sprite and starts a CloudMoveModifier for the first leg. onModifierFinished flips
 * the direction and reuses that same modifier for each later leg. The nested modifier eases the
 * position from a start point to an end point and can take new end points without being
 * reallocated.
 */
package com.quarirex.noogranuts.objects;

import com.quarirex.noogranuts.resources.GameSounds;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.scenes.AbstractGameBase;
import com.quarirex.noogranuts.scenes.BaseGameScene;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.BaseModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineInOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class Cloud extends GameObject implements IEntityModifier.IEntityModifierListener {

	private Engine mEngine;
	private Sprite mSprite;
	private float mX = 0;
	private float mY = 0;

	protected int mSize; // 0 small, 1 medium, otherwise big
	protected float mAlpha = 1f;
	private boolean mDirectionRight = true;
	private CloudMoveModifier mMoveModifier;

	protected ITextureRegion mTextureRegionCloud;

	public Cloud(BaseGameScene pScene, final GameTextures pGameTextures,
			final GameSounds pSounds, Engine pEngine, int pSize, float pX,
			float pY,
			boolean pDirectionRight) {
		super(pScene, pGameTextures, pSounds, pEngine);
		mSize = pSize;
		mDirectionRight = pDirectionRight;
		// Runs after mSize is set so the size-based choice works; subclasses override it to swap
		// the textures.
		genCloudTextureRegion(pGameTextures);
		mX = pX;
		mY = pY;
		mEngine = pEngine;
	}

	protected void genCloudTextureRegion(GameTextures pGameTextures) {
		// Small clouds get an alpha in (0.4, 1] and medium ones an alpha in (0.7, 1], while big
		// clouds keep the default of 1.
		if (mSize == 0) {
			mAlpha = 1 - (pGameTextures.mRandom.nextFloat() * 0.6f);
			mTextureRegionCloud = pGameTextures.mTextureRegionCloudSmall;
		} else if (mSize == 1) {
			mAlpha = 1 - (pGameTextures.mRandom.nextFloat() * 0.3f);
			mTextureRegionCloud = pGameTextures.mTextureRegionCloudMedium;
		} else {
			mTextureRegionCloud = pGameTextures.mTextureRegionCloudBig;
		}
	}

	@Override
	public void addToLayer(Entity pEntity) {
		mSprite = new Sprite(mX, mY, mTextureRegionCloud,
				mEngine.getVertexBufferObjectManager());
		mSprite.setAlpha(mAlpha);
		float toX;
		float duration;
		// Duration is proportional to the distance left to travel
		if (mDirectionRight) {
			// For example, with a right end of 600 and mX of 150 the fraction is 0.75, so after
			// the scaling below the leg lasts 16.9 to 39.4 seconds.
			toX = AbstractGameBase.SCENE_WIDTH - mSprite.getWidthScaled();
			// Fraction of the track still to cover.
			duration = (toX - mX) / toX;
		} else {
			// Going left, the fraction is mX over the track length, so 300 of 600 gives 0.5.
			duration = mX / (AbstractGameBase.SCENE_WIDTH - mSprite
					.getWidthScaled());
			toX = 0;
		}
		// The first move takes the fraction times 22.5 to 52.5 seconds.
		duration *= (mGameTextures.mRandom.nextFloat() + 0.75f) * 30f;

		mMoveModifier = new CloudMoveModifier(duration, mX, toX, mY, mY,
				this, EaseSineInOut.getInstance());
		pEntity.attachChild(mSprite);
		mSprite.registerEntityModifier(mMoveModifier);
	}

	@Override
	public void onModifierFinished(
			IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {
		mDirectionRight = !mDirectionRight;
		// The finished leg ended on its target, so the new leg starts at one end with a fraction
		// of 1, and every later crossing takes 50 seconds.
		final float fromX = mSprite.getX();
		final float toX;
		float duration;
		if (mDirectionRight) {
			toX = AbstractGameBase.SCENE_WIDTH - mSprite.getWidthScaled();
			duration = (toX - fromX) / toX;
		} else {
			duration = fromX / (AbstractGameBase.SCENE_WIDTH - mSprite
					.getWidthScaled());
			toX = 0;
		}
		duration *= 50f;
		// Reusing the modifier restarts it on the next update, which first snaps the sprite to
		// fromX.
		mMoveModifier.reset(fromX, toX, mY, mY, duration);
	}

	@Override
	public void onModifierStarted(
			IModifier<IEntity> pEntityModifier,
			IEntity pEntity) {

	}

	/**
	 * Moves an entity between two points over mDuration, applying the ease function to the elapsed
	 * time. On finishing it notifies its listeners, and reset with new values starts a new leg on
	 * the same object.
	 */
	public class CloudMoveModifier extends BaseModifier<IEntity> implements
			IEntityModifier {

		private float mFromValueA;
		private float mValueSpanA;
		private float mFromValueB;
		private float mValueSpanB;

		private float mTotalSecondsElapsed;
		protected final IEaseFunction mEaseFunction;
		protected float mDuration;

		public CloudMoveModifier(final float pDuration, final float pFromValueA,
				final float pToValueA,
				final float pFromValueB, final float pToValueB,
				final IModifier.IModifierListener<IEntity> pEntityModifierListener,
				final IEaseFunction pEaseFunction) {
			super(pEntityModifierListener);
			this.mFromValueA = pFromValueA;
			this.mValueSpanA = pToValueA - pFromValueA;
			this.mFromValueB = pFromValueB;
			this.mValueSpanB = pToValueB - pFromValueB;
			this.mEaseFunction = pEaseFunction;
			this.mDuration = pDuration;
		}

		protected void
				onManagedInitialize(final IEntity pIEntity) {
			this.onSetInitialValue(pIEntity, this.mFromValueA, this.mFromValueB);
		}

		@Override
		public float getDuration() {
			return this.mDuration;
		}

		@Override
		public float getSecondsElapsed() {
			return 0.0f;
		}

		protected void onManagedUpdate(final float pSecondsElapsed,
				final IEntity pIEntity) {
			// The position is the start plus the eased fraction times the span; for example, from
			// 0 with a span of 600, sine in-out gives 0.5 at half the duration, so x is 300.
			final float percentageDone = this.mEaseFunction.getPercentage(
					this.getTotalSecondsElapsed(), this.mDuration);
			this.onSetInitialValue(pIEntity, this.mFromValueA
					+ (percentageDone * this.mValueSpanA),
					this.mFromValueB
							+ (percentageDone * this.mValueSpanB));
		}

		protected void onSetInitialValue(final IEntity pIEntity,
				final float pValueA, final float pValueB) {

			pIEntity.setPosition(pValueA, pValueB);
		}

		protected float getTotalSecondsElapsed() {
			return this.mTotalSecondsElapsed;
		}

		/**
		 * Reset the modifier with new values.
		 */
		public void reset(float pFromValueA, float pToValueA,
				float pFromValueB, float pToValueB, float pDuration) {
			this.mFromValueA = pFromValueA;
			this.mValueSpanA = pToValueA - pFromValueA;

			this.mFromValueB = pFromValueB;
			this.mValueSpanB = pToValueB - pFromValueB;
			this.mDuration = pDuration;
			// Clears the elapsed time and the finished flag so that the next onUpdate initializes
			// and runs the new leg.
			reset();
		}

		@Override
		public final float onUpdate(final float pSecondsElapsed,
				final IEntity pIEntity) {
			if (!mFinished) {
				// Zero elapsed time marks a fresh or reset leg, so the entity is first put on the
				// start point.
				if (this.getTotalSecondsElapsed() == 0) {
					this.onManagedInitialize(pIEntity);
				}

				final float secondsElapsedUsed;

				// The last step is clamped so the total ends exactly on the duration.
				if ((mTotalSecondsElapsed + pSecondsElapsed) < this.mDuration) {
					secondsElapsedUsed = pSecondsElapsed;
				} else {
					secondsElapsedUsed = this.mDuration - mTotalSecondsElapsed;
				}

				this.mTotalSecondsElapsed += secondsElapsedUsed;
				this.onManagedUpdate(secondsElapsedUsed, pIEntity);

				// On finishing, the elapsed time is pinned to the duration and each listener is
				// told; Cloud's listener resets this modifier from inside that callback.
				if ((this.mDuration != -1)
						&& (mTotalSecondsElapsed >= mDuration)) {
					this.mTotalSecondsElapsed = this.mDuration;
					this.mFinished = true;

					if (mModifierListeners != null) {
						for (IModifier.IModifierListener<IEntity> modifierListener : mModifierListeners) {
							modifierListener.onModifierFinished(this, pIEntity);
						}
					}
				}
			}
			return pSecondsElapsed;
		}

		@Override
		public void reset() {
			this.mFinished = false;
			this.mTotalSecondsElapsed = 0;
		}

		@Override
		public IEntityModifier deepCopy() {
			return null;
		}
	}
}
