// Stand-in for AndEngine's older particle ScaleModifier: (fromScale, toScale, fromTime, toTime).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier<T extends IEntity> extends ScaleParticleModifier<T> {
	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime, pFromScale, pToScale);
	}
}
