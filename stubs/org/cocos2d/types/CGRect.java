// Stand-in for the cocos2d-android engine, written from this game's calls: a rectangle whose
// left and bottom edges are inside it and whose right and top edges are not.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect(float x, float y, float width, float height) {
		origin = CGPoint.ccp(x, y);
		size = CGSize.make(width, height);
	}

	public static CGRect make(float x, float y, float width, float height) {
		return new CGRect(x, y, width, height);
	}

	public boolean contains(float x, float y) {
		return x >= minX(this) && x < maxX(this) && y >= minY(this) && y < maxY(this);
	}

	public static boolean containsPoint(CGRect rect, CGPoint point) {
		return rect.contains(point.x, point.y);
	}

	/** True when the two overlap; rectangles that only share an edge do not. */
	public static boolean intersects(CGRect a, CGRect b) {
		return minX(a) < maxX(b) && minX(b) < maxX(a) && minY(a) < maxY(b) && minY(b) < maxY(a);
	}

	public static float minX(CGRect rect) {
		return rect.origin.x;
	}

	public static float maxX(CGRect rect) {
		return rect.origin.x + rect.size.width;
	}

	public static float minY(CGRect rect) {
		return rect.origin.y;
	}

	public static float maxY(CGRect rect) {
		return rect.origin.y + rect.size.height;
	}
}
