// Stand-in for cocos2d-android's CCScaleBy: multiplies the node's scale.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCIntervalAction {
	private final float byX, byY;
	private float startX, startY;

	public static CCScaleBy action(float duration, float sx, float sy) {
		return new CCScaleBy(duration, sx, sy);
	}

	protected CCScaleBy(float duration, float sx, float sy) {
		super(duration);
		byX = sx;
		byY = sy;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(startX + (startX * byX - startX) * t);
		target.setScaleY(startY + (startY * byY - startY) * t);
	}
}
