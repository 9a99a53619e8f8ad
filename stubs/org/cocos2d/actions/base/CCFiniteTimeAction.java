// Stand-in for cocos2d-android's CCFiniteTimeAction: an action that ends.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;

	public float getDuration() {
		return duration;
	}
}
