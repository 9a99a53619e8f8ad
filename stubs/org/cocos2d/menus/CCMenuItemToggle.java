// Stand-in for cocos2d-android's CCMenuItemToggle: shows one of its items; a touch moves it to
// the next one before its selector runs.
package org.cocos2d.menus;

import javax.microedition.khronos.opengles.GL10;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex;

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	protected CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
		super(target, selector);
		this.items = items;
		setSelectedIndex(0);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		CCMenuItem item = items[index];
		setContentSize(item.getContentSize().width, item.getContentSize().height);
	}

	public int selectedIndex() {
		return selectedIndex;
	}

	@Override
	public void setIsEnabled(boolean enabled) {
		super.setIsEnabled(enabled);
		for (CCMenuItem item : items) item.setIsEnabled(enabled);
	}

	@Override
	public void activate() {
		if (!isEnabled()) return;
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}

	/**
	 * This stub draws the shown item itself; cocos2d-android instead adds it as the toggle's
	 * child.
	 */
	@Override
	public void draw(GL10 gl) {
		CCMenuItem item = items[selectedIndex];
		item.setAnchorPoint(0, 0);
		item.setPosition(0, 0);
		item.setOpacity(opacity);
		item.selected = selected;
		item.visit(gl);
	}
}
