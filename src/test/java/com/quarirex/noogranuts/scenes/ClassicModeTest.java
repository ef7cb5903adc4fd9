package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.*;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ClassicModeTest {

	static AnimatedSprite lowestNut(IEntity e, AnimatedSprite best) {
		for (int i = 0; i < e.getChildCount(); i++) {
			IEntity c = e.getChildByIndex(i);
			if (c instanceof AnimatedSprite && c.isVisible() && (best == null || c.getY() > best.getY())) {
				best = (AnimatedSprite) c;
			}
			best = lowestNut(c, best);
		}
		return best;
	}

	static void catchNuts(GamePlayer p, GameClassicScene g, float seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			AnimatedSprite nut = lowestNut(g.mLayerFalling, null);
			if (nut != null && g.mPlayer != null) {
				g.mPlayer.setPosition(nut.getX() + nut.getWidthScaled() / 2, ((IEntity) g.mPlayer.mSpriteHeadP).getY());
			}
			p.run(0.1f);
		}
	}

	@Test
	public void explore() {
		long t0 = System.currentTimeMillis();
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_CLASSIC);
		GameClassicScene game = menu.mGameScene;
		player.run(0.5f);
		for (int i = 0; i < 3; i++) {
			player.tapMenuItem(game.mMenuSceneInfoTutorial, GameClassicScene.MENU_NEXT);
		}
		System.out.println("X child after tutorial " + game.getChildScene() + " ms " + (System.currentTimeMillis() - t0));
		player.run(3f);
		catchNuts(player, game, 10);
		System.out.println("X score " + game.mGameScore.getCurrentScore() + " timer " + game.mGameTimer.getSecondsPassed() + " ms " + (System.currentTimeMillis() - t0));
		player.tap(game.mPauseButtonHUD.mPauseButton, game.mPauseButtonHUD.mPauseButton.getWidth(), game.mPauseButtonHUD.mPauseButton.getHeight());
		player.run(1f);
		System.out.println("X after pause child " + game.getChildScene() + " menu " + game.mMenuScene + " timer " + game.mGameTimer.getSecondsPassed());
		Object pl = game.mPlayer;
		player.tapMenuItem(game.mMenuScene, GameClassicScene.MENU_CANCEL);
		System.out.println("X right after tap child " + game.getChildScene() + " timer " + game.mGameTimer.getSecondsPassed() + " score " + game.mGameScore.getCurrentScore() + " same player " + (pl == game.mPlayer));
		player.run(1f);
		System.out.println("X after resume child " + game.getChildScene() + " timer " + game.mGameTimer.getSecondsPassed());
		player.run(55f);
		System.out.println("X after 55 child " + game.getChildScene() + " end " + game.mMenuEndGame + " tick " + game.mTickIsPlaying + " timer " + game.mGameTimer.getSecondsPassed() + " ms " + (System.currentTimeMillis() - t0));
		System.out.println("X best " + player.activity.mGameSettings.getBestScore() + " score " + game.mGameScore.getCurrentScore());
		player.tapMenuItem(game.mMenuEndGame, GameClassicScene.MENU_RESTART);
		player.run(3f);
		System.out.println("X after retry child " + game.getChildScene() + " score " + game.mGameScore.getCurrentScore() + " timer " + game.mGameTimer.getSecondsPassed());
	}
}
