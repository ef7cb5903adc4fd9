/*
 * Drives the classic mode through a GamePlayer, frame by frame, to check scoring, the closing
 * countdown, the pause menu and the coins paid at the end of a round. startMode is how every test
 * here gets into play: it taps from the main menu into a mode and pages past the tutorial.
 * catchNuts and standAside then move the squirrel before each 1/60 s frame. catchNuts uses
 * lowestNut to walk the falling layer for a nut to aim at and for rocks to avoid. LevelsTest also
 * calls these static helpers, so their step sizes set its timing too.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.activities.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ClassicModeTest {

	/** Menu, Play, the mode's button; pages through the first-run tutorial and lets the camera come down. */
	static GameClassicScene startMode(GamePlayer player, int modeId) {
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, modeId);
		GameClassicScene game = (GameClassicScene) player.activity.mCurrentScene;
		// A tenth of a second lets the scene open its tutorial as a child scene before the check
		// below.
		player.run(0.1f);
		assertSame(game.mMenuSceneInfoTutorial, game.getChildScene());
		// Three next taps take the tutorial through its pages; the 2.5 s after them let play begin
		// before the caller starts steering.
		for (int page = 0; page < 3; page++) {
			player.tapMenuItem(game.mMenuSceneInfoTutorial, GameClassicScene.MENU_NEXT);
		}
		player.run(2.5f);
		return game;
	}

	/** The lowest nut still above pY; the rocks are gathered on the way. */
	static AnimatedSprite lowestNut(IEntity entity, float pY, AnimatedSprite lowest, GameClassicScene game, List<Sprite> rocks) {
		// Walks the whole entity tree depth first, passing the best nut found so far into each
		// recursive call so that nuts at any depth compete.
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			// A nut is any visible animated sprite with Y under pY, and the greatest such Y wins:
			// with pY 400, nuts at 120 and 310 give the one at 310, and one at 420 is ignored.
			if (child instanceof AnimatedSprite && child.isVisible() && child.getY() < pY
					&& (lowest == null || child.getY() > lowest.getY())) {
				lowest = (AnimatedSprite) child;
			} else if (child instanceof Sprite && child.isVisible()
					&& (((Sprite) child).getTextureRegion() == game.mGameTextures.mTextureRegionRedRock
					|| ((Sprite) child).getTextureRegion() == game.mGameTextures.mTextureRegionGrayRock)) {
				rocks.add((Sprite) child);
			}
			// Recursion goes into every child, including the nut or rock just matched.
			lowest = lowestNut(child, pY, lowest, game, rocks);
		}
		return lowest;
	}

	/** Keeps the squirrel's head under the lowest nut and out from under rocks, frame by frame. */
	static void catchNuts(GamePlayer player, GameClassicScene game, float seconds) {
		// Sixty frames per simulated second, and the squirrel is placed before each frame so the
		// engine steps from the new spot.
		for (int i = 0; i < seconds * 60; i++) {
			// While there is no squirrel the frame still runs, so time passes without steering.
			if (game.mPlayer != null) {
				IEntity head = (IEntity) game.mPlayer.mSpriteHeadP;
				List<Sprite> rocks = new ArrayList<Sprite>();
				AnimatedSprite nut = lowestNut(game.mLayerFalling, head.getY(), null, game, rocks);
				// Aims at the nut's centre; with no nut, the target is the head's X plus 29.
				float x = nut != null ? nut.getX() + nut.getWidthScaled() / 2 : head.getX() + 29;
				for (Sprite rock : rocks) {
					float rockX = rock.getX() + rock.getWidthScaled() / 2;
					// A rock whose centre is within 100 of the target pushes the target to 100 on
					// the near side: target 200 with a rock at 250 gives 150. Rocks are checked
					// once, in list order, so a later rock can move the target again.
					if (Math.abs(rockX - x) < 100) {
						x = rockX + (x < rockX ? -100 : 100);
					}
				}
				// Only X is steered; the head's current Y is passed back unchanged.
				game.mPlayer.setPosition(x, head.getY());
			}
			player.run(1 / 60f);
		}
	}

	/** Keeps the squirrel aside, left of where nuts fall, every frame for these seconds, so it catches nothing. */
	static void standAside(GamePlayer player, GameClassicScene game, float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			// Y is read from the head each frame, so only X is pinned at 30.
			game.mPlayer.setPosition(30, ((IEntity) game.mPlayer.mSpriteHeadP).getY());
			player.run(1 / 60f);
		}
	}

	static boolean ended(GameClassicScene game) {
		// The null check matters: with no end menu built yet and no child scene, the comparison
		// alone would be null == null and report an end.
		return game.mMenuEndGame != null && game.getChildScene() == game.mMenuEndGame;
	}

	/** Lets the game run until done holds, for at most maxSeconds. */
	static void runUntil(GamePlayer player, BooleanSupplier done, float maxSeconds) {
		// Polls in half-second steps, so it can run up to 0.5 s past the moment done turns true;
		// maxSeconds 40 means at most 80 steps. The final assert fails the test on a timeout.
		for (float s = 0; s < maxSeconds && !done.getAsBoolean(); s += 0.5f) {
			player.run(0.5f);
		}
		assertTrue(done.getAsBoolean());
	}

	static void tapPause(GamePlayer player, GameClassicScene game) {
		Sprite button = game.mPauseButtonHUD.mPauseButton;
		// Taps at the point given by the button's width and height, then gives the pause menu a
		// second to show.
		player.tap(button, button.getWidth(), button.getHeight());
		player.run(1);
	}

	@Test
	public void classicRoundScoresCountsDownAndEndsWithTheBest() {
		GamePlayer player = new GamePlayer();
		GameClassicScene game = startMode(player, GameSelectScene.MENU_START_GAME_CLASSIC);
		assertEquals(GameClassicScene.class, game.getClass());

		// Twenty seconds of steering must have caught at least one nut.
		catchNuts(player, game, 20);
		assertTrue(game.mGameScore.getCurrentScore() > 0);
		// The ticking starts near the end of the round: by then the timer has passed 50 s and no
		// menu is open.
		runUntil(player, () -> game.mTickIsPlaying, 40);
		assertNull(game.getChildScene());
		assertTrue(game.mGameTimer.getSecondsPassed() >= 50);

		// Up to 11 more seconds for time up, and the ticking stops with it.
		runUntil(player, () -> ended(game), 11);
		assertFalse(game.mTickIsPlaying);
		// The score shown and saved is the one at time up; a nut still falling may add to it after.
		int score = game.mScoreToPost;
		assertTrue(score > 0 && score <= game.mGameScore.getCurrentScore());
		// Both the best score in settings and the long stored in the games preferences must equal
		// the posted score.
		assertEquals(score, player.activity.mGameSettings.getBestScore());
		assertEquals(score, player.activity.getSharedPreferences("games", Context.MODE_PRIVATE)
				.getLong("YOUR_LEADERBOARD_ID", -1));

		player.tapMenuItem(game.mMenuEndGame, GameClassicScene.MENU_QUIT);
		assertSame(player.activity.mGameMenuScene, player.activity.mCurrentScene);
	}

	@Test
	public void pauseMenuResumesRestartsAndQuits() {
		GamePlayer player = new GamePlayer();
		GameClassicScene game = startMode(player, GameSelectScene.MENU_START_GAME_CLASSIC);
		// Five seconds of play give the timer a nonzero value to freeze.
		player.run(5);

		tapPause(player, game);
		assertSame(game.mMenuScene, game.getChildScene());
		float paused = game.mGameTimer.getSecondsPassed();
		// Two seconds paused must leave the timer exactly where it was, with zero tolerance.
		player.run(2);
		assertEquals(paused, game.mGameTimer.getSecondsPassed(), 0);

		player.tapMenuItem(game.mMenuScene, GameClassicScene.MENU_CANCEL);
		player.run(1);
		assertNull(game.getChildScene());
		assertTrue(game.mGameTimer.getSecondsPassed() > paused);

		// Restart must build a new squirrel and zero the timer, checked before any frame runs.
		Object squirrel = game.mPlayer;
		tapPause(player, game);
		player.tapMenuItem(game.mMenuScene, GameClassicScene.MENU_RESTART);
		assertNotSame(squirrel, game.mPlayer);
		assertEquals(0, game.mGameTimer.getSecondsPassed(), 0);
		player.run(3);
		assertNull(game.getChildScene());

		tapPause(player, game);
		player.tapMenuItem(game.mMenuScene, GameClassicScene.MENU_QUIT);
		assertSame(player.activity.mGameMenuScene, player.activity.mCurrentScene);
	}

	@Test
	public void coinsAreOnePer2000PointsTripledWhenPaidAndCapped() {
		GamePlayer player = new GamePlayer();
		GameClassicScene game = startMode(player, GameSelectScene.MENU_START_GAME_CLASSIC);
		// 9000 points give 4 coins (9000 / 2000, rounded down) and 12 when tripled. 300000 would
		// give 150, yet the round pays only 100.
		int[] points = { 9000, 9000, 300000 };
		int[] coins = { 4, 12, 100 };
		int balance = 0;
		for (int round = 0; round < 3; round++) {
			// Round 0 runs with the flag off and rounds 1 and 2 with it on, and that flag is what
			// triples the award.
			GameActivity.sBoughtAddRemoval = round > 0;
			game.mGameScore.increaseBy(points[round]);
			// The squirrel stands aside, so the round scores just these points.
			for (int half = 0; half < 130 && !ended(game); half++) {
				standAside(player, game, 0.5f);
			}
			assertTrue(ended(game));
			assertEquals(points[round], game.mGameScore.getCurrentScore());
			// The balance adds up over rounds: 4, then 16, then 116.
			balance += coins[round];
			assertEquals(balance, player.activity.mGameSettings.getNoograStore().getCurrentCoinsBalance());
			// Restarts from the end menu and waits three seconds for the next round before adding
			// its points.
			player.tapMenuItem(game.mMenuEndGame, GameClassicScene.MENU_RESTART);
			player.run(3);
		}
	}
}
