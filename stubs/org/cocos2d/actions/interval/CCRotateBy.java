// Stand-in for cocos2d-android's CCRotateBy: turns the node clockwise by an angle in degrees.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float start;

	public static CCRotateBy action(float duration, float angle) {
		return new CCRotateBy(duration, angle);
	}

	protected CCRotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(start + angle * t);
	}
}
