// Stand-in for AndEngine's TexturePackParseException: a texture pack's XML or sheet image could not be read.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception;

public class TexturePackParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public TexturePackParseException(final String pMessage) {
		super(pMessage);
	}

	public TexturePackParseException(final Throwable pCause) {
		super(pCause);
	}
}
