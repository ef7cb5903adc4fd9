// Stand-in for AndEngine's BaseAudioManager: a list of the audio entities it holds.
package org.andengine.audio;

import java.util.ArrayList;

public abstract class BaseAudioManager<T extends IAudioEntity> implements IAudioManager<T> {
	protected final ArrayList<T> mAudioEntities = new ArrayList<T>();

	@Override
	public void add(final T pAudioEntity) {
		mAudioEntities.add(pAudioEntity);
	}

	@Override
	public boolean remove(final T pAudioEntity) {
		return mAudioEntities.remove(pAudioEntity);
	}
}
