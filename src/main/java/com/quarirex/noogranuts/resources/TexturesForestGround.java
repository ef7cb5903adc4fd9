/*
 * Forest ground texture IDs, 0 and 1.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesForestGround {
	final int GRASS_FORGROUND_ID = 0;
	final int GROUND_ID = 1;
}
