// Stand-in for AndEngine's ITexture: a texture of a given size that a TextureManager loads and unloads; nothing reaches a GPU.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	void loadToHardware();

	void unloadFromHardware();
}
