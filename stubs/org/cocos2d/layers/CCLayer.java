// Stand-in for cocos2d-android's CCLayer: a screen-sized node; touches reach the game through
// the CCMenus in it.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCLayer extends CCNode {
	protected boolean isTouchEnabled_;

	public CCLayer() {
		relativeAnchorPoint = false;
		CGSize size = CCDirector.sharedDirector().winSize();
		setContentSize(size.width, size.height);
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	/** Keys reach the game through MainActivity, not through layers. */
	public void setIsKeyEnabled(boolean enabled) {
	}
}
