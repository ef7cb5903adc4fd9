// Stand-in for AndEngine's FontManager: keeps the set of loaded fonts.
package org.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public synchronized void loadFont(final Font pFont) {
		mFontsLoaded.add(pFont);
	}
}
