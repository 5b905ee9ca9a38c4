// Stand-in for the cocos2d-android engine, written from this game's calls: a layer of one colour.
package org.cocos2d.layers;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {

	private final ccColor4B color;

	public CCColorLayer(ccColor4B color) {
		this.color = color;
	}

	public CCColorLayer(ccColor4B color, float width, float height) {
		this(color);
		setContentSize(CGSize.make(width, height));
	}
}
