// Stand-in for AndEngine's ITextureRegion: a rectangle of a texture; its size is the size sprites take from it.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	float getTextureX();

	float getTextureY();

	float getWidth();

	float getHeight();

	void setTextureWidth(float pTextureWidth);

	ITexture getTexture();

	TextureRegion deepCopy();
}
