// Stand-in for AndEngine's RotationParticleInitializer: random rotation within a range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.math.MathUtils;

public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float mMin, mMax;

	public RotationParticleInitializer(final float pMin, final float pMax) {
		mMin = pMin;
		mMax = pMax;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getEntity().setRotation(MathUtils.random(mMin, mMax));
	}
}
