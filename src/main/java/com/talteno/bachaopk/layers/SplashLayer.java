/*
 * Shows a full-screen splash image scaled from 480x800 by the ViewFactory ratios, holds it, fades
 * it out, and then moves to the intro scene through a CCCallFuncN callback named by a string.
 */
package com.talteno.bachaopk.layers;

import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.Constants;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.ViewFactory;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SplashLayer extends CCColorLayer {
	CCSprite companyIntro;
	public SplashLayer(ccColor4B color) {
		super(color);
		float widthRatio = ViewFactory.getInstance(GameUtil.gameActivity).getWidthRatio();
    	float heightRatio = ViewFactory.getInstance(GameUtil.gameActivity).getHeightRatio();
    	
    	companyIntro = CCSprite.sprite("intro/splash.png");
		// Anchoring at the origin makes the ratio scaling grow the image from the bottom-left
		// corner, so it fills the screen.
		companyIntro.setAnchorPoint(0,0);
		companyIntro.setContentSize(CGSize.make(480, 800));
		companyIntro.setScaleX(1*widthRatio);
		companyIntro.setScaleY(1*heightRatio);
		this.addChild(companyIntro);	
		
		actionDelayTime();
	}		
	
	public void actionDelayTime(){
				
		// Stopping for 5 seconds 		
		CCIntervalAction  actionOut = CCFadeOut.action(2.0f);	
		// A 5 s hold plus a 2 s fade means the intro scene starts about 7 s after construction.
		CCFiniteTimeAction action   = CCSequence.actions(CCDelayTime.action(5.0f), actionOut,
														CCCallFuncN.action(this, "transitionToIntro")
														);
		companyIntro.runAction(action);	
	}
	
	public void transitionToIntro(Object sender){
		SceneController.transitToScene(Constants.SCREEN_INTRO);		
	}
	
	public void transitionToTitle(Object sender){
		SceneController.transitToScene(Constants.SCREEN_TITLE_TAG);		
	}
	
	/**
	 * Removing with cleanup set to true also stops the running sequence, so transitionToIntro does
	 * not fire after the splash is removed.
	 */
	public void destroyLayer() {
		removeChild(companyIntro, true);		
	}
}
