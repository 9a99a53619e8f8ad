// Stand-in for cocos2d-android's CCMenu: holds menu items (centred on the screen until moved)
// and takes the touches that land on them.
package org.cocos2d.menus;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	protected CCMenu(CCMenuItem... items) {
		CGSize size = CCDirector.sharedDirector().winSize();
		setPosition(size.width / 2, size.height / 2);
		for (CCMenuItem item : items) addChild(item);
	}

	/** The topmost shown, enabled item at the screen point, or null. */
	public CCMenuItem itemAt(float x, float y) {
		List<CCNode> items = getChildren();
		for (int i = items.size() - 1; i >= 0; i--) {
			CCNode node = items.get(i);
			if (node instanceof CCMenuItem) {
				CCMenuItem item = (CCMenuItem) node;
				if (item.isShown() && item.isEnabled() && item.contains(x, y)) return item;
			}
		}
		return null;
	}
}
