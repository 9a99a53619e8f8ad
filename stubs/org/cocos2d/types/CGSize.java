// Stand-in for cocos2d-android's CGSize: a plain width and height.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height) {
		return new CGSize(width, height);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
