// Stand-in for cocos2d-android's CCAnimate: shows an animation's frames on a sprite.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCTexture2D original;

	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation.frames().size() * animation.delay(), animation, restoreOriginalFrame);
	}

	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}

	protected CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		super(duration);
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		original = ((CCSprite) node).getTexture();
	}

	/**
	 * Swaps whole textures here, where cocos2d-android's CCAnimate shows sprite frames, which
	 * carry a texture rectangle too.
	 */
	@Override
	public void update(float t) {
		List<CCTexture2D> frames = animation.frames();
		if (frames.isEmpty()) return;
		((CCSprite) target).setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && original != null) ((CCSprite) target).setTexture(original);
	}
}
