// Stand-in for AndEngine's value-span entity modifiers: eases values from start to end over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class ValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	protected final float[] mFromValues;
	protected final float[] mToValues;
	protected final IEaseFunction mEaseFunction;
	private final float[] mValues;

	/** pFromTo holds (from, to) pairs, one per value. */
	protected ValueSpanEntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction, final float... pFromTo) {
		super(pDuration, pListener);
		final int count = pFromTo.length / 2;
		mFromValues = new float[count];
		mToValues = new float[count];
		mValues = new float[count];
		for (int i = 0; i < count; i++) {
			mFromValues[i] = pFromTo[2 * i];
			mToValues[i] = pFromTo[2 * i + 1];
		}
		mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	protected abstract void onSetValues(IEntity pEntity, float[] pValues);

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		onSetValues(pEntity, mFromValues.clone());
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final float percentage = mEaseFunction.getPercentage(getSecondsElapsed(), getDuration());
		for (int i = 0; i < mValues.length; i++) {
			mValues[i] = mFromValues[i] + (mToValues[i] - mFromValues[i]) * percentage;
		}
		onSetValues(pEntity, mValues);
	}
}
