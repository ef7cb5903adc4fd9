// Stand-in for AndEngine's ITiledTextureRegion: a region cut into equal tiles, one of which is current.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();

	int getCurrentTileIndex();

	void setCurrentTileIndex(int pCurrentTileIndex);

	float getTileWidth();

	float getTileHeight();

	@Override
	TiledTextureRegion deepCopy();
}
