/*
 * Loads the game's looping music tracks and its one-shot sound effects from assets through the
 * engine's music and sound managers. It keeps each one in a public field and also in one of two
 * lists, which the enable and disable methods walk to set volume to 1 or 0. Each effect is wrapped
 * in a CappedSound, which forwards every call to the wrapped Sound but drops repeat play calls
 * that come too soon after the last real play. The constructor only stores the engine and context,
 * so loadPlayerSounds must run before the fields are used or the toggles have anything to act on.
 * mMuteSound must be set before that call to take effect.
 */
package com.quarirex.noogranuts.resources;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.audio.exception.AudioException;
import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.util.debug.Debug;

public class GameSounds {

	/**
	 * Effect fields are null until loadPlayerSounds assigns them, each to a CappedSound or
	 * CappedSoundMuted. If one sfx load throws, the fields assigned before it stay set, the rest
	 * stay null, and none is added to mSounds.
	 */
	public BaseAudioEntity mBuySound;
	public BaseAudioEntity mSelectSound;

	public BaseAudioEntity mJumpSound;
	public BaseAudioEntity mEatSound;
	public BaseAudioEntity mGoldenNutSound;
	public BaseAudioEntity mRottenSound;
	public BaseAudioEntity mDamageSound;
	public BaseAudioEntity mHitSound;
	public BaseAudioEntity mSteel1Sound;
	public BaseAudioEntity mSteel2Sound;
	public BaseAudioEntity mStar1Sound;
	public BaseAudioEntity mStar2Sound;
	public BaseAudioEntity mStar3Sound;
	public BaseAudioEntity mWind;
	public BaseAudioEntity mTimerTickSound;
	public BaseAudioEntity mTimerEndSound;
	public BaseAudioEntity mBall;
	public BaseAudioEntity mHighScoreSound;
	public BaseAudioEntity mComboSound;
	public BaseAudioEntity mComboMasterSound;
	public BaseAudioEntity mNutCrackerSound;

	/**
	 * Looping tracks assigned by loadPlayerSounds; these are plain Music objects, with no play
	 * cap, and mMuteSound does not touch them.
	 */
	public Music mAmbientMusic;
	public Music mAmbientDesertMusic;
	public Music mAmbientJungleMusic;
	public Music mAmbientChristmasMusic;
	public Music mTitleMusic;

	private Engine mEngine;

	/**
	 * Filled by loadPlayerSounds and walked by the enable/disable methods; entries are only ever
	 * appended, never cleared.
	 */
	ArrayList<BaseAudioEntity> mSounds = new ArrayList<BaseAudioEntity>();
	ArrayList<BaseAudioEntity> mMusics = new ArrayList<BaseAudioEntity>();

	private Context mContext;

	/**
	 * Read only by createSound, so it must be set before loadPlayerSounds; changing it later
	 * leaves effects already created as they are. It silences by making play a no-op, not by
	 * volume.
	 */
	public boolean mMuteSound = false;

	public GameSounds(Engine engine, Context context) {
		mEngine = engine;
		mContext = context;
	}

	/**
	 * Chooses the wrapper at creation time: CappedSoundMuted when mMuteSound is set, otherwise
	 * CappedSound, both with the default 250 ms window.
	 */
	CappedSound createSound(final Sound sound) {
		if (mMuteSound) {
			return new CappedSoundMuted(sound);
		}
		return new CappedSound(sound);
	}

	/**
	 * Same choice with a custom window in nanoseconds, e.g. 50000000 for 50 ms.
	 */
	CappedSound createSound(final Sound sound, final long minDelta) {
		if (mMuteSound) {
			return new CappedSoundMuted(sound, minDelta);
		}
		return new CappedSound(sound, minDelta);
	}

