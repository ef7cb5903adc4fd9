// Stand-in for AndEngine's IAudioManager: holds audio entities.
package org.andengine.audio;

public interface IAudioManager<T extends IAudioEntity> {
	void add(T pAudioEntity);

	boolean remove(T pAudioEntity);
}
