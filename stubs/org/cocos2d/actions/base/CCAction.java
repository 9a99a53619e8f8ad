// Stand-in for cocos2d-android's CCAction: something a node runs, frame by frame.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void startWithTarget(CCNode node) {
		target = node;
	}

	public void stop() {
	}

	public abstract boolean isDone();

	/** Advances the action by dt seconds. */
	public abstract void step(float dt);
}
