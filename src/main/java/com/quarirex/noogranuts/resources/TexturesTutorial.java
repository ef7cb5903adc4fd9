/*
 * Tutorial texture IDs, numbered 0 to 4 with no gaps.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesTutorial {
	final int HOW_TO_PLAY_ID = 0;
	final int INFO_WINDOW_ID = 1;
	final int TUTORIAL_ID = 2;
	final int TUTORIAL_TILT_ID = 3;
	final int TUTORIAL_TOUCH_ID = 4;

}
