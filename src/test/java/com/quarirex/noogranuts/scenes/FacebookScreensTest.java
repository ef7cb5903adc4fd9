/*
 * Checks the leaderboard and play-with-friends screens against friends' scores that LocalGraph
 * reads from a JSON file named by a system property. prefillFriendsScores writes that file before
 * each test and clearPrefill drops the property after it, so each test starts from the same three
 * lists. openPlayWithFriends builds the friends activity from the intent the game asked for, and
 * keeps that intent in mRequest so the play test can hand the result back. awaitRows reads a list
 * as "name score" strings once its background load has swapped in an adapter. storedScores reads
 * the same form back from the graph file the app saves.
 */
package com.quarirex.noogranuts.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LocalGraph;
import com.quarirex.noogranuts.GamePlayer;
import com.quarirex.noogranuts.GameTestRunner;
import com.quarirex.noogranuts.R;
import com.quarirex.noogranuts.activities.LeaderBoardActivity;
import com.quarirex.noogranuts.activities.PlayWithFriendsActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(GameTestRunner.class)
public class FacebookScreensTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	/**
	 * The intent of the last play-with-friends request, paired with the friends activity's result
	 * code when that result is returned to the game.
	 */
	private Intent mRequest;

	@Before
	public void prefillFriendsScores() throws Exception {
		File prefill = mFolder.newFile("graph.json");
		// Classic holds Ann 300 and Bob 900, jungle Bob 40 and Ann 70, and survival only Ann 5.
		// Each list is written in a different order from the expected rows, so the rows show the
		// screens sorting by score.
		Files.write(prefill.toPath(), ("{\"scores\":{"
				+ "\"classic\":[{\"user\":{\"id\":\"2\",\"name\":\"Ann\"},\"score\":300},{\"user\":{\"id\":\"3\",\"name\":\"Bob\"},\"score\":900}],"
				+ "\"jungle\":[{\"user\":{\"id\":\"3\",\"name\":\"Bob\"},\"score\":40},{\"user\":{\"id\":\"2\",\"name\":\"Ann\"},\"score\":70}],"
				+ "\"survival\":[{\"user\":{\"id\":\"2\",\"name\":\"Ann\"},\"score\":5}]}}").getBytes());
		System.setProperty(LocalGraph.PREFILL_PROPERTY, prefill.getPath());
	}

	@After
	public void clearPrefill() {
		// Clearing the property keeps this file from being used by tests in other classes.
		System.clearProperty(LocalGraph.PREFILL_PROPERTY);
	}

	@Test
	public void leaderboardFromMenuListsEachTabBestFirst() throws Exception {
		GamePlayer player = new GamePlayer();
		player.tapMenuItem(player.activity.mGameMenuScene.mMenuScene, GameMenuScene.MENU_LEADERBOARD);
		// The menu tap only starts an intent, so the leaderboard activity is built from it here.
		Intent intent = shadowOf(player.activity).getNextStartedActivity();
		LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class, intent).setup().get();
		ListView list = board.findViewById(R.id.listViewScores);
		// The tab shown first holds the classic scores, highest first.
		assertEquals(Arrays.asList("Bob 900", "Ann 300"), awaitRows(list, null));

		board.findViewById(R.id.buttonTabJungle).performClick();
		// Passing the current adapter makes awaitRows wait for the new tab's load rather than
		// return the old rows.
		assertEquals(Arrays.asList("Ann 70", "Bob 40"), awaitRows(list, list.getAdapter()));
		board.findViewById(R.id.buttonTabSurvival).performClick();
		assertEquals(Arrays.asList("Ann 5"), awaitRows(list, list.getAdapter()));
	}

	@Test
	public void playWithFriendsListsRefreshesAndInvites() throws Exception {
		GamePlayer player = new GamePlayer();
		PlayWithFriendsActivity friends = openPlayWithFriends(player);
		ListView list = friends.findViewById(R.id.listViewScores);
		assertEquals(Arrays.asList("Bob 900", "Ann 300"), awaitRows(list, null));

		// A local classic score of 500 shows up after a refresh, between Bob and Ann, under the
		// name Local Player.
		player.activity.submitScoreToFeintClassic(500);
		friends.findViewById(R.id.buttonRefresh).performClick();
		assertEquals(Arrays.asList("Bob 900", "Local Player 500", "Ann 300"), awaitRows(list, list.getAdapter()));

		friends.findViewById(R.id.buttonInvite).performClick();
		// Idling the main looper lets the invite dialog open before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog requests = ShadowDialog.getLatestDialog();
		// The Send button is found by its text among the dialog's decor views.
		button(requests.getWindow().getDecorView(), "Send").performClick();
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playStartsFriendsRunThatShowsScoreToBeatAndSubmitsBest() throws Exception {
		GamePlayer player = new GamePlayer();
		// The first round of a new install opens the tutorial; this one is not the first.
		player.activity.mGameSettings.isFirstRun();
		PlayWithFriendsActivity friends = openPlayWithFriends(player);
		awaitRows(friends.findViewById(R.id.listViewScores), null);
		// Play finishes the friends activity, and its result code is handed to the game together
		// with the original request.
		friends.findViewById(R.id.buttonPlay).performClick();
		assertTrue(friends.isFinishing());
		shadowOf(player.activity).receiveResult(mRequest, shadowOf(friends).getResultCode(), null);
		player.run(3.5f);
		GameSurvivalMultiPlayerScene run = player.activity.mGameSurvivalMultiPlayerScene;
		assertSame(run, player.activity.mCurrentScene);
		// The score to beat starts at 300 and later becomes 900, matching Ann's and then Bob's
		// classic scores.
		assertTrue(run.mFriendScoreFlach.isVisible());
		assertEquals(300, run.mFriendsScore.getCurrentScore());
		// Nuts eaten add to the score like this; passing Ann brings up Bob.
		run.mGameScore.increaseBy(400);
		player.run(1.5f);
		// 400 points pass Ann's 300, so after 1.5 s Bob's 900 is shown.
		assertEquals(900, run.mFriendsScore.getCurrentScore());

		// Up to 120 simulated seconds for the run to end with its end menu; the null check covers
		// a run whose end menu is not built yet.
		for (int s = 0; s < 120 && (run.mMenuEndGame == null || run.getChildScene() != run.mMenuEndGame); s++) {
			player.run(1);
		}
		assertTrue(run.mMenuEndGame != null && run.getChildScene() == run.mMenuEndGame);
		// The best is taken at death; a nut still falling on the head may add to the score after.
		int best = player.activity.mGameSettings.getBestScoreSurvivalMultiPlayer();
		assertTrue(best >= 400 && best <= run.mGameScore.getCurrentScore());
		// Polls the saved file for up to 5 s (500 × 10 ms) until the survival list holds two
		// entries.
		for (int i = 0; i < 500 && storedScores(player, "survival").size() < 2; i++) {
			Thread.sleep(10);
		}
		// Ann's 5 stays first and the local best is added after it.
		assertEquals(Arrays.asList("Ann 5", "Local Player " + best), storedScores(player, "survival"));
	}

	private static List<String> storedScores(GamePlayer player, String type) throws Exception {
		// Reads the graph file in the activity's files directory and lists one type's scores, in
		// stored order, as "name score".
		File store = new File(player.activity.getFilesDir(), "facebook_graph.json");
		JSONArray scores = new JSONObject(new String(Files.readAllBytes(store.toPath())))
				.getJSONObject("scores").getJSONArray(type);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < scores.length(); i++) {
			rows.add(scores.getJSONObject(i).getJSONObject("user").getString("name") + " "
					+ scores.getJSONObject(i).getInt("score"));
		}
		return rows;
	}

	private PlayWithFriendsActivity openPlayWithFriends(GamePlayer player) {
		player.activity.loadPlayWithFriends();
		// Kept so the play test can return the friends activity's result for this same request.
		mRequest = shadowOf(player.activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PlayWithFriendsActivity.class, mRequest).setup().get();
	}

	/**
	 * Waits for the background load to set a new adapter, then reads the rows as shown. The main
	 * looper runs at once, so the login answer may come before the load waits for it.
	 */
	private static List<String> awaitRows(ListView list, ListAdapter old) throws InterruptedException {
		// Up to 100 rounds of idling the main looper and sleeping 100 ms, about 10 s, until an
		// adapter is set that differs from old; with old null, any adapter ends the wait.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter() == old); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter with no recycled view, then its name and score
			// text fields are read.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.textRowName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textRowScore)).getText());
		}
		return rows;
	}

	private static Button button(View view, String text) {
		// Depth-first search for the first Button whose text equals text exactly; it returns null
		// when nothing matches.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
