// Stand-in for cocos2d-android's CCAnimation: a named list of frames (image names) and a delay.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
	private final String name;
	private final float delay;
	/**
	 * Frames are kept as textures here; cocos2d-android keeps them as sprite frames.
	 */
	private final List<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	private CCAnimation(String name, float delay) {
		this.name = name;
		this.delay = delay;
	}

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(name, delay);
	}

	public void addFrame(String imageName) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(imageName));
	}

	public String name() {
		return name;
	}

	public float delay() {
		return delay;
	}

	public List<CCTexture2D> frames() {
		return frames;
	}
}
