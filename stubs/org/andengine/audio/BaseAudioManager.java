// Stand-in for AndEngine's BaseAudioManager: a list of audio entities told about every master volume change.
package org.andengine.audio;

import java.util.ArrayList;

public abstract class BaseAudioManager<T extends IAudioEntity> implements IAudioManager<T> {
	protected final ArrayList<T> mAudioEntities = new ArrayList<T>();
	private float mMasterVolume = 1.0f;

	@Override
	public float getMasterVolume() {
		return mMasterVolume;
	}

	@Override
	public void setMasterVolume(final float pMasterVolume) {
		mMasterVolume = pMasterVolume;
		for (final T audioEntity : mAudioEntities) {
			audioEntity.onMasterVolumeChanged(pMasterVolume);
		}
	}

	@Override
	public void add(final T pAudioEntity) {
		mAudioEntities.add(pAudioEntity);
	}

	@Override
	public boolean remove(final T pAudioEntity) {
		return mAudioEntities.remove(pAudioEntity);
	}
}
