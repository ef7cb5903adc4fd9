/*
 * Checks start-up and the main menu. The splash gives way to the menu inside one Flurry session, a
 * menu item opens its scene and back returns from it, and the sound and music toggles still hold
 * when a new GamePlayer starts.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class GameStartTest {

	@Test
	public void gameStartsWithSplashThenMenuInAFlurrySession() {
		// Sessions are counted from the value before start-up: the launch opens one and the pause
		// then stop closes it.
		int sessions = FlurryAgent.sOpenSessions;
		GamePlayer player = new GamePlayer(0);
		assertEquals(sessions + 1, FlurryAgent.sOpenSessions);
		assertTrue(player.activity.mCurrentScene instanceof GameSplashScene);
		// Within 1.2 s the splash is replaced by the menu.
		player.run(1.2f);
		assertTrue(player.activity.mCurrentScene instanceof GameMenuScene);
		assertSame(player.activity.mCurrentScene, player.scene());
		assertTrue(player.activity.getEngine().isRunning());
		player.controller.pause().stop();
		assertEquals(sessions, FlurryAgent.sOpenSessions);
	}

	@Test
	public void menuItemLeadsToItsSceneAndBack() {
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_TROPHY);
		assertTrue(player.activity.mCurrentScene instanceof GameAchievementScene);
		player.activity.onBackPressed();
		player.run(0.5f);
		assertSame(menu, player.activity.mCurrentScene);
	}

	@Test
	public void soundAndMusicTogglesPersist() {
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_TOGGLE_SOUND);
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_TOGGLE_MUSIC);
		// After one tap each, both toggles show tile 1, which goes with the flags being off.
		assertEquals(1, menu.mToggleSoundMenuItem.getCurrentTileIndex());
		assertEquals(1, menu.mToggleMusicMenuItem.getCurrentTileIndex());

		// A second GamePlayer reads the stored settings: both flags are off and its sound toggle
		// starts on tile 1.
		GamePlayer restarted = new GamePlayer();
		GameSettings settings = restarted.activity.mGameSettings;
		assertFalse(settings.getEnableSound());
		assertFalse(settings.getEnableMusic());
		assertEquals(1, restarted.activity.mGameMenuScene.mToggleSoundMenuItem.getCurrentTileIndex());
		assertFalse(restarted.activity.mGameSounds.mTitleMusic.isPlaying() && settings.getEnableMusic());
	}
}
