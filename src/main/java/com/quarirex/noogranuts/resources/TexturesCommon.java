/*
 * ID constants for textures shared across screens, numbered 0 to 32 in declaration order with no
 * gaps or repeats. Interface fields are implicitly public static final, so implementing classes
 * can use the names unqualified.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesCommon {
	final int ARROW_DIRECTION_ID = 0;
	final int ARROWS_ID = 1;
	final int BACK_ID = 2;
	final int BEST_SCORE_ID = 3;
	final int BEST_SCORE_WINDOW_ID = 4;
	final int BG_HAT_ID = 5;
	final int BUTTON_OK_ID = 6;
	final int CHECKBOX_ID = 7;
	final int DANGER_ID = 8;
	final int FEINT_ID = 9;
	final int HAT_INFO_ID = 10;
	/**
	 * HATS_ID is 11 here but 2 in TexturesMain, so a class implementing both must qualify the
	 * name.
	 */
	final int HATS_ID = 11;
	final int HAYZAP_ID = 12;
	final int ICON_ID = 13;
	final int ICON2_ID = 14;
	final int LEVEL_BG_ID = 15;
	final int LEVEL_COMPLETED_ID = 16;
	final int LEVEL_FAILED_ID = 17;
	final int MENU_MULTIPLAYER_ID = 18;
	final int MENU_QUIT_ID = 19;
	final int MENU_USE_ID = 20;
	final int MORE_APPS_ID = 21;
	final int NEXT_LEVEL_ID = 22;
	final int NOOGRA_COIN_ID = 23;
	final int NUMBERS_LARGE_ID = 24;
	final int ONSCREEN_CONTROL_BASE_ID = 25;
	final int ONSCREEN_CONTROL_KNOB_ID = 26;
	final int RETRY_LEVEL_ID = 27;
	final int STAR_LEFT_ID = 28;
	final int STAR_MIDDLE_ID = 29;
	final int STAR_RIGHT_ID = 30;
	final int TOGGLE_MUSIC_ID = 31;
	final int TOGGLE_SOUND_ID = 32;
}
