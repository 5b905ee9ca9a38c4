// Stand-in for the cocos2d-android engine, written from this game's calls: scales a node.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {

	private final float endX;
	private final float endY;
	private float beginX;
	private float beginY;

	protected CCScaleTo(float duration, float scaleX, float scaleY) {
		super(duration);
		endX = scaleX;
		endY = scaleY;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale, scale);
	}

	public static CCScaleTo action(float duration, float scaleX, float scaleY) {
		return new CCScaleTo(duration, scaleX, scaleY);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		beginX = node.getScaleX();
		beginY = node.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(beginX + (endX - beginX) * t);
		target.setScaleY(beginY + (endY - beginY) * t);
	}
}
