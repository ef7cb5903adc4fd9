// Stand-in for AndEngine's EaseElasticOut: elastic ease-out (overshoots past the end).
package org.andengine.util.modifier.ease;

public class EaseElasticOut implements IEaseFunction {
	private static final EaseElasticOut INSTANCE = new EaseElasticOut();

	public static EaseElasticOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Capped at 1, and 1 for zero duration, unlike AndEngine's unguarded division.
		final float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
		if (p == 0 || p == 1) {
			return p;
		}
		return (float) (Math.pow(2, -10 * p) * Math.sin((10 * p - 0.75) * (2 * Math.PI / 3)) + 1);
	}
}
