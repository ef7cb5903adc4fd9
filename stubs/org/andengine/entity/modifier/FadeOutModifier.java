// Stand-in for AndEngine's FadeOutModifier: alpha 1 to 0.
package org.andengine.entity.modifier;

import org.andengine.util.modifier.ease.IEaseFunction;

public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, 1, 0, pListener, null);
	}

	public FadeOutModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, 1, 0, pListener, pEaseFunction);
	}
}
