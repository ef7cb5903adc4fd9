// Stand-in for AndEngine's ScaleParticleModifier: particle scale between two ages.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ScaleParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromScale, final float pToScale) {
		super(pFromTime, pToTime, pFromScale, pToScale);
	}

	@Override
	protected void onSetValues(final T pEntity, final float[] pValues) {
		pEntity.setScale(pValues[0]);
	}
}
