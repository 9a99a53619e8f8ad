// Stand-in for cocos2d-android's CCCallFuncN: calls target.selector(node), the node running it.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCInstantAction {
	protected final Object callTarget;
	protected final Method selector;

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, CCNode.selector(target, selector, Object.class));
	}

	protected CCCallFuncN(Object target, Method selector) {
		callTarget = target;
		this.selector = selector;
	}

	@Override
	protected void execute() {
		CCNode.invoke(selector, callTarget, target);
	}
}
