// Stand-in for Play Games' leaderboards: each board keeps the best score submitted.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

public class LeaderboardsClient {
	private final SharedPreferences store;

	LeaderboardsClient(Activity activity) {
		store = PlayGames.store(activity);
	}

	public void submitScore(String id, long score) {
		// A higher score always wins here; Play Games boards can rank lower scores better.
		if (score > store.getLong("score:" + id, Long.MIN_VALUE)) store.edit().putLong("score:" + id, score).apply();
	}

	public Intent getLeaderboardIntent(String id) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard", id);
	}
}
