// Stand-in for AndEngine's TextureManager: keeps the set of loaded textures and loads or unloads each one once.
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public synchronized boolean loadTexture(final ITexture pTexture) {
		if (!mTexturesLoaded.add(pTexture)) {
			return false;
		}
		pTexture.loadToHardware();
		return true;
	}

	public synchronized boolean unloadTexture(final ITexture pTexture) {
		if (!mTexturesLoaded.remove(pTexture)) {
			return false;
		}
		pTexture.unloadFromHardware();
		return true;
	}
}
