// Stand-in for the cocos2d-android engine, written from this game's calls: the root of the tree
// that the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {

	public CCScene() {
		ignoreAnchor = true;
	}

	public static CCScene node() {
		return new CCScene();
	}
}
