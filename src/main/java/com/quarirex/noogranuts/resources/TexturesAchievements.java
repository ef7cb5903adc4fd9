/*
 * Integer IDs for achievement textures, numbered 0 to 5 without gaps.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesAchievements {
	final int ACHIEVEMENT_SCORE_1000_ID = 0;
	final int GOLDEN_ALMOND_ID = 1;
	final int GOLDEN_CLOCK_ID = 2;
	final int GOLDEN_PECAN_ID = 3;
	final int LOCK_ID = 4;
	final int STAND_ID = 5;
}
