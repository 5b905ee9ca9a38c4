// Stand-in for the cocos2d-android engine, written from this game's calls: calls
// target.selector(node, data).
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCCallFuncN {

	private final Object data;

	protected CCCallFuncND(Object target, String selector, Object data) {
		super(target, selector);
		this.data = data;
	}

	public static CCCallFuncND action(Object target, String selector, Object data) {
		return new CCCallFuncND(target, selector, data);
	}

	@Override
	protected void execute() {
		CCNode.callSelector(targetCallback, selector, target, data);
	}
}
