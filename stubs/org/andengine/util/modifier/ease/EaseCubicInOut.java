// Stand-in for AndEngine's EaseCubicInOut: cubic ease-in-out.
package org.andengine.util.modifier.ease;

public class EaseCubicInOut implements IEaseFunction {
	private static final EaseCubicInOut INSTANCE = new EaseCubicInOut();

	public static EaseCubicInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Capped at 1, and 1 for zero duration, unlike AndEngine's unguarded division.
		final float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
		if (p < 0.5f) {
			return 4 * p * p * p;
		}
		final float q = -2 * p + 2;
		return 1 - q * q * q / 2;
	}
}
