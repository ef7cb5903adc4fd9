// Stand-in for the games sign-in service's leaderboards and achievements: it keeps the best score per leaderboard and the unlocked achievements in preferences.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

public class GamesClient {

	private final SharedPreferences mPreferences;

	public GamesClient(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("games", Context.MODE_PRIVATE);
	}

	public void submitScore(String leaderboardId, long score) {
		if (score > mPreferences.getLong(leaderboardId, Long.MIN_VALUE)) {
			mPreferences.edit().putLong(leaderboardId, score).apply();
		}
	}

	public void unlockAchievement(String achievementId) {
		mPreferences.edit().putBoolean(achievementId, true).apply();
	}
}
