// Stand-in for AndEngine's MultiTouchException: thrown when the Android version has no multi-touch API.
package org.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;
}
