/*
 * Main-menu texture IDs, numbered 0 to 15. HATS_ID here is 2 and SPLASH_ID is 12, unlike the same
 * names in TexturesCommon and TexturesSplash.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesMain {
	final int ACORN_HD_ID = 0;
	final int FACEBOOK_ID = 1;
	final int HATS_ID = 2;
	final int INFO_ID = 3;
	final int LEADERBOARD_ID = 4;
	final int LEVEL_ID = 5;
	final int LEVEL_LOCK_ID = 6;
	final int LEVELS_ID = 7;
	final int MENU_LOGO_ID = 8;
	final int MENU_PLAY_ID = 9;
	final int OPTIONS_ID = 10;
	final int SNOWFLAKE_ID = 11;
	final int SPLASH_ID = 12;
	final int STAR_OFF_ID = 13;
	final int STAR_ON_ID = 14;
	final int TROPHY_ID = 15;
}
