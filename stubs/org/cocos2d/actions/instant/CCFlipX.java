// Stand-in for cocos2d-android's CCFlipX: mirrors a sprite left to right, or back.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCSprite;

public class CCFlipX extends CCInstantAction {
	private final boolean flipX;

	public static CCFlipX action(boolean flipX) {
		return new CCFlipX(flipX);
	}

	protected CCFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	@Override
	protected void execute() {
		((CCSprite) target).setFlipX(flipX);
	}
}
