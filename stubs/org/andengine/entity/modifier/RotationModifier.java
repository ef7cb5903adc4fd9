// Stand-in for AndEngine's RotationModifier: eases an entity's rotation (degrees).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class RotationModifier extends ValueSpanEntityModifier {
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEntityModifierListener pListener) {
		this(pDuration, pFromRotation, pToRotation, pListener, null);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setRotation(pValues[0]);
	}

	@Override
	public RotationModifier deepCopy() {
		return new RotationModifier(getDuration(), mFromValues[0], mToValues[0], null, mEaseFunction);
	}
}
