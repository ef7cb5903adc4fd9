// Stand-in for AndEngine's AudioOptions: the engine's sound and music settings; nothing is heard.
package org.andengine.engine.options;

public class AudioOptions {
	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		return this;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}
}
