/*
 * The single desert ground texture ID, 0.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesDesertGround {
	final int DESERT_GROUND_ID = 0;
}
