// Stand-in for the cocos2d-android engine, written from this game's calls: gives each MotionEvent to
// the motion listeners, then to the menu it went down on or else to the touch-enabled layers of the
// running scene, topmost first, until one handles it.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCMotionEventProtocol;
import org.cocos2d.types.CGPoint;

public class CCTouchDispatcher {

	private static CCTouchDispatcher sharedDispatcher;

	private final ArrayList<CCMotionEventProtocol> motionListeners = new ArrayList<CCMotionEventProtocol>();
	/** The menu item that the current touch went down on. */
	private CCMenuItemSprite touchedItem;

	public static CCTouchDispatcher sharedDispatcher() {
		if (sharedDispatcher == null) {
			sharedDispatcher = new CCTouchDispatcher();
		}
		return sharedDispatcher;
	}

	public void addMotionListener(CCMotionEventProtocol listener) {
		motionListeners.add(listener);
	}

	public void removeAllMotionListeners() {
		motionListeners.clear();
	}

	public void dispatch(MotionEvent event) {
		for (CCMotionEventProtocol listener : new ArrayList<CCMotionEventProtocol>(motionListeners)) {
			listener.onTouch(event);
		}
		CCDirector director = CCDirector.sharedDirector();
		List<CCNode> nodes = director.nodes();
		Collections.reverse(nodes);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			CGPoint point = director.convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			touchedItem = null;
			for (CCNode node : nodes) {
				if (node instanceof CCMenu && ((CCMenu) node).isTouchEnabled() && node.getVisible()) {
					touchedItem = ((CCMenu) node).itemForTouch(point);
					if (touchedItem != null) {
						break;
					}
				}
			}
		}
		if (touchedItem != null) {
			// The item touched down on is activated wherever the touch lifts. cocos2d's menu
			// activates only an item that is still under the touch.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenuItemSprite item = touchedItem;
				touchedItem = null;
				if (action == MotionEvent.ACTION_UP && item.isRunning()) {
					item.activate();
				}
			}
			return;
		}
		for (CCNode node : nodes) {
			if (node instanceof CCLayer && !(node instanceof CCMenu) && ((CCLayer) node).isTouchEnabled() && node.isRunning()) {
				CCLayer layer = (CCLayer) node;
				boolean handled = false;
				// A cancel reaches no layer here, while cocos2d calls ccTouchesCancelled.
				if (action == MotionEvent.ACTION_DOWN) {
					handled = layer.ccTouchesBegan(event);
				} else if (action == MotionEvent.ACTION_MOVE) {
					handled = layer.ccTouchesMoved(event);
				} else if (action == MotionEvent.ACTION_UP) {
					handled = layer.ccTouchesEnded(event);
				}
				if (handled) {
					return;
				}
			}
		}
	}
}
