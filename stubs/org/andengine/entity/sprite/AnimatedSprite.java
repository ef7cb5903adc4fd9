// Stand-in for AndEngine's AnimatedSprite: steps through tiles by frame durations on update, with loops and a listener.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private boolean mAnimationStartedNotified;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mFrameIndex;
	private float mFrameSecondsElapsed;
	private int mInitialLoopCount;
	private int mRemainingLoopCount;
	private IAnimationListener mAnimationListener;
	private int mAnimationGeneration;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Older form without a buffer manager. */
	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion, null);
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/** Plays tiles pFirstTileIndex..pLastTileIndex (one per duration, in ms); pLoopCount extra passes, -1 forever. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// pLastTileIndex is ignored here: the tiles run from pFirstTileIndex for as many frames as
		// there are durations, while AndEngine rejects durations whose count does not match the
		// tile range.
		final int[] frames = new int[pFrameDurations.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		startAnimation(pFrameDurations, frames, pLoopCount, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		startAnimation(pFrameDurations, pFrames, pLoopCount, pAnimationListener);
	}

	private void startAnimation(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		mAnimationGeneration++;
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mInitialLoopCount = pLoopCount;
		mRemainingLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mFrameIndex = 0;
		mFrameSecondsElapsed = 0;
		mAnimationStartedNotified = false;
		mAnimationRunning = true;
		setCurrentTileIndex(mFrames[0]);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
		mAnimationGeneration++;
	}

	public void stopAnimation(final int pTileIndex) {
		stopAnimation();
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	public void reset() {
		super.reset();
		mAnimationRunning = false;
		mAnimationGeneration++;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			updateAnimation(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void updateAnimation(final float pSecondsElapsed) {
		final int generation = mAnimationGeneration;
		final IAnimationListener listener = mAnimationListener;
		if (!mAnimationStartedNotified) {
			mAnimationStartedNotified = true;
			if (listener != null) {
				listener.onAnimationStarted(this, mInitialLoopCount);
				if (generation != mAnimationGeneration) {
					return;
				}
			}
		}
		long total = 0;
		for (final long duration : mFrameDurations) {
			total += duration;
		}
		if (total <= 0) {
			return;
		}
		mFrameSecondsElapsed += pSecondsElapsed;
		while (mFrameSecondsElapsed * 1000 >= mFrameDurations[mFrameIndex]) {
			mFrameSecondsElapsed -= mFrameDurations[mFrameIndex] / 1000f;
			final int oldFrameIndex = mFrameIndex;
			int newFrameIndex = oldFrameIndex + 1;
			if (newFrameIndex >= mFrames.length) {
				if (mRemainingLoopCount == 0) {
					mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				if (mRemainingLoopCount > 0) {
					mRemainingLoopCount--;
				}
				if (listener != null) {
					listener.onAnimationLoopFinished(this, mRemainingLoopCount, mInitialLoopCount);
					if (generation != mAnimationGeneration) {
						return;
					}
				}
				newFrameIndex = 0;
			}
			mFrameIndex = newFrameIndex;
			setCurrentTileIndex(mFrames[newFrameIndex]);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrameIndex, newFrameIndex);
			}
			if (generation != mAnimationGeneration) {
				return;
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
