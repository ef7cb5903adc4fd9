// Stand-in for AndEngine's older AccelerationInitializer: a fixed acceleration.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class AccelerationInitializer<T extends IEntity> extends AccelerationParticleInitializer<T> {
	public AccelerationInitializer(final float pAccelerationX, final float pAccelerationY) {
		super(pAccelerationX, pAccelerationX, pAccelerationY, pAccelerationY);
	}
}
