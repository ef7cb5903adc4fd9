package com.quarirex.noogranuts.settings;

/**
 * Game constants. A nut's score table is indexed by its hit count, and its length is the number
 * of hits before the nut becomes edible. Every value has a score sprite (GameTextures.getScoreSprite),
 * and so does its double, which the four-in-the-air bonus awards.
 */
public class GameConfig {

	public static final int[] ACORN_SCORE = { 5, 10, 15 };
	public static final int[] ALMOND_SCORE = { 10, 15, 25 };
	public static final int[] CHESTNUT_SCORE = { 5, 10, 15, 25 };
	public static final int[] GOLDEN_ACORN_SCORE = { 25, 50, 100 };
	public static final int[] MACADEMIA_SCORE = { 10, 15, 25, 50 };
	public static final int[] PEANUT_SCORE = { 5, 10, 15 };
	public static final int[] PECAN_SCORE = { 10, 15, 25, 50 };
	public static final int[] PISTACHIO_SCORE = { 15, 25, 50 };
	public static final int[] WALNUT_SCORE = { 5, 10, 15, 25 };

	/**
	 * Coin price of each hat, by hat id (GameTextures.mHatsRegions). Hat 0 is no hat and is free.
	 */
	public static final int[] HAT_PRICES = { 0, 150, 500, 50, 200, 150, 250, 300, 50, 250, 350, 75, 200, 200, 250,
			75, 100 };

	public static final String FLURRY_END_GAME_FACEBOOK = "End Game Facebook";
}
