/*
 * Checks the trophy and about scenes reached from the main menu. It checks which trophy or lock
 * picture each cell of the 2 × 2 grid shows for a set best score and item. It also checks that the
 * credits scroll, show the stored device id and return to the menu, either on a tap or by
 * themselves.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.resources.GameTextures;
import com.quarirex.noogranuts.utils.OnlineNotifications;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class InfoScenesTest {

	@Test
	public void achievementsShowEarnedTrophiesAndLocks() {
		GamePlayer player = new GamePlayer();
		// A best of 3000 with the clock set shows three trophies, while the cell at row 1, column
		// 0 stays locked.
		player.activity.mGameSettings.setBestScore(3000);
		player.activity.mGameSettings.setHasClock(true);
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_TROPHY);
		GameAchievementScene trophies = (GameAchievementScene) player.activity.mCurrentScene;
		GameTextures textures = player.activity.mGameTextures;
		ITextureRegion[][] shown = new ITextureRegion[2][2];
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 2; col++) {
				// Each cell must sit in the menu scene, so the picture checked is the one drawn.
				assertSame(trophies.mMenuScene, trophies.mAchievementsLocks[row][col].getParent());
				shown[row][col] = trophies.mAchievementsLocks[row][col].getTextureRegion();
			}
		}
		assertSame(textures.mTextureRegionAchievementScore1000, shown[0][0]);
		assertSame(textures.mTextureRegionAchievementPecan, shown[0][1]);
		assertSame(textures.mTextureRegionLock, shown[1][0]);
		assertSame(textures.mTextureRegionAchievementClock, shown[1][1]);

		player.tapMenuItem(trophies.mMenuScene, GameAchievementScene.MENU_BACK);
		assertSame(menu, player.activity.mCurrentScene);
	}

	@Test
	public void aboutScrollsCreditsWithTheDeviceIdAndReturns() {
		// A device whose id is already kept, short enough to tell apart by the text's width.
		RuntimeEnvironment.getApplication().getSharedPreferences("online_notifications", Context.MODE_PRIVATE)
				.edit().putString("device_unique_id", "42").commit();
		GamePlayer player = new GamePlayer();
		GameMenuScene menu = player.activity.mGameMenuScene;
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_INFO);
		GameAboutScene about = (GameAboutScene) player.activity.mCurrentScene;
		assertEquals("42", OnlineNotifications.getDeviceUniqueId(player.activity));
		// The id text is checked against the font's width for "ID:42".
		assertEquals(player.activity.mGameTextures.mFont.getStringWidth("ID:42"), about.mIdText.getWidth(), 0.01f);
		float start = about.mText.getY();
		player.run(1);
		// The credits rise about 80 in one second, within a tolerance of 5.
		assertEquals(start - 80, about.mText.getY(), 5);

		// A tap anywhere returns to the menu, and opening it again reuses the same scene.
		player.tapView(0.5f, 0.5f);
		assertSame(menu, player.activity.mCurrentScene);
		player.tapMenuItem(menu.mMenuScene, GameMenuScene.MENU_INFO);
		assertSame(about, player.activity.mCurrentScene);
		// Left alone for 30 s, the about scene goes back to the menu by itself.
		player.run(30);
		assertSame(menu, player.activity.mCurrentScene);
	}
}
