// Stand-in for the cocos2d-android engine, written from this game's calls: gets every MotionEvent.
package org.cocos2d.protocols;

import android.view.MotionEvent;

public interface CCMotionEventProtocol {
	void onTouch(MotionEvent event);
}
