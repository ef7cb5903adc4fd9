// Stand-in for AndEngine's TextureRegion: one rectangle (position and size in pixels) of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {
	private final float mTextureX;
	private final float mTextureY;
	private float mTextureWidth;
	private final float mTextureHeight;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		super(pTexture);
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mTextureWidth = pTextureWidth;
		mTextureHeight = pTextureHeight;
	}

	@Override
	public float getTextureX() {
		return mTextureX;
	}

	@Override
	public float getTextureY() {
		return mTextureY;
	}

	/**
	 * Returns the raw pixel width; AndEngine's region multiplies it by its scale and swaps width
	 * and height when rotated.
	 */
	@Override
	public float getWidth() {
		return mTextureWidth;
	}

	@Override
	public float getHeight() {
		return mTextureHeight;
	}

	@Override
	public void setTextureWidth(final float pTextureWidth) {
		mTextureWidth = pTextureWidth;
	}

	@Override
	public TextureRegion deepCopy() {
		final TextureRegion copy = new TextureRegion(mTexture, mTextureX, mTextureY, mTextureWidth, mTextureHeight);
		copy.setFlippedHorizontal(isFlippedHorizontal());
		return copy;
	}
}
