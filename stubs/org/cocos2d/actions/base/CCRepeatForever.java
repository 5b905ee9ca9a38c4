// Stand-in for the cocos2d-android engine, written from this game's calls: repeats an action.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {

	private final CCIntervalAction action;

	protected CCRepeatForever(CCIntervalAction action) {
		this.action = action;
	}

	public static CCRepeatForever action(CCIntervalAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		action.start(node);
	}

	@Override
	public void step(float dt) {
		action.step(dt);
		if (action.isDone()) {
			// Leftover time is dropped here, unlike cocos2d, which carries it over.
			action.start(target);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
