/*
 * Works out scale factors from the cocos2d window size against a 480x800 reference layout and uses
 * them to resize sprites while keeping their aspect ratio. init must run once the director has a
 * window and before aspect_Scale; until then both factors are 0 and aspect_Scale returns 0.
 */
package com.talteno.bachaopk.utils;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class ItemResizeUtil {

	public static CGSize winSize;
	
	 
	static final float STANDARD_WIDTH = 480;
	static final float STANDARD_HEIGHT = 800;
	
	public static float scaleX;
	public static float scaleY;
	
	public static void init(){
		
		winSize = CCDirector.sharedDirector().winSize(); 
		// For example, a 720x1280 window gives scaleX 1.5 and scaleY 1.6.
		scaleX = winSize.width / STANDARD_WIDTH;
		scaleY = winSize.height / STANDARD_HEIGHT;	
	}
	
	public static float aspect_Scale(CCSprite sprite){
	    
	    float sourcewidth, sourceheight, targetwidth, targetheight, scalex, scaley;
	    
	    sourcewidth = sprite.getContentSize().width;
	    sourceheight = sprite.getContentSize().height;
	    targetwidth = sourcewidth * scaleX;
	    targetheight = sourceheight * scaleY;
	    scalex = targetwidth/sourcewidth;
	    scaley = targetheight/sourceheight;


	    // The smaller factor wins, 1.5 in that example, so the sprite scales evenly and fits the
	    // tighter axis; a zero-size sprite gives NaN.
	    return Math.min(scalex, scaley);
	}
}
