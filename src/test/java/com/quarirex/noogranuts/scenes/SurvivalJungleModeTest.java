package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.*;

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

	@Test
	public void exploreSurvival() {
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_SURVIVE);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("X scene " + player.activity.mCurrentScene + " dialog " + d + " showing " + (d != null && d.isShowing()));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		player.run(0.5f);
		System.out.println("X after buy " + GameActivity.sBoughtAddRemoval + " latest " + ShadowAlertDialog.getLatestAlertDialog());
		GameActivity.sBoughtAddRemoval = true;
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_SURVIVE);
		GameSurvivelScene game = menu.mGameSurvivelScene;
		System.out.println("X scene " + player.activity.mCurrentScene + " child " + game.getChildScene());
		player.run(0.5f);
		if (game.getChildScene() == game.mMenuSceneInfoTutorial && game.mMenuSceneInfoTutorial != null)
			for (int i = 0; i < 3; i++) player.tapMenuItem(game.mMenuSceneInfoTutorial, GameClassicScene.MENU_NEXT);
		for (int s = 0; s < 30; s++) {
			player.run(5f);
			System.out.println("X t=" + s * 5 + " score " + game.mGameScore.getCurrentScore() + " child " + game.getChildScene() + " hearts " + game.mHearts[0].getCurrentTileIndex() + game.mHearts[1].getCurrentTileIndex() + game.mHearts[2].getCurrentTileIndex());
			if (game.getChildScene() == game.mMenuEndGame && game.mMenuEndGame != null) break;
		}
		System.out.println("X best surv " + player.activity.mGameSettings.getBestScoreSurvival() + " coins " + player.activity.mGameSettings.getNoograStore().getCurrentCoinsBalance());
	}

	@Test
	public void exploreJungle() {
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_JUNGLE);
		GameJungleScene game = menu.mGameJungleScene;
		System.out.println("X scene " + player.activity.mCurrentScene + " child " + game.getChildScene());
		player.run(0.5f);
		if (game.getChildScene() == game.mMenuSceneInfoTutorial && game.mMenuSceneInfoTutorial != null)
			for (int i = 0; i < 3; i++) player.tapMenuItem(game.mMenuSceneInfoTutorial, GameClassicScene.MENU_NEXT);
		for (int s = 0; s < 15; s++) {
			player.run(5f);
			System.out.println("X t=" + s * 5 + " score " + game.mGameScore.getCurrentScore() + " child " + game.getChildScene() + " timer " + game.mGameTimer.getSecondsPassed());
			if (game.getChildScene() == game.mMenuEndGame && game.mMenuEndGame != null) break;
		}
		System.out.println("X best jungle " + player.activity.mGameSettings.getBestScoreJungle() + " classic " + player.activity.mGameSettings.getBestScore());
	}
}
