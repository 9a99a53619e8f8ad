// Stand-in for cocos2d-android's CCMenuItemImage: a menu item drawn with its normal, selected
// (while pressed) or disabled image.
package org.cocos2d.menus;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private CCSprite normalImage, selectedImage, disabledImage;

	public static CCMenuItemImage item(String normal, String selected) {
		return item(normal, selected, null, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return item(normal, selected, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage(target, selector);
		item.setNormalImage(CCSprite.sprite(normal));
		item.setSelectedImage(CCSprite.sprite(selected));
		if (disabled != null) item.setDisabledImage(CCSprite.sprite(disabled));
		return item;
	}

	protected CCMenuItemImage(Object target, String selector) {
		super(target, selector);
	}

	public void setNormalImage(CCSprite image) {
		normalImage = image;
		setContentSize(image.getContentSize().width, image.getContentSize().height);
	}

	public void setSelectedImage(CCSprite image) {
		selectedImage = image;
	}

	public void setDisabledImage(CCSprite image) {
		disabledImage = image;
	}

	@Override
	public void draw(GL10 gl) {
		CCSprite image = normalImage;
		if (!isEnabled() && disabledImage != null) image = disabledImage;
		else if (selected && selectedImage != null) image = selectedImage;
		image.setAnchorPoint(0, 0);
		image.setPosition(0, 0);
		image.setOpacity(opacity);
		image.visit(gl);
	}
}
