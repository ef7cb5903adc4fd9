// Stand-in for AndEngine's IAccelerationListener: receives the engine's accelerometer readings.
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
	void onAccelerationAccuracyChanged(AccelerationData pAccelerationData);

	void onAccelerationChanged(AccelerationData pAccelerationData);
}
