// Stand-in for AndEngine's BaseTextureRegion: a region's texture and whether it is shown mirrored.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	private boolean mFlippedHorizontal;

	public BaseTextureRegion(final ITexture pTexture) {
		mTexture = pTexture;
	}

	@Override
	public ITexture getTexture() {
		return mTexture;
	}

	public boolean isFlippedHorizontal() {
		return mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		mFlippedHorizontal = pFlippedHorizontal;
	}
}
