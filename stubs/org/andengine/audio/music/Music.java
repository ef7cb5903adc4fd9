// Stand-in for AndEngine's Music: a music track read from the assets; keeps its playing and released state.
package org.andengine.audio.music;

import android.media.MediaPlayer;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.audio.exception.AudioException;

public class Music extends BaseAudioEntity {
	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private MediaPlayer mMediaPlayer;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		super(pMusicManager);
		mMusicManager = pMusicManager;
		mAssetPath = pAssetPath;
	}

	@Override
	protected void throwOnReleased() throws AudioException {
		if (isReleased()) {
			throw new AudioException("Music " + mAssetPath + " was already released");
		}
	}

	/** The player the game may prepare again after stop(); it has no data source, as nothing is heard. */
	public MediaPlayer getMediaPlayer() {
		throwOnReleased();
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		return mMediaPlayer;
	}

	public void seekTo(final int pMilliseconds) {
		throwOnReleased();
	}

	@Override
	public void release() {
		super.release();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMusicManager.remove(this);
	}
}
