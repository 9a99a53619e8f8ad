// Stand-in for Play Games' sign-in: the local player is signed in at once.
package com.google.android.gms.games;

import android.app.Activity;

public class GamesSignInClient {
	private final Activity activity;

	GamesSignInClient(Activity activity) {
		this.activity = activity;
	}

	public void signIn() {
		PlayGames.store(activity).edit().putBoolean("signed_in", true).apply();
	}
}
