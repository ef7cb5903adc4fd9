// Stand-in for AndEngine's AlphaParticleModifier: particle alpha between two ages.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
	public AlphaParticleModifier(final float pFromTime, final float pToTime, final float pFromAlpha, final float pToAlpha) {
		super(pFromTime, pToTime, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValues(final T pEntity, final float[] pValues) {
		pEntity.setAlpha(pValues[0]);
	}
}
