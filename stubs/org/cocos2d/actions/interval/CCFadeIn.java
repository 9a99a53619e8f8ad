// Stand-in for cocos2d-android's CCFadeIn: fades the node in.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	protected CCFadeIn(float duration) {
		super(duration);
	}

	@Override
	public void update(float t) {
		target.setOpacity((int) (255 * (t)));
	}
}
