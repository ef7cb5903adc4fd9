// Stand-in for AndEngine's Sound: a sound effect read from the assets; keeps its playing and released state.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.audio.exception.AudioException;

public class Sound extends BaseAudioEntity {
	private final SoundManager mSoundManager;
	private final String mAssetPath;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		super(pSoundManager);
		mSoundManager = pSoundManager;
		mAssetPath = pAssetPath;
	}

	@Override
	protected void throwOnReleased() throws AudioException {
		if (isReleased()) {
			throw new AudioException("Sound " + mAssetPath + " was already released");
		}
	}

	@Override
	public void release() {
		super.release();
		mSoundManager.remove(this);
	}
}
