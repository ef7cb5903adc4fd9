// Stand-in for AndEngine's EaseBounceOut: bounce ease-out.
package org.andengine.util.modifier.ease;

public class EaseBounceOut implements IEaseFunction {
	private static final EaseBounceOut INSTANCE = new EaseBounceOut();

	public static EaseBounceOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Capped at 1, and 1 for zero duration, unlike AndEngine's unguarded division.
		final float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
		final float n = 7.5625f;
		final float d = 2.75f;
		if (p < 1 / d) {
			return n * p * p;
		} else if (p < 2 / d) {
			final float q = p - 1.5f / d;
			return n * q * q + 0.75f;
		} else if (p < 2.5f / d) {
			final float q = p - 2.25f / d;
			return n * q * q + 0.9375f;
		}
		final float q = p - 2.625f / d;
		return n * q * q + 0.984375f;
	}
}
