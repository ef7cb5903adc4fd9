/*
 * The single teaser texture ID, 0.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesTeaser {
	final int TEASER_ID = 0;
}
