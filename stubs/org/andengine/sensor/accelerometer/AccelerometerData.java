// Stand-in for the older AndEngine's AccelerometerData: the same screen-axis accelerometer values as AccelerationData.
package org.andengine.sensor.accelerometer;

import org.andengine.input.sensor.acceleration.AccelerationData;

public class AccelerometerData extends AccelerationData {
	public AccelerometerData(final int pDisplayRotation) {
		super(pDisplayRotation);
	}
}
