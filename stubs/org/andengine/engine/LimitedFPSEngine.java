// Stand-in for AndEngine's LimitedFPSEngine: an Engine that ticks at the given rate instead of 60 times a second.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions, pFramesPerSecond);
	}
}
