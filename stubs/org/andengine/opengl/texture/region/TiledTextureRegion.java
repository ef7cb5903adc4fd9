// Stand-in for AndEngine's TiledTextureRegion: a region cut into columns x rows equal tiles (numbered row by row); position and size are the first tile's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final TextureRegion[] mTiles;

	private TiledTextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY,
			final float pTextureWidth, final float pTextureHeight, final TextureRegion[] pTiles) {
		super(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		mTiles = pTiles;
	}

	public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY,
			final int pTextureWidth, final int pTextureHeight, final int pTileColumns, final int pTileRows) {
		final float tileWidth = (float) pTextureWidth / pTileColumns;
		final float tileHeight = (float) pTextureHeight / pTileRows;
		final TextureRegion[] tiles = new TextureRegion[pTileColumns * pTileRows];
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				tiles[row * pTileColumns + column] = new TextureRegion(pTexture,
						pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, tiles);
	}

	@Override
	public int getTileCount() {
		return mTiles.length;
	}

	@Override
	public float getTileWidth() {
		// Always tile 0, as are the position, size and setTextureWidth overrides below, so the
		// region reads as its first tile; AndEngine's tiled region answers for a current tile
		// index that can be changed, which this class lacks.
		return mTiles[0].getWidth();
	}

	@Override
	public float getTileHeight() {
		return mTiles[0].getHeight();
	}

	@Override
	public float getTextureX() {
		return mTiles[0].getTextureX();
	}

	@Override
	public float getTextureY() {
		return mTiles[0].getTextureY();
	}

	@Override
	public float getWidth() {
		return getTileWidth();
	}

	@Override
	public float getHeight() {
		return getTileHeight();
	}

	@Override
	public void setTextureWidth(final float pTextureWidth) {
		mTiles[0].setTextureWidth(pTextureWidth);
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final TextureRegion[] tiles = new TextureRegion[mTiles.length];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = mTiles[i].deepCopy();
		}
		final TiledTextureRegion copy = new TiledTextureRegion(mTexture, super.getTextureX(), super.getTextureY(),
				super.getWidth(), super.getHeight(), tiles);
		copy.setFlippedHorizontal(isFlippedHorizontal());
		return copy;
	}
}
