/*
 * Draws the in-game bottom bar of three power-up buttons with their count labels and tracks which
 * power-up the player has picked. Everything is laid out in a fixed 480x800 space inside one node,
 * and that node is scaled to the screen. A tap maps the button tag to a power-up type and stores
 * it only if that power-up's count is above zero. During the tutorial, taps are limited to certain
 * steps and the expected power-up, and counts come from GameUtil.tutorialGameState. The chosen
 * type is read through getActivePowerUp and cleared with resetCurrentPowerup. updatePowerUpCount
 * refreshes the labels and, outside the tutorial, writes the counts to the database.
 */
package com.talteno.bachaopk.layers;

import android.util.Log;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.R;
import com.talteno.bachaopk.database.PlayerState;
import com.talteno.bachaopk.database.PlayerStateDataSource;
import com.talteno.bachaopk.model.PowerUp;
import com.talteno.bachaopk.tutorial.TutorialManager;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.ViewFactory;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ButtonPanel extends CCLayer
{

	// We need to know the center position of the screen
 	private CGSize screenSize = CCDirector.sharedDirector().winSize();
 	// Buttons container
 	private CCMenu buttonsMenu = null;
 	// Hammer Button image
 	private CCMenuItemImage hammerBtnImage = null; 
 	// Laser Button image
 	private CCMenuItemImage laserBtnImage = null; 
 	// Holy Light Button image
 	private CCMenuItemImage holyLightBtnImage = null; 		
 	
 	// Messages panel on the top
 	private CCSprite messageAlertSprite = null;
 	private CCLabel messageAlertLabel = null;
 	
 	// Labels to hold power up count
 	private CCLabel hammerBtnLabel = null;
 	private CCLabel laserBtnLabel = null;
 	private CCLabel holyLightBtnLabel = null;
 	
 	// State of PowerUp
	private GameUtil.PowerupType currentActivePowerup;
	
	
 	/**
 	 * Tag values set on the menu items and read back in btnPannelCallback to tell which button was
 	 * tapped.
 	 */
 	public static final int HAMMERBUTTON = 3;
 	public static final int HOLYLIGHTBUTTON = 2;
 	public static final int LASERBUTTON = 1;
 	
 	// Screen Sizes
 	 private CGSize winSize;
 		
 	
 	// screen size ratio ration (depending on screen densities)
 	private float widthRatio;
 	private float heightRatio;
 	
 	 /**
 	  * Parent of every panel child. Its scale converts design units to screen units.
 	  */
 	 private CCNode node;
 	 // the bottom bar containing all the buttons e.g. hammer button holy light and laser
 	 private CCSprite bottomButtonsBar;
 	
 	/**
 	 * Children are positioned in design units and the node's scale maps them to the screen. With
 	 * widthRatio 1.5, x 240 lands at 360.
 	 */
 	public ButtonPanel()
 	{
 		buttonsMenu =null;
 		winSize = CGSize.make(480, 800);
 		widthRatio= ViewFactory.getInstance(GameUtil.gameActivity).getWidthRatio();
		heightRatio= ViewFactory.getInstance(GameUtil.gameActivity).getHeightRatio();
		
	 	CGSize s = CCDirector.sharedDirector().displaySize();
		// Mirrors the tall-display rule of halving height above 1280, here applied as a 0.5 factor
		// on the node's Y scale.
		float newHeightRatio=1;
		if(s.height>1280)
		{
			newHeightRatio = 0.5f;
		}
	 	
 		//create a CCNode
 		this.node = CCNode.node();
 		this.node.setContentSize(CGSize.make(480, 800));
 		this.node.setScaleX(1*widthRatio);
 		this.node.setScaleY(heightRatio*newHeightRatio);
 		addChild(node);
 		
 		bottomButtonsBar = CCSprite.sprite("play_screen/button_bg.png"); // 13% of the screen height
		bottomButtonsBar.setAnchorPoint(CGPoint.make(0.0f, 0.0f));
		// In design units the bar's bottom-left sits at y = 800 × 0.13 = 104.
		bottomButtonsBar.setPosition(CGPoint.make(0.0f, (winSize.height * 0.13f)));
		node.addChild(bottomButtonsBar);
	
		// 800 × 0.19 = 152. The menu row is centred at this y, and the count labels sit 30% of the
		// hammer image height above it.
		int btnPosY = (int) (winSize.height * 0.19f);
		hammerBtnImage = CCMenuItemImage.item("play_screen/boot_1.png", "play_screen/boot_2.png", this, "btnPannelCallback");
		hammerBtnImage.setTag(HAMMERBUTTON);
		
		laserBtnImage = CCMenuItemImage.item("play_screen/dhrna_1.png", "play_screen/dhrna_2.png",this, "btnPannelCallback");
		laserBtnImage.setTag(LASERBUTTON);
		
		holyLightBtnImage = CCMenuItemImage.item("play_screen/long_1.png", "play_screen/long_2.png", this, "btnPannelCallback");
		holyLightBtnImage.setTag(HOLYLIGHTBUTTON);
		
		hammerBtnLabel = CCLabel.makeLabel("0", "fonts/SHOWG.TTF", 20);
		hammerBtnLabel.setPosition(CGPoint.make(90, (btnPosY) + (hammerBtnImage.getContentSize().height * 0.30f)));
		hammerBtnLabel.setColor(new ccColor3B(255, 255, 255));
		// Z 100 draws the labels over the menu, which is added later at the default z.
		node.addChild(hammerBtnLabel, 100);
		
		laserBtnLabel = CCLabel.makeLabel("0", "fonts/SHOWG.TTF", 20);
		laserBtnLabel.setPosition(CGPoint.make(240, (int) ((btnPosY) + (hammerBtnImage.getContentSize().height * 0.30f))));
		laserBtnLabel.setColor(new ccColor3B(255, 255, 255));
		node.addChild(laserBtnLabel, 100);
		
		holyLightBtnLabel = CCLabel.makeLabel("0", "fonts/SHOWG.TTF", 20);
		holyLightBtnLabel.setPosition(CGPoint.make(390, (int) ((btnPosY) + (hammerBtnImage.getContentSize().height * 0.30f))));
		holyLightBtnLabel.setColor(new ccColor3B(255, 255, 255));
		node.addChild(holyLightBtnLabel, 100);
		
		// Order hammer, laser, holy light, centred at x 240 with 60 padding, places each button
		// under its label at x 90, 240 and 390.
		buttonsMenu = CCMenu.menu(hammerBtnImage, laserBtnImage, holyLightBtnImage);
		buttonsMenu.setPosition(CGPoint.make(240, (int) (winSize.height * 0.19f)));
		buttonsMenu.alignItemsHorizontally(60.0f);
		node.addChild(buttonsMenu);
		
 	}
 	
 	/**
 	 * Must run after a picked power-up is used. In tutorial mode, btnPannelCallback ignores taps
 	 * while a selection is still set.
 	 */
 	public void resetCurrentPowerup()
 	{
 		this.currentActivePowerup = null;
 	}
 	
 	public GameUtil.PowerupType getActivePowerUp() {
		return currentActivePowerup;
	}
 	
 	/**
 	 * Tap handler for all three buttons. It plays the press sound first, even when the tap is
 	 * later ignored.
 	 */
 	public void btnPannelCallback(Object pSender)
 	{
 		
 		
 		((GamePlayActivity)CCDirector.sharedDirector().getActivity()).playEffect(R.raw.button_press);
 		
 		// Normal play decides with the live gameState counts. The tutorial branch below replaces
 		// them with tutorial counts.
 		int tag = ((CCNode)pSender).getTag();
 		int laserCount =  GameUtil.gameState.getLaserCount();
 		int holyLightCount =  GameUtil.gameState.getHolyLightCount();
 		int hammerCount =  GameUtil.gameState.getHammerCount();	
 		
 		if(TutorialManager.getInstance().isTutorialActive()) {
 			
 			// Power-ups can only be picked on the tutorial steps that use them
 			if(currentActivePowerup != null || (TutorialManager.getInstance().getCurrentStep() != 28 
 					&& TutorialManager.getInstance().getCurrentStep() != 44 
 					&& TutorialManager.getInstance().getCurrentStep() != 55)) {
 				
 				return;
 			}
 			
 			
 			// With no tutorial power-up defined, any tap on these steps is ignored.
 			if(TutorialManager.getInstance().getCurrentPowerUp() == null) {
 				return;
 			}
 			
 			int tutPowerupBtnTag = -1;
 			PowerUp powerup = TutorialManager.getInstance().getCurrentPowerUp();
 			GameUtil.PowerupType type = powerup.getType();
 			
 			if(type == GameUtil.PowerupType.LASER) {
 				tutPowerupBtnTag = LASERBUTTON;
 			} else if (type == GameUtil.PowerupType.HAMMER) {
 				tutPowerupBtnTag = HAMMERBUTTON;
 			} else if (type == GameUtil.PowerupType.HOLY_LIGHT) {
 				tutPowerupBtnTag = HOLYLIGHTBUTTON;
 			}
 			
 			// Only the button matching the tutorial power-up's type counts; tapping any other
 			// button does nothing and leaves the step unchanged.
 			if(tag != tutPowerupBtnTag) {
 				return;
 			}
 	 		tag = tutPowerupBtnTag;
 			// The step advances before the count check, so a matching tap moves the tutorial on
 			// even if its tutorial count is zero.
 			TutorialManager.getInstance().advanceToNextStep();
 	 		laserCount =  GameUtil.tutorialGameState.getLaserCount();
 	 		holyLightCount =  GameUtil.tutorialGameState.getHolyLightCount();
 	 		hammerCount = GameUtil.tutorialGameState.getHammerCount();
 		}
 		
 		
 		// A zero count leaves any earlier selection in place, and an unknown tag changes nothing.
 		switch (tag)
 		{
 		case LASERBUTTON:
 			if(laserCount > 0)
 				currentActivePowerup = GameUtil.PowerupType.LASER;
 			break;
 		case HOLYLIGHTBUTTON:
 			if(holyLightCount > 0)
 				currentActivePowerup = GameUtil.PowerupType.HOLY_LIGHT;
 			break;
 		case HAMMERBUTTON:
 			if(hammerCount > 0)
 				currentActivePowerup = GameUtil.PowerupType.HAMMER;
 			break;
 		}
 	}
 	
 	/**
 	 * returns the button Panel size.
 	 */
 	public CGSize getPanelSize()
 	{
 		// Content size × sprite scale × panel ratio. A 480x100 bar at scale 1 with ratios 1.5 and
 		// 1.6 reports 720x160.
 		return CGSize.make(bottomButtonsBar.getContentSize().width*bottomButtonsBar.getScaleX()*widthRatio,bottomButtonsBar.getContentSize().height*bottomButtonsBar.getScaleY()*heightRatio);
 	}
 	
 	/**
 	 * Sets both the menu's touch handling and each item's enabled flag, so a button works only
 	 * when both are on.
 	 */
 	public void setTouchEnabled(boolean touchFlag){
 		
 	 	buttonsMenu.setIsTouchEnabled(touchFlag);
 		hammerBtnImage.setIsEnabled(touchFlag);
 	 	laserBtnImage.setIsEnabled(touchFlag);
 	 	holyLightBtnImage.setIsEnabled(touchFlag);	
 	} 	
 	
 	/**
 	 * Disables everything, then re-enables the menu's touches along with the holy light item,
 	 * since an item receives taps only through a touch-enabled menu.
 	 */
 	public void enableHolyLightBtnOnly(){
 		setTouchEnabled(false);
 		
 		buttonsMenu.setIsTouchEnabled(true);
 		holyLightBtnImage.setIsEnabled(true);
 		
 	}
 	/**
 	 * Runs animation on the holy light button
 	 */
 	public void runHolyLightBtnAnimation(){
 		
 		// The first step scales to 1.0 over 0.5 s, then grows to 1.5 over 0.5 s. The repeat gives
 		// a one-second pulse that runs forever.
 		CCScaleTo act1 = CCScaleTo.action(0.5f, 1.0f, 1.0f);
 		CCScaleTo act2 = CCScaleTo.action(0.5f, 1.5f, 1.5f);
		CCSequence sequence = CCSequence.actions(act1,act2);
 		CCAction holyLightBtnAnimation = CCRepeatForever.action(sequence);
 		holyLightBtnImage.runAction(holyLightBtnAnimation);
 	}
 	
 	/**
 	 * Updates the powerup count on the panel button
 	 */
 	public void updatePowerUpCount()
 	{
 		int hammerCount = 0;
 		int laserCount = 0;
 		int holyLightCount =0;
 		
 		// Negative stored counts show as 0. For example, a hammer count of -1 is displayed and
 		// saved as 0.
 		hammerCount = GameUtil.gameState.getHammerCount() >0?GameUtil.gameState.getHammerCount():0;
 		laserCount = GameUtil.gameState.getLaserCount() >0?GameUtil.gameState.getLaserCount():0;
 		holyLightCount = GameUtil.gameState.getHolyLightCount() >0?GameUtil.gameState.getHolyLightCount() :0;
 		
 		// In tutorial mode the labels show the tutorial counts and nothing is written to the
 		// database.
 		if (TutorialManager.getInstance().isTutorialActive()) {
 			
 	 		hammerCount = GameUtil.tutorialGameState.getHammerCount() >0?GameUtil.tutorialGameState.getHammerCount():0;
 	 		laserCount = GameUtil.tutorialGameState.getLaserCount() >0?GameUtil.tutorialGameState.getLaserCount():0;
 	 		holyLightCount = GameUtil.tutorialGameState.getHolyLightCount() >0?GameUtil.tutorialGameState.getHolyLightCount() :0;
 		} else {

 			// Saves the clamped counts with the current life count, personal best and
 			// tutorial-played flag from gameState. The number of rows changed is only logged.
 			PlayerState state = new PlayerState(hammerCount, laserCount, GameUtil.gameState.getLifeCount(), 
 					holyLightCount, GameUtil.gameState.getPersonalBest(), GameUtil.gameState.getTutorialPlayed());
 			
 			int res = PlayerStateDataSource.getInstance(GameUtil.gameActivity).updatePlayer(state);
 			
 			Log.i("ButtonsPannel", res + " rows updated");
 			
 		}
 		
 		// Labels are updated after any save, so they always show the counts chosen above.
 		hammerBtnLabel.setString(hammerCount+"");
 		laserBtnLabel.setString(laserCount+"");
 		holyLightBtnLabel.setString(holyLightCount+"");
 	}

 	
 	
}
