/*
 * Forest-scene texture IDs, numbered 0 to 5 without gaps.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesForest {
	final int BACKGROUND_ID = 0;
	final int CLOUD_BIG_ID = 1;
	final int CLOUD_MED_ID = 2;
	final int CLOUD_SMALL_ID = 3;
	final int GRASS_BACKGROUND_ID = 4;
	final int SHADE_ID = 5;
}
