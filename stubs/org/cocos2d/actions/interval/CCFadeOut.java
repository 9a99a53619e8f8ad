// Stand-in for cocos2d-android's CCFadeOut: fades the node out.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}

	protected CCFadeOut(float duration) {
		super(duration);
	}

	@Override
	public void update(float t) {
		target.setOpacity((int) (255 * (1 - t)));
	}
}
