// Stand-in for the cocos2d-android engine, written from this game's calls: calls target.selector()
// when it is reached.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {

	protected final Object targetCallback;
	protected final String selector;
	private boolean done;

	protected CCCallFunc(Object target, String selector) {
		targetCallback = target;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		done = false;
	}

	/**
	 * The call comes at the first step, not on start as in cocos2d.
	 */
	@Override
	public void step(float dt) {
		if (!done) {
			done = true;
			execute();
		}
	}

	@Override
	public boolean isDone() {
		return done;
	}

	protected void execute() {
		CCNode.callSelector(targetCallback, selector);
	}
}
