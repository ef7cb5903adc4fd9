/*
 * Game-mode texture IDs, numbered 0 to 3.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesGameMode {
	final int CHRISTMAS_ID = 0;
	final int CLASSIC_ID = 1;
	final int JUNGLE_ID = 2;
	final int SURVIVAL_ID = 3;
}
