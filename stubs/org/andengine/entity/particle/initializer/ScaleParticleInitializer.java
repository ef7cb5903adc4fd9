// Stand-in for AndEngine's ScaleParticleInitializer: random scale within a range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.math.MathUtils;

public class ScaleParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float mMin, mMax;

	public ScaleParticleInitializer(final float pMin, final float pMax) {
		mMin = pMin;
		mMax = pMax;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getEntity().setScale(MathUtils.random(mMin, mMax));
	}
}
