// Stand-in for cocos2d-android's CCMenuItem: a touchable item that calls target.selector(item).
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final Method selector;
	private boolean enabled = true;
	protected boolean selected;

	protected CCMenuItem(Object target, String selector) {
		setAnchorPoint(0.5f, 0.5f);
		this.target = target;
		this.selector = target == null ? null : selector(target, selector, Object.class);
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void selected() {
		selected = true;
	}

	public void unselected() {
		selected = false;
	}

	public void activate() {
		if (enabled && selector != null) invoke(selector, target, this);
	}

	/** True when the screen point lies on this item. */
	boolean contains(float x, float y) {
		org.cocos2d.types.CGPoint p = convertToNodeSpace(x, y);
		return p.x >= 0 && p.y >= 0 && p.x <= contentSize.width && p.y <= contentSize.height;
	}
}
