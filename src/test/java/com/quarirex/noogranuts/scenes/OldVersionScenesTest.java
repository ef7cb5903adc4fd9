/*
 * Robolectric tests that drive older game scenes: the live wallpaper scene on a 480 by 800
 * surface, and the Christmas and accuracy modes played until their end menu. Time moves only when
 * a test idles the main looper, so every check follows an idle of a chosen length. nutHeights
 * takes a snapshot of the y of each falling object so that two snapshots can be compared.
 * playUntilEndMenu advances one second at a time within a budget. startGame supplies a
 * GameActivity whose shared textures, sounds and menu scene the mode scenes are built from.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.activities.GameActivity;
import com.quarirex.noogranuts.wallpaper.LiveWallpaperService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(GameTestRunner.class)
public class OldVersionScenesTest {

	@Test
	public void wallpaperPlaysFollowsScrollAndPauses() {
		// Builds and creates the service through Robolectric so that onCreateEngine runs on a
		// service with a live context.
		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		// The engine gets the framework's own order of calls: create, then a surface size, then
		// visibility. The scene is read only after the engine has become visible.
		WallpaperService.Engine surface = service.onCreateEngine();
		surface.onCreate(surface.getSurfaceHolder());
		surface.onSurfaceChanged(surface.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		surface.onVisibilityChanged(true);
		GameWallpaperScene scene = (GameWallpaperScene) service.getEngine().getScene();
		assertEquals(4, scene.mMiniPlayer.length);

		// Three seconds of play lets nuts appear before the first snapshot is taken.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Map<IEntity, Float> before = nutHeights(scene);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		boolean fell = false;
		// Only nuts present in both snapshots are compared, so a nut spawned in between is
		// skipped. Falling shows as a greater y, and a gain of more than 10 in 300 ms counts as a
		// fall. The |= keeps the flag true once any nut qualifies.
		for (Map.Entry<IEntity, Float> nut : nutHeights(scene).entrySet()) {
			fell |= before.containsKey(nut.getKey()) && nut.getValue() > before.get(nut.getKey()) + 10;
		}
		assertTrue(fell);

		Camera camera = service.getEngine().getCamera();
		// An x offset of 0 with a step of 0.25 is the first of five home screens, so the camera's
		// left edge must sit at 0. The 100 ms idle lets the scene apply the new offset before the
		// camera is read.
		surface.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, camera.getXMin(), 0.5f);
		// An offset of 1 with -480 pixels is the last screen, so the camera's right edge must
		// reach the scene width, within half a pixel.
		surface.onOffsetsChanged(1, 0, 0.25f, 0, -480, 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(AbstractGameBase.SCENE_WIDTH, camera.getXMax(), 0.5f);

		// Hiding the wallpaper must stop the engine, and showing it again must restart it.
		surface.onVisibilityChanged(false);
		assertFalse(service.getEngine().isRunning());
		surface.onVisibilityChanged(true);
		assertTrue(service.getEngine().isRunning());
	}

	@Test
	public void christmasRunsToItsEnd() {
		GameActivity activity = startGame();
		// The scene is built by hand from the activity's shared resources and menu scene, then
		// switched in, instead of being reached through the menus.
		GameChristmasScene scene = new GameChristmasScene(activity, activity.getEngine(), activity.mGameTextures,
				activity.mGameSounds, activity.mGameMenuScene);
		activity.switchScene(scene);
		playUntilEndMenu(scene, 70);
	}

	@Test
	public void accuracyRunsToItsEnd() {
		GameActivity activity = startGame();
		GameAccuracyScene scene = new GameAccuracyScene(activity, activity.getEngine(), activity.mGameTextures,
				activity.mGameSounds, activity.mGameMenuScene);
		activity.switchScene(scene);
		playUntilEndMenu(scene, 120);
	}

	@Test
	public void accuracyEndsWhenTheLevelRunsOutWithNoNutFalling() {
		GameActivity activity = startGame();
		GameAccuracyScene scene = new GameAccuracyScene(activity, activity.getEngine(), activity.mGameTextures,
				activity.mGameSounds, activity.mGameMenuScene);
		activity.switchScene(scene);
		// No object is falling yet. Calling onNoMoreFallingObjects directly ends the level at
		// once, and the end menu must still come up within five seconds.
		assertEquals(0, scene.mFallingObjectsContainer.getFallingCount());
		scene.onNoMoreFallingObjects();
		playUntilEndMenu(scene, 5);
	}

	/**
	 * Walks two levels of the falling layer: its children are groups, and each group's children
	 * are the nuts. Each nut maps to its current y.
	 */
	private static Map<IEntity, Float> nutHeights(AbstractGameBase scene) {
		Map<IEntity, Float> heights = new HashMap<IEntity, Float>();
		for (int i = 0; i < scene.mLayerFalling.getChildCount(); i++) {
			IEntity group = scene.mLayerFalling.getChildByIndex(i);
			for (int j = 0; j < group.getChildCount(); j++) {
				heights.put(group.getChildByIndex(j), group.getChildByIndex(j).getY());
			}
		}
		return heights;
	}

	private static GameActivity startGame() {
		GameActivity activity = new GamePlayer().activity;
		// The first round of a new install opens the tutorial; this one is not the first.
		activity.mGameSettings.isFirstRun();
		return activity;
	}

	private static void playUntilEndMenu(GameClassicScene scene, int maxSeconds) {
		// Stops as soon as the end menu exists and is the scene's current child scene. If the
		// budget runs out first, the asserts after the loop fail.
		for (int s = 0; s < maxSeconds && (scene.mMenuEndGame == null || !scene.hasChildScene()
				|| scene.getChildScene() != scene.mMenuEndGame); s++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertTrue(scene.mMenuEndGame != null);
		assertSame(scene.mMenuEndGame, scene.getChildScene());
	}
}
