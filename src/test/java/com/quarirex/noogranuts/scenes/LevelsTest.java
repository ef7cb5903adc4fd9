/*
 * Plays the levels campaign with the steering helpers from ClassicModeTest and checks stars,
 * unlocking and the paid skip. playLevel dismisses a level's help and runs it second by second
 * until the end menu shows. offers tells whether that menu holds an item, and openLevels goes to
 * the level select scene. In settings, a level's stars read -1 before it opens and 0 once it is
 * open without stars. GameActivity.sLevelToReturn is static, so the skip test sets it back to -1
 * when done.
 */
package com.quarirex.noogranuts.scenes;

import static com.quarirex.noogranuts.scenes.ClassicModeTest.catchNuts;
import static com.quarirex.noogranuts.scenes.ClassicModeTest.ended;
import static com.quarirex.noogranuts.scenes.ClassicModeTest.standAside;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.settings.GameSettings;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(GameTestRunner.class)
public class LevelsTest {

	static final int MENU_NEXTLEVEL = GameClassicScene.MENU_NEXTLEVEL;
	/**
	 * The skip is the paid next-level item on the end menu.
	 */
	static final int MENU_SKIP = GameClassicScene.MENU_NEXTLEVEL_PURCHASE;

	/** Dismisses the level's help and plays it to its end, steering under the nuts or not. */
	static void playLevel(GamePlayer player, GameLevelClassicScene game, int index, boolean steer) {
		assertSame(game, player.activity.mCurrentScene);
		assertEquals(index, game.mCurrentLevelIndex);
		player.run(0.1f);
		player.tapMenuItem(game.mMenuSceneLevelHelp, GameClassicScene.MENU_NEXT);
		// At most 90 one-second passes, with ended checked between them.
		for (int s = 0; s < 90 && !ended(game); s++) {
			if (steer) {
				catchNuts(player, game, 1);
			} else {
				standAside(player, game, 1);
			}
		}
		assertTrue(ended(game));
	}

	/** Whether the end menu shows the item with this id. */
	static boolean offers(GameLevelClassicScene game, int id) {
		// Only direct children that are menu items are compared by id.
		for (int i = 0; i < game.mMenuEndGame.getChildCount(); i++) {
			IEntity child = game.mMenuEndGame.getChildByIndex(i);
			if (child instanceof IMenuItem && ((IMenuItem) child).getID() == id) {
				return true;
			}
		}
		return false;
	}

