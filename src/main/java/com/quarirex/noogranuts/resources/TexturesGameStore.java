/*
 * Store texture IDs, numbered 0 to 10 without gaps; COINS_1000_ID (8) comes before COINS_500_ID
 * (9).
 */
package com.quarirex.noogranuts.resources;

public interface TexturesGameStore {
	final int BUTTON_BUY_ID = 0;
	final int BUTTON_BUY_COINS_ID = 1;
	final int BUTTON_FREE_COINS_ID = 2;
	final int BUY_COINS_BG_ID = 3;
	final int COIN1_ID = 4;
	final int COIN2_ID = 5;
	final int COIN3_ID = 6;
	final int COINS_100_ID = 7;
	final int COINS_1000_ID = 8;
	final int COINS_500_ID = 9;
	final int GET_MORE_COINS_TITLE_ID = 10;

}
