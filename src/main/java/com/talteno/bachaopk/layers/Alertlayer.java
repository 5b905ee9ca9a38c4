/*
 * Pop-up dialog offering three extra lives, shown on top of another layer whose touches it turns
 * off while visible. The constructor lays out a background, a close button, text and a price
 * button, all scaled from a 480 by 800 design size, and then plays a pop-in animation. The close
 * button runs dismiss, whose shrink animation ends in finishDismiss; that restores the sender's
 * touch and detaches this layer. The price button adds lives to the shared game state and switches
 * to the game play scene.
 */
package com.talteno.bachaopk.layers;

import android.view.MotionEvent;

import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.Constants;
import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Alertlayer extends CCLayer {

	/**
	 * The layer that opened the dialog; its touch is turned off in the constructor and restored in
	 * finishDismiss, which then clears this reference.
	 */
	private CCLayer sender;
	private CCSprite sprite;

	public Alertlayer(CCLayer _sender) {
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// Per-axis factors from the 480x800 design size, applied to every sprite and label; for
		// example a 720x1280 display gives scaleX 1.5 and scaleY 1.6.
		float scaleX = winSize.width / 480f;
		float scaleY = winSize.height / 800f;

		sender = _sender;
		sender.setIsTouchEnabled(false);
		
		CCSprite background = CCSprite.sprite("dialog_bg.png");
		background.setScaleX(scaleX);
		background.setScaleY(scaleY);
		background.setPosition(CGPoint.ccp(winSize.width *0.5f, winSize.height *0.5f));
		addChild(background);
		
		CCMenuItemSprite cross = CCMenuItemSprite.item(
				CCSprite.sprite("cross.png"), CCSprite.sprite("cross.png"),
				this, "dismiss");
		cross.setScaleX(scaleX);
		cross.setScaleY(scaleY);
		
		CCMenu buttonsMenu = CCMenu.menu(cross);
	
		// Positions are fractions of the display size, so the layout keeps its proportions at any
		// resolution.
		buttonsMenu.setPosition(CGPoint.make(winSize.width * 0.9f, winSize.height * 0.77f));
		buttonsMenu.alignItemsVertically();
		addChild(buttonsMenu);
		
		CCLabel label = CCLabel.makeLabel("Lives", "fonts/SHOWG.TTF", 40.0f);
		label.setPosition(CGPoint.ccp(winSize.width *0.5f, winSize.height *0.7f));
		label.setScaleX(scaleX);
		label.setScaleY(scaleY);
		label.setColor(new ccColor3B(255, 255, 255));
		addChild(label);
		
		CCSprite life = CCSprite.sprite("life/life"+".png");
		life.setScaleX(scaleX);
		life.setScaleY(scaleY);
		life.setPosition(CGPoint.ccp(winSize.width *0.45f, winSize.height *0.6f));
		
		addChild(life);
		
		CCLabel countLable= CCLabel.makeLabel("x 3", "fonts/SHOWG.TTF", 30.0f);
		countLable.setPosition(CGPoint.ccp(winSize.width *0.55f, winSize.height *0.6f));
		countLable.setScaleX(scaleX);
		countLable.setScaleY(scaleY);
		countLable.setColor(new ccColor3B(255, 255, 255));
		addChild(countLable);
		
		CCLabel txtLable= CCLabel.makeLabel("Continue from your previous score", "fonts/SHOWG.TTF", 20.0f);
		txtLable.setPosition(CGPoint.ccp(winSize.width *0.5f, winSize.height *0.5f));
		txtLable.setScaleX(scaleX);
		txtLable.setScaleY(scaleY);
		txtLable.setColor(new ccColor3B(255, 255, 255));
		addChild(txtLable);
		
		CCMenuItemSprite priceButton = CCMenuItemSprite.item(
				CCSprite.sprite("button_bg_highlight.png"), CCSprite.sprite("button_bg_highlight.png"),
				this, "addLife");
		priceButton.setScaleX(scaleX);
		priceButton.setScaleY(scaleY);
		
		CCLabel txtLablePrice= CCLabel.makeLabel("$ 0.99", "fonts/SHOWG.TTF", 30.0f);
		txtLablePrice.setPosition(CGPoint.ccp(winSize.width *0.5f, winSize.height *0.4f));
		txtLablePrice.setScaleX(scaleX);
		txtLablePrice.setScaleY(scaleY);
		txtLablePrice.setColor(new ccColor3B(0, 0, 0));
		// Z-order 1 draws the price text above the button menu, which is added afterwards at the
		// same point with the default z-order 0.
		addChild(txtLablePrice,1);
		
		CCMenu buttonsMenu1 = CCMenu.menu(priceButton);
		
		buttonsMenu1.setPosition(CGPoint.make(winSize.width * 0.5f, winSize.height * 0.4f));
		buttonsMenu1.alignItemsVertically();
		addChild(buttonsMenu1);
		
		// Starts at 5% size, grows past full size to 1.4 in 0.2 s, then settles at 1.0 in 0.1 s,
		// giving a bounce-in.
		setScale(0.05f);
		CCScaleTo act1 = CCScaleTo.action(0.2f, 1.4f);
		CCScaleTo act2 = CCScaleTo.action(0.1f, 1.0f);
		CCSequence seq = CCSequence.actions(act1,act2);
		runAction(seq);

	}
	
	/**
	 * Returning true claims each touch event for this layer.
	 */
	@Override 
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}
	
	@Override 
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}
	
	@Override 
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}
	
	/**
	 * Reverses the opening bounce: up to 1.4 in 0.1 s, down to 0.05 in 0.2 s, then calls
	 * finishDismiss once the shrink ends.
	 */
	public void dismiss(Object sender){
		CCScaleTo act1 = CCScaleTo.action(0.1f, 1.4f);
		CCScaleTo act2 = CCScaleTo.action(0.2f, 0.05f);
		CCCallFunc act3 = CCCallFunc.action(this,"finishDismiss");
		CCSequence seq = CCSequence.actions(act1,act2,act3);
		runAction(seq);
	}
	
	public void addLife(Object sender){
		// Adds three to the shared life count, matching the "x 3" shown in the dialog.
		GameUtil.gameState.setLifeCount(GameUtil.gameState.getLifeCount()+3);
		dismiss(sender);
		// The scene change starts right after dismiss queues its animation; it does not wait for
		// that animation to end.
		SceneController.transitToScene(Constants.SCREEN_GAME_PLAY_TAG);
	}
	
	public void finishDismiss(){
		// Because sender is cleared below, a second call skips this block and does nothing.
		if(sender!=null){
			sender.setIsTouchEnabled(true);
			sender.removeChild(sprite, true);
			removeAllChildren(true);
			removeFromParentAndCleanup(true);
		}
		sender=null;
	}

}
