// Stand-in for AndEngine's older particle AlphaModifier: (fromAlpha, toAlpha, fromTime, toTime).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier<T extends IEntity> extends AlphaParticleModifier<T> {
	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime, pFromAlpha, pToAlpha);
	}
}
