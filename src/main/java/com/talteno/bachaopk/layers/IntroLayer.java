/*
 * Plays a three-image intro as a chain of cocos2d actions. Each image slides, fades, and through a
 * CCCallFuncN callback adds the next image; the last one blinks, fades and calls IntroFinished,
 * which moves to the title scene. A touch that ends anywhere skips the rest by calling
 * IntroFinished directly. The callbacks are named by strings, so those strings must stay in step
 * with the method names.
 */
package com.talteno.bachaopk.layers;

import android.view.MotionEvent;

import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.Constants;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class IntroLayer extends CCColorLayer {

	CCSprite backgroundSprite;
	CCSprite backgroundSprite1;
	CCSprite backgroundSprite2;
	
	/**
	 * The constructor may halve this size's height, and the later callbacks position their sprites
	 * with that same adjusted size.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	public IntroLayer(ccColor4B color) {
		super(color);
		if(winSize.height>1280){
			winSize.height= winSize.height/2;
		}
		backgroundSprite = CCSprite.sprite("intro/intro_1.png");
		
		float xScale = winSize.width/480;
		float yScale = winSize.height/800;
		
		backgroundSprite.setScaleX(xScale);
		backgroundSprite.setScaleY(yScale);
		
		// The first image starts at 70% of the width and moves to 30%, so it drifts left.
		backgroundSprite.setPosition(CGPoint.ccp(winSize.width*0.7f, winSize.height*0.5f));
		
		addChild(backgroundSprite); 
		
		// Moving the background
		CGPoint realDest = CGPoint.ccp(winSize.width*0.3f, winSize.height*0.5f);	
		CCIntervalAction actionOut = CCFadeOut.action(2.0f);		
		// Five seconds of movement, then two seconds of fade, then the callback, so the second
		// image appears about 7 s after construction.
		CCFiniteTimeAction action  = CCSequence.actions(CCMoveTo.action(5.0f, realDest), actionOut,
														CCCallFuncN.action(this, "sprite1MoveFinished")
														);
		backgroundSprite.runAction(action);	
		
		// Without touch enabled, ccTouchesEnded would never be called and the intro could not be
		// skipped.
		this.setIsTouchEnabled(true);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		IntroFinished(null);
		return super.ccTouchesEnded(event);
	}

	public void sprite1MoveFinished(Object sender){
		backgroundSprite1 = CCSprite.sprite("intro/intro_2.png");
		// Starts off-screen at 120% of the width so it slides in from the right. Unlike the first
		// image, it is not scaled.
		backgroundSprite1.setPosition(CGPoint.ccp(winSize.width*1.2f, winSize.height*0.5f));
		addChild(backgroundSprite1); 
		
		// Moving the background
		CGPoint realDest = CGPoint.ccp(winSize.width*0.3f, winSize.height*0.5f);	
		CCIntervalAction actionOut = CCFadeOut.action(2.0f);		
		CCFiniteTimeAction action  = CCSequence.actions(CCMoveTo.action(5.0f, realDest), actionOut,
														CCCallFuncN.action(this, "sprite2MoveFinished")
														);
		backgroundSprite1.runAction(action);	
	}
	
	public void sprite2MoveFinished(Object sender){
		int times = 3;
		backgroundSprite2 = CCSprite.sprite("intro/intro_3.png");
		backgroundSprite2.setPosition(CGPoint.ccp(winSize.width*1.2f, winSize.height*0.5f));
		addChild(backgroundSprite2); 
		
		// Moving the background
		CGPoint realDest = CGPoint.ccp(winSize.width*0.5f, winSize.height*0.5f);	
		CCIntervalAction actionOut = CCFadeOut.action(2.0f);	
		// Blinks 3 times over 4 s. With the 5 s move and the 2 s fade, this last step takes 11 s
		// before IntroFinished.
		CCIntervalAction actionBlink  =  CCBlink.action(4.0f, times);
		CCFiniteTimeAction action  = CCSequence.actions(CCMoveTo.action(5.0f, realDest),
														actionBlink,
														actionOut,
														CCCallFuncN.action(this, "IntroFinished")
														);
		backgroundSprite2.runAction(action);
	}
	
	public void IntroFinished(Object sender){	
		SceneController.transitToScene(Constants.SCREEN_TITLE_TAG);
	}

	/**
	 * Removing with cleanup set to true also stops each sprite's running actions, so no later
	 * callback in the chain fires for a removed sprite.
	 */
	public void destroyLayer() {
		removeChild(backgroundSprite2, true);
		removeChild(backgroundSprite1, true);
		removeChild(backgroundSprite, true);
	}
}
