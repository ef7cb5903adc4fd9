/*
 * Declares consecutive integer constants 0 through 4, one for each Christmas texture, for use as
 * indices.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesChristmas {
	public static final int SNOW_BALL_ID = 0;
	public static final int SNOW_GRADIENT_ID = 1;
	public static final int SNOW_GRASS_BACKGROUND_ID = 2;
	public static final int SNOW_SHADE_ID = 3;
	public static final int SNOWFLAKE_ID = 4;
}
