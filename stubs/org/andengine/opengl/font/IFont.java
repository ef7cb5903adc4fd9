// Stand-in for AndEngine's IFont: a typeface at a size, used to measure text.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
	ITexture getTexture();

	Typeface getTypeface();

	float getSize();

	float getLineHeight();

	float getStringWidth(CharSequence pText);
}
