/*
 * The single splash texture ID, 0.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesSplash {
	final int SPLASH_ID = 0;
}
