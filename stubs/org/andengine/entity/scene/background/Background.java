// Stand-in for AndEngine's Background: a plain colour.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/**
 * This stub draws nothing, while AndEngine's Background clears the screen with its colour each
 * frame.
 */
public class Background implements IBackground {
	private final Color mColor;

	public Background(final Color pColor) {
		mColor = pColor;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
