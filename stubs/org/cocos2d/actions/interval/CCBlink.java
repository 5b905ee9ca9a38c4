// Stand-in for the cocos2d-android engine, written from this game's calls: hides and shows a node
// the given number of times.
package org.cocos2d.actions.interval;

public class CCBlink extends CCIntervalAction {

	private final int times;

	protected CCBlink(float duration, int times) {
		super(duration);
		this.times = times;
	}

	public static CCBlink action(float duration, int times) {
		return new CCBlink(duration, times);
	}

	@Override
	protected void update(float t) {
		target.setVisible(t >= 1 || (t * times) % 1 >= 0.5f);
	}
}
