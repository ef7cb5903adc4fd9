// Stand-in for AndEngine's older ScaleInitializer: random scale within a range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ScaleInitializer<T extends IEntity> extends ScaleParticleInitializer<T> {
	public ScaleInitializer(final float pMin, final float pMax) {
		super(pMin, pMax);
	}
}
