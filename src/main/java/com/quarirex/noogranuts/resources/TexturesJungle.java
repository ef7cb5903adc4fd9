/*
 * Jungle-scene texture IDs, numbered 0 to 6 with no gaps.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesJungle {
	final int BACKGROUND_JUNGLE_ID = 0;
	final int BALL_ID = 1;
	final int GRASS_BACKGROUND_JUNGLE_ID = 2;
	final int SHADE_JUNGLE_ID = 3;
	final int TREE_LEFT_ID = 4;
	final int TREE_MIDDLE_ID = 5;
	final int TREE_RIGHT_ID = 6;
}
