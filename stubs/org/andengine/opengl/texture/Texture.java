// Stand-in for AndEngine's Texture: a texture of a given size whose load state its TextureManager keeps.
package org.andengine.opengl.texture;

public class Texture implements ITexture {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;
	private boolean mLoadedToHardware;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public TextureOptions getTextureOptions() {
		return mTextureOptions;
	}

	@Override
	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}

	@Override
	public void loadToHardware() {
		mLoadedToHardware = true;
	}

	@Override
	public void unloadFromHardware() {
		mLoadedToHardware = false;
	}
}
