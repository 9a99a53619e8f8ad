// Stand-in for Google Play Games services: the local player is always signed in, and the
// achievements and leaderboard are kept on this machine (SharedPreferences "play_games").
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PlayGames {
	static SharedPreferences store(Context context) {
		return context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
	}

	public static GamesSignInClient getGamesSignInClient(Activity activity) {
		return new GamesSignInClient(activity);
	}

	public static AchievementsClient getAchievementsClient(Activity activity) {
		return new AchievementsClient(activity);
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient(activity);
	}
}
