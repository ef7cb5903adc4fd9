// Stand-in for AndEngine's MusicManager: the engine's music tracks.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager<Music> {
}
