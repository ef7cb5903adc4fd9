package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.*;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class LevelsTest {

	void play(GamePlayer player, GameLevelClassicScene game, boolean steer) {
		System.out.println("X scene " + player.activity.mCurrentScene + " child " + game.getChildScene() + " level " + game.mCurrentLevelIndex + " help " + game.mMenuSceneLevelHelp);
		player.run(0.5f);
		player.tapMenuItem(game.mMenuSceneLevelHelp, 2);
		for (int s = 0; s < 60; s++) {
			if (steer) ClassicModeTest.catchNuts(player, game, 1f); else player.run(1f);
			if (false) System.out.println("X t=" + s + " score " + game.mGameScore.getCurrentScore() + " hits " + game.mHitsCount + " child " + game.getChildScene() + " falling " + game.mFallingObjectsContainer.getFallingCount());
			if (game.getChildScene() == game.mMenuEndGame && game.mMenuEndGame != null) break;
		}
		System.out.println("X stars " + player.activity.mGameSettings.getLevelStars(0) + "," + player.activity.mGameSettings.getLevelStars(1) + "," + player.activity.mGameSettings.getLevelStars(2) + " mStars " + game.mStars);
		if (game.mMenuEndGame != null)
		for (int i = 0; i < game.mMenuEndGame.getChildCount(); i++) {
			IEntity c = game.mMenuEndGame.getChildByIndex(i);
			if (c instanceof org.andengine.entity.scene.menu.item.IMenuItem) System.out.println("X item " + ((org.andengine.entity.scene.menu.item.IMenuItem) c).getID());
		}
	}

	@Test
	public void explore() {
	  for (int k = 0; k < 6; k++) {
		GamePlayer player = new GamePlayer();
		for (int i = 0; i < 3; i++) player.activity.mGameSettings.setLevelStars(i, -1);
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_LEVELS);
		player.tapMenuItem(menu.mLevelsSelectScene.mMenuScene, 1);
		GameLevelClassicScene game = menu.mGameLevelClassicScene;
		play(player, game, true);
		player.tapMenuItem(game.mMenuEndGame, 8);
		player.run(0.5f);
		GameLevelClassicScene g2 = menu.mGameLevelSurvivelScene;
		play(player, g2, true);
		player.tapMenuItem(g2.mMenuEndGame, 8);
		player.run(0.5f);
		GameLevelClassicScene g3 = menu.mGameLevelJungleScene;
		play(player, g3, true);
		player.tapMenuItem(g3.mMenuEndGame, 8);
		player.run(0.5f);
		System.out.println("X final scene " + player.activity.mCurrentScene);
	  }
	}
}
