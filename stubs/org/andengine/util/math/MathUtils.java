// Stand-in for AndEngine's MathUtils: angle conversion and random ranges.
package org.andengine.util.math;

import java.util.Random;

public final class MathUtils {
	private static final Random RANDOM = new Random();

	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}

	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}
}
