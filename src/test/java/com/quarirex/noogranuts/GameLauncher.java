package com.quarirex.noogranuts;

import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.scenes.BaseGameScene;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game as Android starts it, runs its clock for -Dseconds (default 10) and prints
 * each scene the game switches to. Run: mvn -q test -Dtest=GameLauncher -Dseconds=20
 */
@RunWith(GameTestRunner.class)
public class GameLauncher {

	@Test
	public void run() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		BaseGameScene shown = null;
		for (int tick = 0; tick < Integer.getInteger("seconds", 10) * 60; tick++) {
			if (activity.mCurrentScene != shown) {
				shown = activity.mCurrentScene;
				System.out.printf("%6.2f s  %s%n", tick / 60f, shown.getClass().getSimpleName());
			}
			ShadowLooper.idleMainLooper(1000 / 60, TimeUnit.MILLISECONDS);
		}
	}
}
