/*
 * In-game texture IDs, numbered 0 to 50 in declaration order with no gaps. The order is not
 * alphabetical by constant name: HAT_NA_ID is 5 and comes before HAT_ARMY_ID at 6.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesGame {
	/**
	 * Same name and value, 0, as in TexturesAchievements; an unqualified use in a class
	 * implementing both does not compile.
	 */
	final int ACHIEVEMENT_SCORE_1000_ID = 0;
	final int BODY_ID = 1;
	final int BUY_ID = 2;
	final int CLOCK_ID = 3;
	final int FACEBOOK_POST_ID = 4;
	final int HAT_NA_ID = 5;
	final int HAT_ARMY_ID = 6;
	final int HAT_BEER_ID = 7;
	final int HAT_CLOWN_ID = 8;
	final int HAT_COOK_ID = 9;
	final int HAT_CROWN_ID = 10;
	final int HAT_DINOEGG_ID = 11;
	final int HAT_FEZ_ID = 12;
	final int HAT_FISH_ID = 13;
	final int HAT_INDIANA_ID = 14;
	final int HAT_LOVE_ID = 15;
	final int HAT_MUSHROOM_ID = 16;
	final int HAT_ROYAL_ID = 17;
	final int HAT_SANTA_ID = 18;
	final int HAT_SILLY_ID = 19;
	final int HAT_SNITCH_ID = 20;
	final int HAT_SQUID_ID = 21;
	final int HEAD_ID = 22;
	final int HEAD_BOLD_ID = 23;
	final int HEYZAP_SCREENSHOT_BUTTON_ID = 24;
	final int HIGH_SCORE_WINDOW_ID = 25;
	final int JOYSTICK_ID = 26;
	final int LIVES_ID = 27;
	final int NEW_HIGH_SCORE_ID = 28;
	final int NUMBERS_ID = 29;
	final int PAUSE_ID = 30;
	final int PAUSED_ID = 31;
	final int RESTART_ID = 32;
	final int RESUME_ID = 33;
	final int RETRY_ID = 34;
	/**
	 * Score IDs follow the text order of the number, so SCORE_10_ID (36) comes before SCORE_15_ID
	 * (38), and SCORE_2_ID is 40.
	 */
	final int SCORE_1_ID = 35;
	final int SCORE_10_ID = 36;
	final int SCORE_100_ID = 37;
	final int SCORE_15_ID = 38;
	final int SCORE_150_ID = 39;
	final int SCORE_2_ID = 40;
	final int SCORE_20_ID = 41;
	final int SCORE_200_ID = 42;
	final int SCORE_25_ID = 43;
	final int SCORE_250_ID = 44;
	final int SCORE_30_ID = 45;
	final int SCORE_5_ID = 46;
	final int SCORE_50_ID = 47;
	final int SCORE_MINUS_100_ID = 48;
	final int SCORE_TITLE_ID = 49;
	final int TILT_ID = 50;
}
