// Stand-in for the older AndEngine's IAccelerometerListener: receives the engine's accelerometer readings.
package org.andengine.sensor.accelerometer;

public interface IAccelerometerListener {
	void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
