// Stand-in for the Firebase Realtime Database: the data lives on this machine, in a JSON file of
// the app's files folder named by the database URL setting.
package com.google.firebase.database;

import java.io.File;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
	private final File file;

	private FirebaseDatabase(File file) {
		this.file = file;
	}

	public static FirebaseDatabase getInstance(String url) {
		return new FirebaseDatabase(new File(FirebaseApp.context().getFilesDir(), url));
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(file, path);
	}
}
