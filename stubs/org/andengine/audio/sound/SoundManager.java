// Stand-in for AndEngine's SoundManager: the engine's sounds.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {
}
