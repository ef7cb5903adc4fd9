/*
 * Tests for the survival and jungle modes, reusing ClassicModeTest's startMode, runUntil and
 * ended. tapLockedSurvival taps survival on the select scene and expects to stay there with a new
 * unlock dialog showing. Survival opens only once the static GameActivity.sBoughtAddRemoval flag
 * is true. The run tests play until the mode ends, then check that hearts, best scores and coins
 * were written to the mode's own settings.
 */
package com.quarirex.noogranuts.scenes;

import static com.quarirex.noogranuts.scenes.ClassicModeTest.ended;
import static com.quarirex.noogranuts.scenes.ClassicModeTest.runUntil;
import static com.quarirex.noogranuts.scenes.ClassicModeTest.startMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.activities.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(GameTestRunner.class)
public class SurvivalJungleModeTest {

	/** Taps Survival; returns the unlock dialog it shows while the mode stays locked. */
	static AlertDialog tapLockedSurvival(GamePlayer player, AlertDialog previous) {
		GameSelectScene select = player.activity.mGameMenuScene.mGameSelectScene;
		player.tapMenuItem(select.mMenuScene, GameSelectScene.MENU_START_GAME_SURVIVE);
		// A locked mode must not change scenes. The dialog must be new, not the one from the
		// previous tap, so a stale dialog cannot pass.
		assertSame(select, player.activity.mCurrentScene);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(previous, dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void survivalStaysLockedUntilItsConditionHolds() {
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);

		AlertDialog dialog = tapLockedSurvival(player, null);
		// The positive button starts the purchase path without completing it, so the removal flag
		// stays false and the mode stays locked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		player.run(0.1f);
		assertFalse(GameActivity.sBoughtAddRemoval);

		dialog = tapLockedSurvival(player, dialog);
		// The neutral button marks that likes should be checked on resume. After going back and
		// returning, no like has been confirmed, so the mode is still locked.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		player.run(0.1f);
		assertTrue(player.activity.mCheckLikesOnResume);
		player.activity.onBackPressed();
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.run(0.5f);
		assertFalse(player.activity.mUserLikesNoograPage);

		tapLockedSurvival(player, dialog);
		// Setting the static flag alone is enough for the next tap to open the survival scene.
		GameActivity.sBoughtAddRemoval = true;
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_SURVIVE);
		assertSame(menu.mGameSurvivelScene, player.activity.mCurrentScene);
	}

	@Test
	public void survivalRunEndsWhenTheLivesRunOutWithCoinsAndBest() {
		GamePlayer player = new GamePlayer();
		GameActivity.sBoughtAddRemoval = true;
		GameSurvivelScene game = (GameSurvivelScene) startMode(player, GameSelectScene.MENU_START_GAME_SURVIVE);
		assertEquals(3, game.mHearts.length);
		// Starting from 7500 points gives the best score and the coins a known lower bound.
		game.mGameScore.increaseBy(7500);

		runUntil(player, () -> ended(game), 150);
		// Tile 1 on every one of the three hearts shows all lives lost.
		for (int i = 0; i < game.mHearts.length; i++) {
			assertEquals(1, game.mHearts[i].getCurrentTileIndex());
		}
		// The best is the score at death; a nut still falling on the head may add to the score after.
		int best = player.activity.mGameSettings.getBestScoreSurvival();
		assertTrue(best >= 7500 && best <= game.mGameScore.getCurrentScore());
		assertEquals(-1, player.activity.mGameSettings.getBestScore());
		// Coins are the survival best divided by 750, rounded down: a best of 7500 gives 10 coins.
		// The classic best stays at its unset value of -1.
		assertEquals(best / 750, player.activity.mGameSettings.getNoograStore().getCurrentCoinsBalance());
	}

	@Test
	public void jungleRockBallEndsTheRunWithTheJungleBest() {
		GamePlayer player = new GamePlayer();
		GameJungleScene game = (GameJungleScene) startMode(player, GameSelectScene.MENU_START_GAME_JUNGLE);
		// The jungle run must contain the rock ball, which ends it before 40 seconds on the game
		// timer. The best score is stored under jungle and not under classic.
		assertTrue(game.mRockBall != null);

		runUntil(player, () -> ended(game), 45);
		assertTrue(game.mGameTimer.getSecondsPassed() < 40);
		int best = player.activity.mGameSettings.getBestScoreJungle();
		assertTrue(best >= 0 && best <= game.mGameScore.getCurrentScore());
		assertEquals(-1, player.activity.mGameSettings.getBestScore());
	}
}
