/*
 * Checks the hat shop: previewing a hat, buying it with coins, the buy-coins dialog shown when
 * coins fall short, and wearing the hat in a game. openShop taps from the main menu to the shop
 * scene. wears looks for the hat's texture region among the children of a Player's head sprite.
 * The last test works on the store and the settings directly, and a fresh GamePlayer at its end
 * shows that the purchase and the balance are kept.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.objects.physics.player.Player;
import com.quarirex.noogranuts.settings.GameConfig;
import com.quarirex.noogranuts.settings.GameSettings;
import com.quarirex.noogranuts.settings.NoograStoreInterface;

import java.util.Arrays;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(GameTestRunner.class)
public class HatsShopTest {

	/**
	 * Shop item id of the hat used in every test. Its price is 500, since buying it out of 600
	 * coins leaves 100.
	 */
	static final int KING = 2;

	@Test
	public void hatIsPreviewedBoughtWithCoinsAndWornInPlay() {
		GamePlayer player = new GamePlayer();
		NoograStoreInterface store = player.activity.mGameSettings.getNoograStore();
		store.addCoins(600);
		GameHatsSelectScene shop = openShop(player);
		// Opening the shop shows a dialog titled Hat shop.
		assertEquals("Hat shop", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(600, shop.mCoinsCount.getCurrentScore());

		// Tapping a hat only previews it: the shop's squirrel wears it, and the price and the buy
		// button show.
		player.tapMenuItem(shop.mMenuScene, KING);
		assertTrue(wears(player, shop.mPlayer, KING));
		assertEquals(GameConfig.HAT_PRICES[KING], shop.mPriceInfo.getCurrentScore());
		assertTrue(shop.mBuyButton.isVisible());

		// While the buy button is up, MENU_USE buys the hat: 600 − 500 leaves 100, and the use
		// button replaces the buy button.
		player.tapMenuItem(shop.mMenuScene, GameHatsSelectScene.MENU_USE);
		assertTrue(store.isHatPruchased(KING));
		assertEquals(100, store.getCurrentCoinsBalance());
		assertEquals(100, shop.mCoinsCount.getCurrentScore());
		assertTrue(shop.mUseButton.isVisible() && !shop.mBuyButton.isVisible());

		// A second MENU_USE wears the bought hat and returns to the main menu, with hat id 2
		// saved.
		player.tapMenuItem(shop.mMenuScene, GameHatsSelectScene.MENU_USE);
		GameMenuScene menu = player.activity.mGameMenuScene;
		assertSame(menu, player.activity.mCurrentScene);
		assertEquals(KING, player.activity.mGameSettings.getHatId());

		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_CLASSIC);
		GameClassicScene game = menu.mGameScene;
		assertSame(game, player.activity.mCurrentScene);
		// A new classic game puts the saved hat on its squirrel.
		assertTrue(wears(player, game.mPlayer, KING));
		assertEquals(2, game.mMiniPlayer.length);
	}

	@Test
	public void tooFewCoinsOpenTheBuyCoinsDialogWhosePaidPackBuysTheHat() throws Exception {
		GamePlayer player = new GamePlayer();
		// Shared with the billing helper: the first pass declines to pay and the second pays.
		boolean[] paid = { false };
		List<String> asked = StoreAndOptionsTest.billing(player, paid);
		NoograStoreInterface store = player.activity.mGameSettings.getNoograStore();
		// One coin short of the price, so MENU_USE opens the not-enough-coins dialog instead of
		// buying.
		store.addCoins(GameConfig.HAT_PRICES[KING] - 1);
		GameHatsSelectScene shop = openShop(player);
		player.tapMenuItem(shop.mMenuScene, KING);
		for (boolean pays : new boolean[] { false, true }) {
			paid[0] = pays;
			player.tapMenuItem(shop.mMenuScene, GameHatsSelectScene.MENU_USE);
			player.run(0.1f);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Not enough coins", shadowOf(dialog).getTitle());
			assertFalse(store.isHatPruchased(KING));
			// Item 1 of the dialog asks for the 500-coin pack. Both passes ask, but only the paid
			// one adds coins: price − 1 + 500 = price + 499.
			shadowOf(dialog).clickOnItem(1);
			player.run(0.1f);
		}
		assertEquals(Arrays.asList(GameActivity.SKU_500_COINS, GameActivity.SKU_500_COINS), asked);
		assertEquals(GameConfig.HAT_PRICES[KING] + 499, store.getCurrentCoinsBalance());
		assertEquals(GameConfig.HAT_PRICES[KING] + 499, shop.mCoinsCount.getCurrentScore());

		// Now the hat is bought and 499 coins remain.
		player.tapMenuItem(shop.mMenuScene, GameHatsSelectScene.MENU_USE);
		assertTrue(store.isHatPruchased(KING));
		assertEquals(499, store.getCurrentCoinsBalance());
	}

	@Test
	public void pricesOwnershipAndTheWornHatFollowTheStore() {
		GamePlayer player = new GamePlayer();
		GameSettings settings = player.activity.mGameSettings;
		NoograStoreInterface store = settings.getNoograStore();
		// With no coins, the hat cannot be bought.
		assertFalse(store.purchaseHat(KING));
		store.addCoins(GameConfig.HAT_PRICES[KING]);
		// An unbought hat is not kept as the worn one, so the id stays 0.
		settings.setHatId(KING);
		assertEquals(0, settings.getHatId());
		// Hat 0 cannot be bought, even with enough coins.
		assertFalse(store.purchaseHat(0));

		assertTrue(store.purchaseHat(KING));
		assertEquals(0, store.getCurrentCoinsBalance());
		store.addCoins(GameConfig.HAT_PRICES[KING]);
		// An owned hat is not bought twice, and the coins stay.
		assertFalse(store.purchaseHat(KING));
		assertEquals(GameConfig.HAT_PRICES[KING], store.getCurrentCoinsBalance());
		// Taking one more coin than the balance leaves the balance as it was.
		store.removeCoins(GameConfig.HAT_PRICES[KING] + 1);
		assertEquals(GameConfig.HAT_PRICES[KING], store.getCurrentCoinsBalance());

		// A new GamePlayer reads the same store, so ownership and balance persist.
		NoograStoreInterface restarted = new GamePlayer().activity.mGameSettings.getNoograStore();
		assertTrue(restarted.isHatPruchased(KING));
		assertEquals(GameConfig.HAT_PRICES[KING], restarted.getCurrentCoinsBalance());
	}

	private static GameHatsSelectScene openShop(GamePlayer player) {
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_HATS);
		player.run(0.2f);
		assertSame(menu.mGameHatsSelectScene, player.activity.mCurrentScene);
		return menu.mGameHatsSelectScene;
	}

	private static boolean wears(GamePlayer player, Player wearer, int hat) {
		// Only the head's direct children are checked, matching by texture region identity.
		IEntity head = wearer.getHeadSprite();
		for (int i = 0; i < head.getChildCount(); i++) {
			IEntity child = head.getChildByIndex(i);
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion()
					== player.activity.mGameTextures.mHatsRegions[hat]) {
				return true;
			}
		}
		return false;
	}
}
