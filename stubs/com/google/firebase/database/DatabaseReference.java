// Stand-in for Firebase's DatabaseReference: a path in the JSON file; setValue writes a string,
// number or boolean as it is, and any other object by its getters (getCurrentCoins becomes
// "currentCoins", getID becomes "id").
package com.google.firebase.database;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseReference {
	private final File file;
	private final String path;

	DatabaseReference(File file, String path) {
		this.file = file;
		this.path = path;
	}

	public DatabaseReference child(String name) {
		return new DatabaseReference(file, path + "/" + name);
	}

	public void setValue(Object value) {
		synchronized (DatabaseReference.class) {
			try {
				JSONObject root = file.exists()
						? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
						: new JSONObject();
				String[] keys = path.split("/");
				JSONObject node = root;
				for (int i = 0; i < keys.length - 1; i++) {
					JSONObject next = node.optJSONObject(keys[i]);
					if (next == null) node.put(keys[i], next = new JSONObject());
					node = next;
				}
				node.put(keys[keys.length - 1], toJson(value));
				Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("database write failed at " + path, e);
			}
		}
	}

	private static Object toJson(Object value) throws JSONException {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
			return value == null ? JSONObject.NULL : value;
		JSONObject json = new JSONObject();
		// Maps and lists go through getters here, not as their entries, unlike Firebase, which
		// stores their contents.
		for (Method m : value.getClass().getMethods()) {
			String name = m.getName();
			if (!name.startsWith("get") || name.equals("getClass") || m.getParameterCount() != 0
					|| Modifier.isStatic(m.getModifiers())) continue;
			String key = name.substring(3);
			key = key.equals(key.toUpperCase()) ? key.toLowerCase() : Character.toLowerCase(key.charAt(0)) + key.substring(1);
			try {
				json.put(key, toJson(m.invoke(value)));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return json;
	}
}
