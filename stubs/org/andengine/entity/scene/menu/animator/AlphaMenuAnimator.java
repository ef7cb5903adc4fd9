// Stand-in for AndEngine's AlphaMenuAnimator: centres the items in a column and fades them in.
package org.andengine.entity.scene.menu.animator;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class AlphaMenuAnimator implements IMenuAnimator {
	private static final float DURATION = 1.0f;

	private final HashMap<IMenuItem, AlphaModifier> mModifiers = new HashMap<IMenuItem, AlphaModifier>();

	/**
	 * AndEngine's AlphaMenuAnimator can also be given an alignment and a spacing; this stub has
	 * neither, so items are always centred and stacked with no gap.
	 */
	public AlphaMenuAnimator() {
	}

	@Override
	public void buildAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
		for (final IMenuItem item : pMenuItems) {
			final AlphaModifier previous = mModifiers.get(item);
			if (previous != null) {
				item.unregisterEntityModifier(previous);
			}
			final AlphaModifier modifier = new AlphaModifier(DURATION, 0, 1, null, null);
			mModifiers.put(item, modifier);
			item.registerEntityModifier(modifier);
		}
	}

	@Override
	public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
		float totalHeight = 0;
		for (final IMenuItem item : pMenuItems) {
			totalHeight += item.getHeight();
		}
		float y = (pCameraHeight - totalHeight) / 2;
		for (final IMenuItem item : pMenuItems) {
			item.setPosition((pCameraWidth - item.getWidth()) / 2, y);
			item.setAlpha(0);
			y += item.getHeight();
		}
	}
}
