// Stand-in for AndEngine's IFont: a typeface at a size, used to measure text.
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();

	float getStringWidth(CharSequence pText);
}
