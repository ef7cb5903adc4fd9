/*
 * Checks when the banner ad is shown: visible on the main menu, hidden once a classic round
 * starts, and shown again on the pause menu unless ad removal has been bought. Both tests start
 * the round through startClassicGame, which taps through the menus.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.activities.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class AdsTest {

	@After
	public void unpaid() {
		// The flag is static, so it is reset after every test to keep one test's purchase out of
		// the next.
		GameActivity.sBoughtAddRemoval = false;
	}

	@Test
	public void menuShowsAppLovinBannerPlayHidesItPauseShowsIt() {
		GamePlayer player = new GamePlayer();
		View banner = player.activity.mAdView;
		assertEquals(View.VISIBLE, banner.getVisibility());
		View ad = ((ViewGroup) banner).getChildAt(0);
		assertTrue(ad instanceof AppLovinAdView && ((ViewGroup) ad).getChildCount() == 1);

		GameClassicScene game = startClassicGame(player);
		assertEquals(View.GONE, banner.getVisibility());
		// Back during play opens the pause menu as the game scene's child scene, checked below.
		player.activity.onBackPressed();
		player.run(1);
		assertSame(game.mMenuScene, game.getChildScene());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void adRemovalKeepsBannerHiddenOnPause() {
		GamePlayer player = new GamePlayer();
		// Set once the menu is already showing, so only the round and its pause see the purchase.
		GameActivity.sBoughtAddRemoval = true;
		GameClassicScene game = startClassicGame(player);
		player.activity.onBackPressed();
		player.run(1);
		assertSame(game.mMenuScene, game.getChildScene());
		assertEquals(View.GONE, player.activity.mAdView.getVisibility());
	}

	private static GameClassicScene startClassicGame(GamePlayer player) {
		// The first round of a new install opens the tutorial; this one is not the first.
		player.activity.mGameSettings.isFirstRun();
		GameMenuScene menu = player.activity.mGameMenuScene;
		// Start, then Classic on the game-select menu, then three seconds for the scene switch
		// before the current scene is checked.
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_CLASSIC);
		player.run(3);
		assertSame(menu.mGameScene, player.activity.mCurrentScene);
		return menu.mGameScene;
	}
}
