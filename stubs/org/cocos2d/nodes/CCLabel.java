// Stand-in for the cocos2d-android engine, written from this game's calls: a label loads its font
// from the app's assets and keeps its text and colour. It draws nothing.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {

	public enum TextAlignment {
		CENTER
	}

	private String text;
	private ccColor3B color;

	protected CCLabel(String text, CGSize dimensions, String font) {
		this.text = text;
		Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), font);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(dimensions);
	}

	public static CCLabel makeLabel(String text, String font, float size) {
		return new CCLabel(text, CGSize.make(0, 0), font);
	}

	public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float size) {
		return new CCLabel(text, dimensions, font);
	}

	public void setString(String text) {
		this.text = text;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}
}
