// Stand-in for AndEngine's EaseExponentialIn: exponential ease-in.
package org.andengine.util.modifier.ease;

public class EaseExponentialIn implements IEaseFunction {
	private static final EaseExponentialIn INSTANCE = new EaseExponentialIn();

	public static EaseExponentialIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Capped at 1, and 1 for zero duration, unlike AndEngine's unguarded division.
		final float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
		return p == 0 ? 0 : (float) Math.pow(2, 10 * (p - 1));
	}
}
