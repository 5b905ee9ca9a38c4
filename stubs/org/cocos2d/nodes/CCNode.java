// Stand-in for the cocos2d-android engine, written from this game's calls: a node of the scene
// tree with its place, size, scale, actions and scheduled selectors. It draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {

	private CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private int zOrder;
	private int tag = -1;
	private final CGPoint position = CGPoint.ccp(0, 0);
	private final CGPoint anchorPoint = CGPoint.ccp(0, 0);
	private final CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1;
	private float scaleY = 1;
	private boolean visible = true;
	/** Layers, scenes and menus have no anchor: their position is their bottom-left corner. */
	protected boolean ignoreAnchor = false;
	private boolean running = false;
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	/** Selector name to {interval, time since it last fired}. */
	private final LinkedHashMap<String, float[]> selectors = new LinkedHashMap<String, float[]>();

	public static CCNode node() {
		return new CCNode();
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder);
	}

	public void addChild(CCNode child, int z) {
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) {
			i--;
		}
		children.add(i, child);
		child.parent = this;
		if (running) {
			child.setRunning(true);
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child)) {
			return;
		}
		child.parent = null;
		child.setRunning(false);
		if (cleanup) {
			child.cleanup();
		}
	}

	public CCNode getParent() {
		return parent;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			removeChild(child, cleanup);
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null) {
			parent.removeChild(this, cleanup);
		}
	}

	/** Stops the actions and selectors of this node and of every node below it. */
	public void cleanup() {
		actions.clear();
		selectors.clear();
		for (CCNode child : children) {
			child.cleanup();
		}
	}

	/** A running node is in the running scene: only running nodes get ticks and touches. */
	public void setRunning(boolean running) {
		this.running = running;
		for (CCNode child : children) {
			child.setRunning(running);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setPosition(CGPoint point) {
		setPosition(point.x, point.y);
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(CGPoint point) {
		setAnchorPoint(point.x, point.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.x = x;
		anchorPoint.y = y;
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setContentSize(CGSize size) {
		contentSize.width = size.width;
		contentSize.height = size.height;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	private CGPoint anchorInPoints() {
		if (ignoreAnchor) {
			return CGPoint.ccp(0, 0);
		}
		return CGPoint.ccp(anchorPoint.x * contentSize.width, anchorPoint.y * contentSize.height);
	}

	/** The content size times the scale, placed at the position less the anchor, in the parent's space. */
	public CGRect getBoundingBox() {
		CGPoint anchor = anchorInPoints();
		return CGRect.make(position.x - anchor.x * scaleX, position.y - anchor.y * scaleY,
				contentSize.width * scaleX, contentSize.height * scaleY);
	}

	/** Takes a point of the scene into this node's space, through each ancestor's place and scale. */
	public CGPoint convertToNodeSpace(CGPoint point) {
		if (parent != null) {
			point = parent.convertToNodeSpace(point);
		}
		CGPoint anchor = anchorInPoints();
		return CGPoint.ccp((point.x - position.x) / scaleX + anchor.x,
				(point.y - position.y) / scaleY + anchor.y);
	}

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.start(this);
		return action;
	}

	/** Calls this node's method selector(float dt) about every interval seconds. */
	public void schedule(String selector, float interval) {
		selectors.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		selectors.remove(selector);
	}

	/** One frame: steps this node's actions, then fires its selectors that are due. */
	public void tick(float dt) {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (running && actions.contains(action)) {
				action.step(dt);
				if (action.isDone()) {
					actions.remove(action);
				}
			}
		}
		for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(selectors.entrySet())) {
			float[] timer = entry.getValue();
			if (running && selectors.get(entry.getKey()) == timer) {
				timer[1] += dt;
				if (timer[1] >= timer[0]) {
					float elapsed = timer[1];
					timer[1] = 0;
					callSelector(this, entry.getKey(), elapsed);
				}
			}
		}
	}

	/** Adds this node and every node below it to the list, each before its children. */
	public void collect(List<CCNode> list) {
		list.add(this);
		for (CCNode child : children) {
			child.collect(list);
		}
	}

	/** Calls target's public method of that name that takes as many arguments as are given. */
	public static Object callSelector(Object target, String selector, Object... args) {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(selector) && method.getParameterTypes().length == args.length) {
				try {
					return method.invoke(target, args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RuntimeException) {
						throw (RuntimeException) e.getCause();
					}
					if (e.getCause() instanceof Error) {
						throw (Error) e.getCause();
					}
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new IllegalArgumentException(target.getClass().getName() + " has no method " + selector);
	}
}
