// Stand-in for the cocos2d-android engine, written from this game's calls: a menu lays its items out
// around its position and takes the touches that go down on one of them.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {

	private static final float PADDING = 5;

	private final CCMenuItemSprite[] items;

	protected CCMenu(CCMenuItemSprite... items) {
		this.items = items;
		for (CCMenuItemSprite item : items) {
			addChild(item);
		}
		setIsTouchEnabled(true);
	}

	public static CCMenu menu(CCMenuItemSprite... items) {
		return new CCMenu(items);
	}

	/** One column, centred on the menu's position. */
	public void alignItemsVertically() {
		float height = -PADDING;
		for (CCMenuItemSprite item : items) {
			height += item.getContentSize().height * item.getScaleY() + PADDING;
		}
		float y = height / 2;
		for (CCMenuItemSprite item : items) {
			float itemHeight = item.getContentSize().height * item.getScaleY();
			item.setPosition(0, y - itemHeight / 2);
			y -= itemHeight + PADDING;
		}
	}

	public void alignItemsHorizontally() {
		alignItemsHorizontally(PADDING);
	}

	/** One row, centred on the menu's position. */
	public void alignItemsHorizontally(float padding) {
		float width = -padding;
		for (CCMenuItemSprite item : items) {
			width += item.getContentSize().width * item.getScaleX() + padding;
		}
		float x = -width / 2;
		for (CCMenuItemSprite item : items) {
			float itemWidth = item.getContentSize().width * item.getScaleX();
			item.setPosition(x + itemWidth / 2, 0);
			x += itemWidth + padding;
		}
	}

	/** The enabled item under a point of the scene, or null. */
	public CCMenuItemSprite itemForTouch(CGPoint point) {
		CGPoint local = convertToNodeSpace(point);
		for (CCMenuItemSprite item : items) {
			if (item.isEnabled() && item.getVisible() && item.getBoundingBox().contains(local.x, local.y)) {
				return item;
			}
		}
		return null;
	}
}
