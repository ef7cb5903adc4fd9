// Stand-in for AndEngine's Texture: a texture of a given size; its TextureManager keeps which textures are loaded, and nothing reaches a GPU.
package org.andengine.opengl.texture;

public class Texture implements ITexture {
	private final int mWidth;
	private final int mHeight;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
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
	public void loadToHardware() {
	}

	@Override
	public void unloadFromHardware() {
	}
}
