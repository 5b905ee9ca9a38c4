// Stand-in for the cocos2d-android engine, written from this game's calls: the director keeps the
// activity and the running scene, and runs the main loop on the main Looper (no drawing, no OpenGL).
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {

	private static CCDirector sharedDirector;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private CCScene runningScene;
	private CGSize screenSize;
	private long intervalMillis = 16;
	private long lastTick;

	private final Runnable tick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			// The next tick is asked for first, so that pause or end in this one can call it off.
			handler.postDelayed(this, intervalMillis);
			if (runningScene != null) {
				for (CCNode node : nodes()) {
					if (node.isRunning()) {
						node.tick(dt);
					}
				}
			}
		}
	};

	public static CCDirector sharedDirector() {
		if (sharedDirector == null) {
			sharedDirector = new CCDirector();
		}
		return sharedDirector;
	}

	public void attachInView(View view) {
		activity = (Activity) view.getContext();
	}

	public Activity getActivity() {
		return activity;
	}

	public void setAnimationInterval(float interval) {
		intervalMillis = Math.max(1, Math.round(interval * 1000));
	}

	/** The screen's size in pixels, new on each call. */
	public CGSize displaySize() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return CGSize.make(display.getWidth(), display.getHeight());
	}

	/** The game's size: the screen's, or what setScreenSize set; new on each call. */
	public CGSize winSize() {
		if (screenSize != null) {
			return CGSize.make(screenSize.width, screenSize.height);
		}
		return displaySize();
	}

	public void setScreenSize(float width, float height) {
		screenSize = CGSize.make(width, height);
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		scene.setRunning(true);
		resume();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** The nodes of the running scene, each before its children. */
	public List<CCNode> nodes() {
		List<CCNode> list = new ArrayList<CCNode>();
		if (runningScene != null) {
			runningScene.collect(list);
		}
		return list;
	}

	/** Turns a pixel of the view (y down from the top) into a point of the game (y up from the bottom). */
	public CGPoint convertToGL(CGPoint point) {
		CGSize display = displaySize();
		CGSize win = winSize();
		return CGPoint.ccp(point.x * win.width / display.width, win.height - point.y * win.height / display.height);
	}

	public void pause() {
		handler.removeCallbacks(tick);
	}

	public void resume() {
		handler.removeCallbacks(tick);
		if (runningScene != null) {
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(tick, intervalMillis);
		}
	}

	/** Stops the main loop and drops the scene; a later runWithScene starts afresh. */
	public void end() {
		handler.removeCallbacks(tick);
		if (runningScene != null) {
			runningScene.setRunning(false);
			runningScene.cleanup();
		}
		runningScene = null;
		screenSize = null;
	}
}