	public void loadPlayerSounds() {
		// ANDEGINE MUSIC LOAD
		final String musicBasePath = "mfx/";
		// Sets the factory-wide base path, so the names below resolve under mfx/ in the assets;
		// SoundFactory gets its own path further down.
		MusicFactory.setAssetBasePath(musicBasePath);

		try {
			mTitleMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), mContext, "title_theme.ogg");
			mTitleMusic.setLooping(true);
			mAmbientMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), mContext, "ambient_birds.ogg");
			mAmbientMusic.setLooping(true);
			mAmbientDesertMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), mContext, "ambient_desert.ogg");
			mAmbientDesertMusic.setLooping(true);
			mAmbientJungleMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), mContext, "ambient_jungle.ogg");
			mAmbientJungleMusic.setLooping(true);
			mAmbientChristmasMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), mContext, "ambient_christmas.ogg");
			mAmbientChristmasMusic.setLooping(true);

			// The adds come after all five loads. If any load throws, no music is added and the
			// music toggles do nothing. Any music loaded before the failure keeps its field, and
			// the later fields stay null.
			mMusics.add(mTitleMusic);
			mMusics.add(mAmbientMusic);
			mMusics.add(mAmbientDesertMusic);
			mMusics.add(mAmbientJungleMusic);
			mMusics.add(mAmbientChristmasMusic);

		} catch (final IOException e) {
			Debug.e("Error", e);
		}

		final String sfxBasePath = "sfx/";
		// The sfx load sits in its own try block after the music one, so a music failure does not
		// stop effects from loading.
		SoundFactory.setAssetBasePath(sfxBasePath);
		try {
			mTimerTickSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "clock_tick.ogg"));
			mTimerEndSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "time_end.ogg"));
			mJumpSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_jump.ogg"));
			// 50000000 ns gives these four effects a 50 ms window instead of the default 250 ms,
			// so eating two nuts 100 ms apart plays both sounds.
			mEatSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_eat.ogg"), 50000000);
			mRottenSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_rotten.ogg"), 50000000);
			mHitSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_hit.ogg"), 50000000);
			mDamageSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_damage.ogg"), 50000000);
			mSelectSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "menu_select.ogg"));
			mBuySound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "buy.ogg"));
			mGoldenNutSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_golden_nut.ogg"));
			mHighScoreSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "high_score.ogg"));
			mComboSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "combo_normal.ogg"));
			mComboMasterSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "combo_master.ogg"));
			mNutCrackerSound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "nut_cracker.ogg"));
			mSteel1Sound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_steel_1.ogg"));
			mSteel2Sound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "player_steel_2.ogg"));
			mWind = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "wind.ogg"));
			mBall = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "ball.ogg"));
			mStar1Sound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "star_1.ogg"));
			mStar2Sound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "star_2.ogg"));
			mStar3Sound = createSound(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "star_3.ogg"));

			// Added only after every effect has loaded; if any load throws, mSounds stays empty
			// and enableSounds and disableSounds do nothing.
			mSounds.add(mSelectSound);
			mSounds.add(mBuySound);
			mSounds.add(mJumpSound);
			mSounds.add(mEatSound);
			mSounds.add(mRottenSound);
			mSounds.add(mHitSound);
			mSounds.add(mDamageSound);
			mSounds.add(mTimerTickSound);
			mSounds.add(mTimerEndSound);
			mSounds.add(mGoldenNutSound);
			mSounds.add(mSteel1Sound);
			mSounds.add(mSteel2Sound);
			mSounds.add(mWind);
			mSounds.add(mBall);
			mSounds.add(mHighScoreSound);
			mSounds.add(mComboSound);
			mSounds.add(mComboMasterSound);
			mSounds.add(mNutCrackerSound);
			mSounds.add(mStar1Sound);
			mSounds.add(mStar2Sound);
			mSounds.add(mStar3Sound);

		} catch (final IOException e) {
			Debug.e("Error", e);
		}

	}

	/**
	 * Each CappedSound passes the volume on to its wrapped Sound.
	 */
	public void enableSounds() {
		for (final BaseAudioEntity sound : mSounds) {
			sound.setVolume(1f);
		}
	}

	/**
	 * Volume 0 silences without stopping anything, so enableSounds restores the effects as they
	 * were.
	 */
	public void disableSounds() {
		for (final BaseAudioEntity sound : mSounds) {
			sound.setVolume(0f);
		}
	}

	public void enableMusics() {
		for (final BaseAudioEntity music : mMusics) {
			music.setVolume(1f);
		}
	}

	public void disableMusics() {
		for (final BaseAudioEntity music : mMusics) {
			music.setVolume(0f);
		}
	}

	/**
	 * Wraps an AndEngine Sound and rate-limits play, forwarding all other calls unchanged. The
	 * base entity gets a null manager, so volume and looping state live in the wrapped Sound.
	 */
	public class CappedSound extends BaseAudioEntity {

		Sound mSound;
		/**
		 * Starts at construction time, so a play inside the window right after loadPlayerSounds is
		 * also dropped, up to the call limit.
		 */
		long mLastPlayedTime = System.nanoTime();
		/**
		 * Counts the calls dropped since the last real play; reset to 0 whenever the sound
		 * actually plays.
		 */
		int mCalls = 0;
		/**
		 * Window in nanoseconds, compared against differences of System.nanoTime.
		 */
		long mMinDeltaTime = 250000000; // 1/4 second

		public CappedSound(final Sound sound) {
			super(null);
			mSound = sound;
		}

		public CappedSound(final Sound sound, final long minDeltaTime) {
			super(null);
			mSound = sound;
			mMinDeltaTime = minDeltaTime;
		}

		@Override
		protected void throwOnReleased() throws AudioException {
		}

		@Override
		public void play() {

			// A call inside the window is dropped only while mCalls is 0 to 5. A negative
			// difference also plays.
			final long nanoTime = System.nanoTime();
			// E.g. with the 250 ms default, a play at 0 ms sounds. Calls at 10, 20, up to 60 ms
			// are dropped as mCalls goes from 0 to 6. A call at 70 ms sees mCalls 6, so it plays
			// and resets both the time and the count. A call 300 ms after the last play also
			// plays, because the gap is past the window.
			if ((((nanoTime - mLastPlayedTime) <= mMinDeltaTime) && ((nanoTime - mLastPlayedTime) >= 0)) && (mCalls <= 5)) {
				mCalls++;
				return;
			}
			mSound.play();
			// Time is taken only on real plays, so the window runs from the last sound heard, not
			// from the last call.
			mLastPlayedTime = nanoTime;
			mCalls = 0;
		}

		@Override
		public void pause() {
			mSound.pause();
		}

		@Override
		public void resume() {
			mSound.resume();
		}

		@Override
		public void stop() {
			mSound.stop();
		}

		@Override
		public void onMasterVolumeChanged(final float pMasterVolume) {
			mSound.onMasterVolumeChanged(pMasterVolume);
		}

		@Override
		public void setLooping(final boolean pLooping) {
			mSound.setLooping(pLooping);
		}

		@Override
		public void release() {
			mSound.release();
		}

		@Override
		public void setVolume(final float pVolume) {
			mSound.setVolume(pVolume);
		}

		@Override
		public void setVolume(final float pLeftVolume, final float pRightVolume) {
			mSound.setVolume(pLeftVolume, pRightVolume);
		}

	}

	/**
	 * Keeps the window bookkeeping and forwards every other call, but play never reaches the
	 * Sound, so the effect stays silent whatever its volume.
	 */
	class CappedSoundMuted extends CappedSound {

		public CappedSoundMuted(final Sound sound) {
			super(sound);
		}

		public CappedSoundMuted(final Sound sound, final long minDelta) {
			super(sound, minDelta);
		}

		@Override
		public void play() {
		}
	}
}
