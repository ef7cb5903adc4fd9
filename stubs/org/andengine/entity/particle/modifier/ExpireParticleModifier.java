// Stand-in for AndEngine's ExpireParticleModifier: gives each particle a random life span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.math.MathUtils;

public class ExpireParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mMinLifeTime;
	private final float mMaxLifeTime;

	public ExpireParticleModifier(final float pMinLifeTime, final float pMaxLifeTime) {
		mMinLifeTime = pMinLifeTime;
		mMaxLifeTime = pMaxLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.setExpireTime(MathUtils.random(mMinLifeTime, mMaxLifeTime));
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {
	}
}
