package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.settings.GameConfig;
import com.quarirex.noogranuts.settings.NoograStoreInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(GameTestRunner.class)
public class HatsShopTest {

	@Test
	public void explore() {
		GamePlayer player = new GamePlayer();
		NoograStoreInterface store = player.activity.mGameSettings.getNoograStore();
		System.out.println("balance " + store.getCurrentCoinsBalance());
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_HATS);
		GameHatsSelectScene hats = menu.mGameHatsSelectScene;
		System.out.println("scene " + player.activity.mCurrentScene);
		player.run(0.5f);
		System.out.println("dialog " + ShadowAlertDialog.getLatestAlertDialog());
		player.tapMenuItem(hats.mMenuScene, 2);
		System.out.println("lastId " + hats.mLastId + " buy " + hats.mBuyButton.isVisible() + " price " + hats.mPriceInfo.getCurrentScore());
	}
}