	static LevelsSelectScene openLevels(GamePlayer player) {
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_LEVELS);
		assertSame(menu.mLevelsSelectScene, player.activity.mCurrentScene);
		return menu.mLevelsSelectScene;
	}

	@Test
	public void campaignPlaysEachLevelTypeUnlockingTheNextThenDance() {
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		GameSettings settings = player.activity.mGameSettings;
		LevelsSelectScene levels = openLevels(player);
		assertFalse(levels.mLevels.get(0).isLocked());
		assertTrue(levels.mLevels.get(1).isLocked());
		// Level menu ids start at 1, so tapping 2 while that level is locked stays on the select
		// scene.
		player.tapMenuItem(levels.mMenuScene, 2);
		assertSame(levels, player.activity.mCurrentScene);

		player.tapMenuItem(levels.mMenuScene, 1);
		// Indices 0, 1 and 2 are played by the classic, survival and jungle scenes in that order.
		GameLevelClassicScene[] scenes = { menu.mGameLevelClassicScene, menu.mGameLevelSurvivelScene,
				menu.mGameLevelJungleScene };
		for (int index = 0; index < scenes.length; index++) {
			GameLevelClassicScene game = scenes[index];
			playLevel(player, game, index, true);
			assertTrue(game.mHitsCount > 0);
			// The stars saved equal the run's hits, and the next level opens with 0 stars.
			assertEquals(game.mHitsCount, settings.getLevelStars(index));
			assertEquals(0, settings.getLevelStars(index + 1));
			assertTrue(offers(game, MENU_NEXTLEVEL));
			player.tapMenuItem(game.mMenuEndGame, MENU_NEXTLEVEL);
		}
		// Next level from the last of the three leads to the dance scene.
		assertSame(menu.mGameDanceScene, player.activity.mCurrentScene);

		player.activity.onBackPressed();
		openLevels(player);
		assertFalse(levels.mLevels.get(2).isLocked());
		// Back on the select scene, the third level is open and the first shows its saved stars.
		assertEquals(settings.getLevelStars(0), levels.mLevels.get(0).mStarsCount);
	}

	@Test
	public void failedLevelOffersASkipFor25Plus30CoinsPerIndex() {
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		GameSettings settings = player.activity.mGameSettings;
		// Opens the second level (index 1) without stars so it can be chosen.
		settings.setLevelStars(1, 0);
		LevelsSelectScene levels = openLevels(player);
		player.tapMenuItem(levels.mMenuScene, 2);
		GameLevelClassicScene game = menu.mGameLevelSurvivelScene;
		// Standing aside scores no hits, so there is no next-level item and no stars.
		playLevel(player, game, 1, false);
		assertFalse(offers(game, MENU_NEXTLEVEL));
		assertEquals(0, settings.getLevelStars(1));

		player.tapMenuItem(game.mMenuEndGame, MENU_SKIP);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The price for index 1 is 25 + 30 × 1 = 55.
		assertEquals("Use 55 Noogra Coins to skip this level?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		player.run(0.1f);
		// With no coins, the confirm leads to the store and remembers index 1 to return to; the
		// third level stays at -1.
		assertSame(menu.mGameStoreMenuScene, player.activity.mCurrentScene);
		assertEquals(1, GameActivity.sLevelToReturn);
		assertEquals(-1, settings.getLevelStars(2));

		// 100 coins then pay for the skip: 100 − 55 = 45, the third level opens with 0 stars and
		// the jungle scene starts at index 2.
		settings.getNoograStore().addCoins(100);
		player.activity.onBackPressed();
		assertSame(levels, player.activity.mCurrentScene);
		player.tapMenuItem(levels.mMenuScene, 2);
		playLevel(player, game, 1, false);
		player.tapMenuItem(game.mMenuEndGame, MENU_SKIP);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		player.run(0.1f);
		assertEquals(45, settings.getNoograStore().getCurrentCoinsBalance());
		assertEquals(0, settings.getLevelStars(2));
		assertSame(menu.mGameLevelJungleScene, player.activity.mCurrentScene);
		assertEquals(2, menu.mGameLevelJungleScene.mCurrentLevelIndex);
		// Resets the static so it does not carry into later tests.
		GameActivity.sLevelToReturn = -1;
	}

	@Test
	public void starsKeepTheBestRunAndUnlockTheNextLevelOnce() {
		GamePlayer player = new GamePlayer();
		GameSettings settings = player.activity.mGameSettings;
		player.tapMenuItem(openLevels(player).mMenuScene, 1);
		GameLevelClassicScene game = player.activity.mGameMenuScene.mGameLevelClassicScene;

		// endGame is called directly: 0 hits save no stars and leave the next level unopened.
		game.mHitsCount = 0;
		game.endGame();
		assertEquals(-1, settings.getLevelStars(0));
		assertEquals(-1, settings.getLevelStars(1));
		// 2 hits save 2 stars and open level index 1 with 0.
		game.mHitsCount = 2;
		game.endGame();
		assertEquals(2, settings.getLevelStars(0));
		assertEquals(0, settings.getLevelStars(1));
		settings.setLevelStars(1, 3);
		// A worse run of 1 hit keeps the best of 2.
		game.mHitsCount = 1;
		game.endGame();
		assertEquals(2, settings.getLevelStars(0));
		// 3 hits beat it, and the 3 set on the next level above is not reset to 0, so the next
		// level is opened only once.
		game.mHitsCount = 3;
		game.endGame();
		assertEquals(3, settings.getLevelStars(0));
		assertEquals(3, settings.getLevelStars(1));
	}
}
