// Stand-in for cocos2d-android's CCSequence: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private boolean started;

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	protected CCSequence(CCFiniteTimeAction... actions) {
		super(0);
		this.actions = actions;
		for (CCFiniteTimeAction a : actions) duration += a.getDuration();
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		started = false;
	}

	@Override
	public void step(float dt) {
		while (current < actions.length) {
			CCFiniteTimeAction action = actions[current];
			if (!started) {
				action.startWithTarget(target);
				started = true;
			}
			action.step(dt);
			// Unlike cocos2d's time split in update(t), the next action here gets dt 0, dropping
			// the frame's leftover time.
			dt = 0;
			if (!action.isDone()) return;
			action.stop();
			current++;
			started = false;
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public void stop() {
		if (started && current < actions.length) actions[current].stop();
	}
}
