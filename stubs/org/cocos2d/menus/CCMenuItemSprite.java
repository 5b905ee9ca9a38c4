// Stand-in for the cocos2d-android engine, written from this game's calls: a menu item as big as
// its normal image that, when activated, calls target.selector(item).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCNode {

	private final CCSprite normalImage;
	private final CCSprite selectedImage;
	private CCSprite disabledImage;
	private final Object target;
	private final String selector;
	private boolean isEnabled = true;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
		normalImage = normal;
		selectedImage = selected;
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(normal.getContentSize());
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	public void setDisabledImage(CCSprite image) {
		disabledImage = image;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void activate() {
		callSelector(target, selector, this);
	}
}
