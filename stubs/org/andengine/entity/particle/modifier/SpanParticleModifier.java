// Stand-in for AndEngine's span particle modifiers: moves values linearly between two particle ages.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public abstract class SpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime;
	private final float mToTime;
	private final float[] mFromTo;
	private final float[] mValues;

	/** pFromTo holds (from, to) pairs, one per value. */
	protected SpanParticleModifier(final float pFromTime, final float pToTime, final float... pFromTo) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromTo = pFromTo;
		mValues = new float[pFromTo.length / 2];
	}

	protected abstract void onSetValues(T pEntity, float[] pValues);

	/**
	 * This is empty in the stub; AndEngine's span particle modifiers set each newly spawned
	 * particle to the start values here.
	 */
	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		if (lifeTime < mFromTime) {
			return;
		}
		final float percentage = mToTime > mFromTime ? Math.min(1, (lifeTime - mFromTime) / (mToTime - mFromTime)) : 1;
		for (int i = 0; i < mValues.length; i++) {
			mValues[i] = mFromTo[2 * i] + (mFromTo[2 * i + 1] - mFromTo[2 * i]) * percentage;
		}
		onSetValues(pParticle.getEntity(), mValues);
	}
}
