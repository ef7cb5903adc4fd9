// Stand-in for AndEngine's older ExpireModifier: a fixed particle life span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ExpireModifier<T extends IEntity> extends ExpireParticleModifier<T> {
	public ExpireModifier(final float pLifeTime) {
		super(pLifeTime, pLifeTime);
	}
}
