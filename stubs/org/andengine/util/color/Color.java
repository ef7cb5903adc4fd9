// Stand-in for AndEngine's Color: an RGB colour with float components, given to a Background.
package org.andengine.util.color;

public class Color {
	public Color(final float pRed, final float pGreen, final float pBlue) {
	}
}
