package com.quarirex.noogranuts.utils;

import org.andengine.entity.shape.RectangularShape;

/**
 * Places a child shape in the local coordinates of the parent it is (or will be) attached to.
 */
public class SpriteUtils {

	/**
	 * Centres pChild on pParent, then moves it by (pOffsetX, pOffsetY). The child's scaled size is
	 * used, which fits a child that scales from its top-left corner.
	 */
	public static void setPositionCentered(final RectangularShape pParent, final RectangularShape pChild,
			final float pOffsetX, final float pOffsetY) {
		pChild.setPosition((pParent.getWidth() - pChild.getWidthScaled()) / 2 + pOffsetX,
				(pParent.getHeight() - pChild.getHeightScaled()) / 2 + pOffsetY);
	}

	/**
	 * Like setPositionCentered, but with the child's unscaled size, which fits a child that scales
	 * around its own centre.
	 */
	public static void setPositionCenteredNotScaled(final RectangularShape pParent, final RectangularShape pChild,
			final float pOffsetX, final float pOffsetY) {
		pChild.setPosition((pParent.getWidth() - pChild.getWidth()) / 2 + pOffsetX,
				(pParent.getHeight() - pChild.getHeight()) / 2 + pOffsetY);
	}
}
