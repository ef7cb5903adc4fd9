/*
 * Nut texture IDs, numbered 0 to 32, giving 33 entries with no gaps. Most split shells have a
 * LEFT/RIGHT pair on adjacent numbers, e.g. SHELL_PECAN_LEFT_ID 26 and SHELL_PECAN_RIGHT_ID 27.
 * Peanut instead uses BOTTOM 24 and TOP 25, and acorn has a single shell ID, 17.
 */
package com.quarirex.noogranuts.resources;

public interface TexturesNuts {
	final int COMBO_ID = 0;
	final int COMBO_MASTER_ID = 1;
	final int GAS_ID = 2;
	final int GOLDEN_NUT_ACORN_ID = 3;
	final int GOLDEN_SHELL_ACORN_ID = 4;
	final int IRON_NUT_ACORN_ID = 5;
	final int IRON_NUT_PECAN_ID = 6;
	final int NUT_ACORN_ID = 7;
	final int NUT_ALMOND_ID = 8;
	final int NUT_CHESTNUT_ID = 9;
	final int NUT_CRACKER_ID = 10;
	final int NUT_MACADEMIA_ID = 11;
	final int NUT_PEANUT_ID = 12;
	final int NUT_PECAN_ID = 13;
	final int NUT_PISTACHIO_ID = 14;
	final int NUT_WALNUT_ID = 15;
	final int ROTTEN_ID = 16;
	final int SHELL_ACORN_ID = 17;
	final int SHELL_ALMOND_LEFT_ID = 18;
	final int SHELL_ALMOND_RIGHT_ID = 19;
	final int SHELL_CHESTNUT_LEFT_ID = 20;
	final int SHELL_CHESTNUT_RIGHT_ID = 21;
	final int SHELL_MACADEMIA_LEFT_ID = 22;
	final int SHELL_MACADEMIA_RIGHT_ID = 23;
	final int SHELL_PEANUT_BOTTOM_ID = 24;
	final int SHELL_PEANUT_TOP_ID = 25;
	final int SHELL_PECAN_LEFT_ID = 26;
	final int SHELL_PECAN_RIGHT_ID = 27;
	final int SHELL_PISTACHIO_LEFT_ID = 28;
	final int SHELL_PISTACHIO_RIGHT_ID = 29;
	final int SHELL_WALNUT_LEFT_ID = 30;
	final int SHELL_WALNUT_RIGHT_ID = 31;
	final int X_ID = 32;
}
