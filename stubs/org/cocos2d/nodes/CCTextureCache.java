// Stand-in for cocos2d-android's CCTextureCache: images by name, read through ContentHelper's
// external loader when it has the file, else from the assets; a name found nowhere gives an
// empty (0 x 0) texture, which is not kept, so the image is looked for again next time.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.ContentHelper;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	public CCTexture2D addImage(String name) {
		CCTexture2D texture = textures.get(name);
		if (texture != null) return texture;
		Bitmap bitmap = decode(name);
		texture = new CCTexture2D(bitmap);
		if (bitmap != null) textures.put(name, texture);
		return texture;
	}

	private static Bitmap decode(String name) {
		InputStream in = null;
		try {
			ContentHelper.ExternalLoader loader = ContentHelper.sharedHelper().getExternalLoader();
			if (loader != null) in = loader.load(name);
			if (in == null) in = CCDirector.sharedDirector().getActivity().getAssets().open(name);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Drops every texture from the cache; sprites keep the ones they show. */
	public void removeUnusedTextures() {
		textures.clear();
	}
}
