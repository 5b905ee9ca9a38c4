// Stand-in for the cocos2d-android engine, written from this game's calls: a menu item made from
// two image files of the app's assets.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {

	protected CCMenuItemImage(String normalFile, String selectedFile, Object target, String selector) {
		super(CCSprite.sprite(normalFile), CCSprite.sprite(selectedFile), target, selector);
	}

	public static CCMenuItemImage item(String normalFile, String selectedFile, Object target, String selector) {
		return new CCMenuItemImage(normalFile, selectedFile, target, selector);
	}
}
