/*
 * ID constants for desert-scene textures, numbered 0 to 12 with no gaps. The numbering restarts at
 * 0 in each of these interfaces, so an ID has meaning only together with its interface.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesDesert {
	final int DESERT_CLOUD_BIG_ID = 0;
	final int DESERT_CLOUD_MED_ID = 1;
	final int DESERT_CLOUD_SMALL_ID = 2;
	final int DESERT_GRADIENT_ID = 3;
	final int DESERT_GRASS_BACKGROUND_ID = 4;
	final int DESERT_SHADE_ID = 5;
	final int ROCK_GRAY_ID = 6;
	final int ROCK_GRAY_LEFT_ID = 7;
	final int ROCK_GRAY_RIGHT_ID = 8;
	final int ROCK_RED_ID = 9;
	final int ROCK_RED_LEFT_ID = 10;
	final int ROCK_RED_RIGHT_ID = 11;
	final int TUMBLEWEED_ID = 12;
}
