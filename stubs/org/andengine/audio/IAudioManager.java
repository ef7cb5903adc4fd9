// Stand-in for AndEngine's IAudioManager: holds audio entities and their common master volume.
package org.andengine.audio;

public interface IAudioManager<T extends IAudioEntity> {
	float getMasterVolume();

	void setMasterVolume(float pMasterVolume);

	void add(T pAudioEntity);

	boolean remove(T pAudioEntity);
}
