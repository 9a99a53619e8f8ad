// Stand-in for cocos2d-android's CCMoveBy: moves the node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	public static CCMoveBy action(float duration, CGPoint offset) {
		return new CCMoveBy(duration, offset);
	}

	protected CCMoveBy(float duration, CGPoint offset) {
		super(duration, null);
		delta = offset;
	}
}
