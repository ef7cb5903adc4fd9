/*
 * Tests for the coin store and the options screen, driven through GamePlayer taps and short runs.
 * billing swaps the activity's private billing service by reflection for a subclass that records
 * each SKU asked for. That subclass reads the shared paid flag on every call, so a test can switch
 * a purchase from unpaid to paid after installing it. accelerometer registers a sensor on
 * Robolectric's sensor manager. tilt sends one fixed reading to the registered listeners and
 * returns the player's horizontal speed, so control type and sensitivity can be checked by whether
 * the engine listens and by how fast the player moves.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.vending.billing.BillingService;
import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.settings.GameSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.scene.menu.MenuScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(GameTestRunner.class)
public class StoreAndOptionsTest {

	@Test
	public void coinPacksGoToBillingWhichAddsCoinsOnlyWhenPaid() throws Exception {
		GamePlayer player = new GamePlayer();
		boolean[] paid = { false };
		List<String> asked = billing(player, paid);
		GameMenuScene menu = player.activity.mGameMenuScene;
		// Reaches level 1 of the level select, dismisses its help menu, then stands aside so that
		// the round ends with no hits.
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_LEVELS);
		player.tapMenuItem(menu.mLevelsSelectScene.mMenuScene, 1);
		GameLevelClassicScene level = menu.mGameLevelClassicScene;
		player.run(0.5f);
		player.tapMenuItem(level.mMenuSceneLevelHelp, GameClassicScene.MENU_NEXT);
		ClassicModeTest.standAside(player, level, 15);
		// With no hits, the test goes on to the end menu's purchase item for the next level.
		assertEquals(0, level.mHitsCount);
		player.tapMenuItem(level.mMenuEndGame, GameClassicScene.MENU_NEXTLEVEL_PURCHASE);
		player.run(0.1f);
		// Confirming the dialog must lead to the store scene.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		player.run(0.1f);
		assertSame(menu.mGameStoreMenuScene, player.activity.mCurrentScene);

		// The first store item opens the coin packs, which sit in the child menu of the coins
		// scene.
		player.tapMenuItem((MenuScene) menu.mGameStoreMenuScene.getChildScene(), 0);
		MenuScene packs = (MenuScene) menu.mGameStoreCoinsMenuScene.getChildScene();
		assertSame(menu.mGameStoreCoinsMenuScene, player.activity.mCurrentScene);
		// All three packs are tapped while unpaid. Each SKU is recorded in order, but the real
		// purchase path runs, so the balance stays at 0 and level 1's stars stay negative.
		for (int pack = 0; pack < 3; pack++) {
			player.tapMenuItem(packs, pack);
		}
		assertEquals(Arrays.asList(GameActivity.SKU_100_COINS, GameActivity.SKU_500_COINS, GameActivity.SKU_1000_COINS), asked);
		assertEquals(0, player.activity.mGameSettings.getNoograStore().getCurrentCoinsBalance());
		assertTrue(player.activity.mGameSettings.getLevelStars(1) < 0);

		// Once paid is true, the listener reports success. Pack 1 is the 500-coin SKU, so the
		// balance must become exactly 500.
		paid[0] = true;
		player.tapMenuItem(packs, 1);
		assertEquals(500, player.activity.mGameSettings.getNoograStore().getCurrentCoinsBalance());
	}

	@Test
	public void controlTypeButtonsSaveAndApplyTheControl() {
		GamePlayer player = new GamePlayer();
		SensorManager sensors = accelerometer(player);
		GameSettings settings = player.activity.mGameSettings;
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_OPTIONS);
		GameTiltAdjustScene options = (GameTiltAdjustScene) player.activity.mCurrentScene;
		assertTrue(shadowOf(sensors).hasListener(player.activity.getEngine()));

		player.tap(options.mJoystickMenuItem, options.mJoystickMenuItem.getWidth(), options.mJoystickMenuItem.getHeight());
		assertEquals(1, settings.getControlType());
		assertSame(options.mAnalogOnScreenControl, options.getChildScene());
		assertFalse(shadowOf(sensors).hasListener(player.activity.getEngine()));

		player.tap(options.mTiltMenuItem, options.mTiltMenuItem.getWidth(), options.mTiltMenuItem.getHeight());
		assertEquals(0, settings.getControlType());
		assertFalse(options.hasChildScene());
		assertTrue(shadowOf(sensors).hasListener(player.activity.getEngine()));

		player.tap(options.mArrowMenuItem, options.mArrowMenuItem.getWidth(), options.mArrowMenuItem.getHeight());
		assertEquals(2, settings.getControlType());
		assertSame(options.mLeftRightControl, options.getChildScene());

		// After going back, a classic game must pick up the saved type 2: it builds the left-right
		// control and does not listen to the accelerometer.
		player.activity.onBackPressed();
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_CLASSIC);
		assertNotNull(menu.mGameScene.mLeftRightControl);
		assertFalse(shadowOf(sensors).hasListener(player.activity.getEngine()));
	}

	@Test
	public void sensitivitySliderIsSavedOnBackAndUsedInPlay() {
		GamePlayer player = new GamePlayer();
		SensorManager sensors = accelerometer(player);
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_OPTIONS);
		GameTiltAdjustScene options = (GameTiltAdjustScene) player.activity.mCurrentScene;
		player.run(1.5f);
		assertEquals(View.VISIBLE, player.activity.mSeekBar.getVisibility());
		assertEquals(50, player.activity.mSeekBar.getProgress());

		player.activity.mSeekBar.setProgress(0);
		float slow = tilt(sensors, options);
		player.activity.mSeekBar.setProgress(100);
		float fast = tilt(sensors, options);
		assertEquals(3 * slow, fast, 0.01f);

		// Back saves the current progress of 100 and hides the bar. The classic game that starts
		// next must then move at the fast speed measured in options.
		player.activity.onBackPressed();
		player.run(0.1f);
		assertEquals(100, player.activity.mGameSettings.getTiltAdjust());
		assertEquals(View.GONE, player.activity.mSeekBar.getVisibility());

		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_CLASSIC);
		assertEquals(fast, tilt(sensors, menu.mGameScene), 0.01f);
	}

	/** Puts a billing service in the game that records each SKU asked for and answers paid[0]. */
	static List<String> billing(GamePlayer player, boolean[] paid) throws Exception {
		List<String> asked = new ArrayList<>();
		// The field is private to GameActivity, so it is looked up as a declared field and opened
		// with setAccessible before the instance is replaced.
		Field billing = GameActivity.class.getDeclaredField("mBillingService");
		billing.setAccessible(true);
		billing.set(player.activity, new BillingService(player.activity) {
			@Override
			public void purchase(Activity activity, String sku, PurchaseListener listener) {
				asked.add(sku);
				// paid is read on each purchase, not when the override is built, so setting
				// paid[0] later changes the answer for taps that follow.
				if (paid[0]) {
					listener.onPurchaseFinished(sku, true);
				} else {
					super.purchase(activity, sku, listener);
				}
			}
		});
		return asked;
	}

	private static SensorManager accelerometer(GamePlayer player) {
		SensorManager sensors = (SensorManager) player.activity.getSystemService(Context.SENSOR_SERVICE);
		// Adding the sensor gives getDefaultSensor in tilt an accelerometer to return, and gives
		// the engine one to register for.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	/** Tilts the device slightly to the right and gives the player's speed. */
	private static float tilt(SensorManager sensors, GameClassicScene scene) {
		// The event goes straight to the registered listeners, so the velocity read just after it
		// already reflects this single reading.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { -0.49f, 0.49f, 9.8f }).setTimestamp(1).build());
		return scene.mPlayer.mBodyTorso.getLinearVelocity().x;
	}
}
