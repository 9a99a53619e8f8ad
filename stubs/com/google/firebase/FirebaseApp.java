// Stand-in for Firebase's FirebaseApp: remembers the application the database stand-in serves.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static Context context;

	public static void initializeApp(Context c) {
		context = c.getApplicationContext();
	}

	public static Context context() {
		return context;
	}
}
