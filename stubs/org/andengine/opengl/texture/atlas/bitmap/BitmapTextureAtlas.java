// Stand-in for AndEngine's BitmapTextureAtlas: a texture made of bitmap sources placed in it; loading it asks every source for its Bitmap.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapTextureAtlas extends Texture {
	private final BitmapTextureFormat mBitmapTextureFormat;
	private final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
		mBitmapTextureFormat = pBitmapTextureFormat;
	}

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pTextureAtlasSource, final int pTextureX, final int pTextureY) {
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + pTextureAtlasSource.getTextureWidth() > getWidth()
				|| pTextureY + pTextureAtlasSource.getTextureHeight() > getHeight()) {
			throw new IllegalArgumentException("Source does not fit into the atlas");
		}
		pTextureAtlasSource.setTextureX(pTextureX);
		pTextureAtlasSource.setTextureY(pTextureY);
		mTextureAtlasSources.add(pTextureAtlasSource);
	}

	@Override
	public void loadToHardware() {
		for (final IBitmapTextureAtlasSource source : mTextureAtlasSources) {
			// Each Bitmap is made only to check its source and is then recycled, with nothing
			// uploaded, whereas AndEngine writes every source's Bitmap into the GL texture.
			final Bitmap bitmap = source.onLoadBitmap(mBitmapTextureFormat.getBitmapConfig());
			if (bitmap == null) {
				throw new IllegalArgumentException("Source returned no Bitmap: " + source);
			}
			bitmap.recycle();
		}
		super.loadToHardware();
	}
}
