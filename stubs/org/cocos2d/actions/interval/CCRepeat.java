// Stand-in for cocos2d-android's CCRepeat: runs its action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCIntervalAction {
	private final CCFiniteTimeAction other;
	private final int times;
	private int done;

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		other = action;
		this.times = times;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = 0;
		other.startWithTarget(node);
	}

	/**
	 * Unlike cocos2d's fraction-based update(t), this stub steps the inner action by dt, counting
	 * finished runs.
	 */
	@Override
	public void step(float dt) {
		if (isDone()) return;
		other.step(dt);
		if (other.isDone()) {
			other.stop();
			if (++done < times) other.startWithTarget(target);
		}
	}

	@Override
	public boolean isDone() {
		return done >= times;
	}
}
