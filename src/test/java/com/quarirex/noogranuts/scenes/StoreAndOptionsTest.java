package com.quarirex.noogranuts.scenes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(GameTestRunner.class)
public class StoreAndOptionsTest {

	@Test
	public void explore() {
		GamePlayer player = new GamePlayer();
		SensorManager sm = (SensorManager) player.activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		System.out.println("rotation " + player.activity.getWindowManager().getDefaultDisplay().getRotation());
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_OPTIONS);
		GameTiltAdjustScene options = (GameTiltAdjustScene) player.activity.mCurrentScene;
		player.run(0.5f);
		System.out.println("seek " + player.activity.mSeekBar.getVisibility() + " listeners " + shadowOf(sm).getListeners() + " jumping " + options.mPlayer.mJumping);
		player.run(2f);
		System.out.println("jumping " + options.mPlayer.mJumping);
		for (int p : new int[] {0, 100}) {
			player.activity.mSeekBar.setProgress(p);
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] {-2.45f, 2.45f, 9f}).setTimestamp(1).build());
			System.out.println(p + " vx " + options.mPlayer.mBodyTorso.getLinearVelocity());
		}
		player.tapMenuItem(options.mMenuScene, GameTiltAdjustScene.MENU_TOGGLE_JOYSTICK);
		System.out.println("ct " + player.activity.mGameSettings.getControlType() + " child " + options.getChildScene() + " " + options.mAnalogOnScreenControl + " listeners " + shadowOf(sm).getListeners());
		player.tapMenuItem(options.mMenuScene, GameTiltAdjustScene.MENU_TOGGLE_ARROW);
		System.out.println("ct " + player.activity.mGameSettings.getControlType() + " child " + options.getChildScene() + " " + options.mLeftRightControl);
		player.activity.onBackPressed();
		player.run(0.5f);
		System.out.println("tilt " + player.activity.mGameSettings.getTiltAdjust() + " seek " + player.activity.mSeekBar.getVisibility() + " scene " + player.activity.mCurrentScene);
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_START_GAME);
		player.tapMenuItem(menu.mGameSelectScene.mMenuScene, GameSelectScene.MENU_START_GAME_CLASSIC);
		GameClassicScene game = menu.mGameScene;
		for (int i = 0; i < 8; i++) {
			player.run(0.5f);
			System.out.println("classic child " + game.getChildScene() + " lr " + game.mLeftRightControl + " jumping " + game.mPlayer.mJumping + " tut " + game.mMenuSceneInfoTutorial);
		}
	}
}
