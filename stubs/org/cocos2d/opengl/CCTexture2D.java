// Stand-in for cocos2d-android's CCTexture2D: an image held as an Android Bitmap.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private final Bitmap bitmap;

	/** A null bitmap is the empty (0 x 0) texture of an image found nowhere. */
	public CCTexture2D(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public float getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}
}
