// Stand-in for cocos2d-android's ContentHelper: where the engine reads image files from.
package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

public class ContentHelper {
	/** Opens a named file from outside the assets, or returns null when it has none. */
	public interface ExternalLoader {
		InputStream load(String name) throws IOException;
	}

	private static final ContentHelper shared = new ContentHelper();
	private ExternalLoader externalLoader;

	public static ContentHelper sharedHelper() {
		return shared;
	}

	public void setExternalLoader(ExternalLoader loader) {
		externalLoader = loader;
	}

	public ExternalLoader getExternalLoader() {
		return externalLoader;
	}
}
