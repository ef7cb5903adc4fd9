/*
 * Jungle ground texture IDs, 0 and 1.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesJungleGround {
	final int GRASS_FORGROUND_JUNGLE_ID = 0;
	final int GROUND_JUNGLE_ID = 1;
}
