// Stand-in for the cocos2d-android engine, written from this game's calls: a sprite opens its image
// from the app's assets and takes its size from it. It draws nothing.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {

	private final String file;
	private int opacity = 255;

	protected CCSprite(String file) {
		this.file = file;
		setAnchorPoint(0.5f, 0.5f);
		try {
			// A PNG gives its width and height at bytes 16 to 23.
			DataInputStream in = new DataInputStream(CCDirector.sharedDirector().getActivity().getAssets().open(file));
			try {
				in.skipBytes(16);
				setContentSize(CGSize.make(in.readInt(), in.readInt()));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Missing image " + file, e);
		}
	}

	public static CCSprite sprite(String file) {
		return new CCSprite(file);
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
}
