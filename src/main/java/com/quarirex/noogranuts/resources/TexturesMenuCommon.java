/*
 * The single menu sun-ray texture ID, 0.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesMenuCommon {
	final int SUN_RAY_ID = 0;
}
