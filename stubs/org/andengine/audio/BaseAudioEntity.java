// Stand-in for AndEngine's BaseAudioEntity: the playing, paused, looping, volume and released state of a sound or music (nothing is heard).
package org.andengine.audio;

import org.andengine.audio.exception.AudioException;

public abstract class BaseAudioEntity implements IAudioEntity {
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;
	private float mLeftVolume = 1.0f;
	private float mRightVolume = 1.0f;
	private boolean mReleased;

	public BaseAudioEntity(final IAudioManager<? extends IAudioEntity> pAudioManager) {
	}

	protected abstract void throwOnReleased() throws AudioException;

	public boolean isReleased() {
		return mReleased;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public boolean isLooping() {
		return mLooping;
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
		mLooping = pLooping;
	}

	@Override
	public float getVolume() {
		return (mLeftVolume + mRightVolume) / 2;
	}

	@Override
	public void setVolume(final float pVolume) {
		setVolume(pVolume, pVolume);
	}

	@Override
	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		throwOnReleased();
		mLeftVolume = pLeftVolume;
		mRightVolume = pRightVolume;
	}

	@Override
	public void onMasterVolumeChanged(final float pMasterVolume) {
	}
}
