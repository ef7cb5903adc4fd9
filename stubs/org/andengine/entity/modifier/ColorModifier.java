// Stand-in for AndEngine's ColorModifier: eases an entity's red, green and blue.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ColorModifier extends ValueSpanEntityModifier {
	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, null, null, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setColor(pValues[0], pValues[1], pValues[2]);
	}

	@Override
	public ColorModifier deepCopy() {
		return new ColorModifier(getDuration(), mFromValues[0], mToValues[0], mFromValues[1], mToValues[1], mFromValues[2], mToValues[2]);
	}
}
