// Stand-in for AndEngine's AudioException: thrown when a released sound or music is used.
package org.andengine.audio.exception;

public class AudioException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AudioException(final String pMessage) {
		super(pMessage);
	}
}
