/*
 * Declares one integer constant, 0, for the Christmas snow ground texture.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesChristmasGround {
	public static final int SNOW_GROUND_ID = 0;
}
