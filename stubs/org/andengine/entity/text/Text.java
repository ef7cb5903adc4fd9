// Stand-in for AndEngine's Text: a string sized by its font (widest line x line count), holding at most
// the characters it was made for (line breaks aside).
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private HorizontalAlign mHorizontalAlign = HorizontalAlign.LEFT;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		updateText(pText);
		mRotationCenterX = mWidth / 2;
		mRotationCenterY = mHeight / 2;
		mScaleCenterX = mWidth / 2;
		mScaleCenterY = mHeight / 2;
	}

	/** Older form without a buffer manager. */
	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText) {
		this(pX, pY, pFont, pText, null);
	}

	public void setText(final CharSequence pText) {
		updateText(pText);
	}

	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
		// The alignment is only stored and changes no layout here; AndEngine's Text places each
		// line by it.
		mHorizontalAlign = pHorizontalAlign;
	}

	private void updateText(final CharSequence pText) {
		final String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		int characters = 0;
		for (final String line : lines) {
			width = Math.max(width, mFont.getStringWidth(line));
			characters += line.length();
		}
		if (characters > mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + characters + "'.");
		}
		mWidth = width;
		mHeight = lines.length * mFont.getLineHeight();
	}
}
