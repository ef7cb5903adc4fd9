// Stand-in for AndEngine's ScaleModifier: eases an entity's scale; setScale re-targets it.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends ValueSpanEntityModifier {
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this(pDuration, pFromScale, pToScale, null, null);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEaseFunction pEaseFunction) {
		this(pDuration, pFromScale, pToScale, null, pEaseFunction);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction, pFromScale, pToScale, pFromScale, pToScale);
	}

	/** Replaces the start and end scale (both axes). */
	public void setScale(final float pFromScale, final float pToScale) {
		mFromValues[0] = pFromScale;
		mFromValues[1] = pFromScale;
		mToValues[0] = pToScale;
		mToValues[1] = pToScale;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setScale(pValues[0], pValues[1]);
	}

	@Override
	public ScaleModifier deepCopy() {
		return new ScaleModifier(getDuration(), mFromValues[0], mToValues[0], null, mEaseFunction);
	}
}
