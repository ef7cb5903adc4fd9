// Stand-in for AndEngine's IAudioEntity: a sound or music that plays, pauses, loops and has a volume.
package org.andengine.audio;

public interface IAudioEntity {
	void play();

	void pause();

	void resume();

	void stop();

	void release();

	void setLooping(boolean pLooping);

	void setVolume(float pVolume);

	void setVolume(float pLeftVolume, float pRightVolume);

	void onMasterVolumeChanged(float pMasterVolume);
}
