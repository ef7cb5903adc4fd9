// Stand-in for AndEngine's IEaseFunction: maps elapsed time to an eased completion fraction.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
