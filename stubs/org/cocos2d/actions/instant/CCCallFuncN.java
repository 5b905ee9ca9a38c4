// Stand-in for the cocos2d-android engine, written from this game's calls: calls
// target.selector(node) with the node that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCCallFunc {

	protected CCCallFuncN(Object target, String selector) {
		super(target, selector);
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	protected void execute() {
		CCNode.callSelector(targetCallback, selector, target);
	}
}
