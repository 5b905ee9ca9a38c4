// Stand-in for the cocos2d-android engine, written from this game's calls: an action that a node
// runs, stepped by the director's main loop.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {

	private int tag;
	protected CCNode target;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void start(CCNode node) {
		target = node;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
