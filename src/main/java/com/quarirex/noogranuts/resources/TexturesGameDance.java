/*
 * The single dance texture ID, 0.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesGameDance {
	final int DANCE_ID = 0;
}
