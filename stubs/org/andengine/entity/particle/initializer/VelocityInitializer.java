// Stand-in for AndEngine's older VelocityInitializer: random velocity within x and y ranges.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class VelocityInitializer<T extends IEntity> extends VelocityParticleInitializer<T> {
	public VelocityInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		super(pMinX, pMaxX, pMinY, pMaxY);
	}
}
