// Stand-in for cocos2d-android's CCCallFuncND: calls target.selector(node, data).
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCCallFuncN {
	private final Object data;

	public static CCCallFuncND action(Object target, String selector, Object data) {
		return new CCCallFuncND(target, selector, data);
	}

	protected CCCallFuncND(Object target, String selector, Object data) {
		super(target, CCNode.selector(target, selector, Object.class, Object.class));
		this.data = data;
	}

	@Override
	protected void execute() {
		CCNode.invoke(selector, callTarget, target, data);
	}
}
