// Stand-in for AndEngine's BaseAudioEntity: the playing, paused and released state of a sound or music (nothing is heard).
package org.andengine.audio;

import org.andengine.audio.exception.AudioException;

public abstract class BaseAudioEntity implements IAudioEntity {
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mReleased;

	/**
	 * The audio manager argument is ignored here, while AndEngine's BaseAudioEntity keeps it.
	 */
	public BaseAudioEntity(final IAudioManager<? extends IAudioEntity> pAudioManager) {
	}

	protected abstract void throwOnReleased() throws AudioException;

	public boolean isReleased() {
		return mReleased;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	@Override
	public void play() {
		throwOnReleased();
		mPlaying = true;
		mPaused = false;
	}

	@Override
	public void pause() {
		throwOnReleased();
		if (mPlaying) {
			mPlaying = false;
			mPaused = true;
		}
	}

	@Override
	public void resume() {
		throwOnReleased();
		if (mPaused) {
			mPlaying = true;
			mPaused = false;
		}
	}

	@Override
	public void stop() {
		throwOnReleased();
		mPlaying = false;
		mPaused = false;
	}

	@Override
	public void release() {
		throwOnReleased();
		mPlaying = false;
		mPaused = false;
		mReleased = true;
	}

	@Override
	public void setLooping(final boolean pLooping) {
		throwOnReleased();
	}

	@Override
	public void setVolume(final float pVolume) {
		setVolume(pVolume, pVolume);
	}

	/**
	 * Both volumes are dropped in this stub, while AndEngine stores them and can read them back.
	 */
	@Override
	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		throwOnReleased();
	}

	@Override
	public void onMasterVolumeChanged(final float pMasterVolume) {
	}
}
