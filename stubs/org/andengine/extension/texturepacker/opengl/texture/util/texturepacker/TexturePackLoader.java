// Stand-in for AndEngine's TexturePackLoader: reads a texture pack from the assets, i.e. <texture file= width= height=> with one <textureregion id= src= x= y= width= height=/> per region, and checks its sheet image decodes.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TexturePackLoader {
	private final String mAssetBasePath;

	/**
	 * The TextureManager argument is ignored here, whereas AndEngine's loader keeps it and builds
	 * the pack's texture with it.
	 */
	public TexturePackLoader(final TextureManager pTextureManager, final String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public TexturePack loadFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws TexturePackParseException {
		final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
		final ITexture[] texture = new ITexture[1];
		try (InputStream in = pAssetManager.open(mAssetBasePath + pAssetPath)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes)
						throws SAXException {
					if (pQualifiedName.equals("texture")) {
						checkSheetImage(pAssetManager, pAttributes.getValue("file"));
						// Builds a bare Texture of the declared width and height with default
						// options and no image data; the sheet is only checked to decode, whereas
						// AndEngine's loader makes a bitmap texture from the sheet file.
						texture[0] = new Texture(intValue(pAttributes, "width"), intValue(pAttributes, "height"), TextureOptions.DEFAULT);
					} else if (pQualifiedName.equals("textureregion")) {
						library.put(new TexturePackerTextureRegion(texture[0], intValue(pAttributes, "x"), intValue(pAttributes, "y"),
								intValue(pAttributes, "width"), intValue(pAttributes, "height"), intValue(pAttributes, "id")));
					}
				}
			});
		} catch (final Exception e) {
			throw new TexturePackParseException(e);
		}
		if (texture[0] == null) {
			throw new TexturePackParseException("No <texture> element in " + pAssetPath);
		}
		return new TexturePack(texture[0], library);
	}

	private void checkSheetImage(final AssetManager pAssetManager, final String pFile) throws SAXException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(mAssetBasePath + pFile)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new SAXException(e);
		}
		if (options.outWidth <= 0) {
			throw new SAXException("Sheet image " + pFile + " cannot be decoded");
		}
	}

	private static int intValue(final Attributes pAttributes, final String pName) {
		return Integer.parseInt(pAttributes.getValue(pName));
	}
}
