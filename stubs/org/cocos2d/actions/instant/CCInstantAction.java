// Stand-in for cocos2d-android's CCInstantAction: an action done in one step.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCInstantAction extends CCFiniteTimeAction {
	private boolean done;

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = false;
	}

	@Override
	public void step(float dt) {
		if (done) return;
		done = true;
		execute();
	}

	@Override
	public boolean isDone() {
		return done;
	}

	protected abstract void execute();
}
