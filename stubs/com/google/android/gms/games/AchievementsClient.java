// Stand-in for Play Games' achievements: unlocks and step counts kept on this machine.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

public class AchievementsClient {
	private final SharedPreferences store;

	AchievementsClient(Activity activity) {
		store = PlayGames.store(activity);
	}

	public void unlock(String id) {
		store.edit().putBoolean("unlocked:" + id, true).apply();
	}

	/**
	 * Steps add up without limit here; Play Games stops at the achievement's total.
	 */
	public void increment(String id, int steps) {
		store.edit().putInt("steps:" + id, store.getInt("steps:" + id, 0) + steps).apply();
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
