// Stand-in for AndEngine's FadeInModifier: alpha 0 to 1.
package org.andengine.entity.modifier;

public class FadeInModifier extends AlphaModifier {
	public FadeInModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, 0, 1, pListener, null);
	}
}
