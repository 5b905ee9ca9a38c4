/*
 * Builds a start screen once, in the constructor. It shows the personal best score, three stars
 * that turn yellow by score band, the counts of three power-ups, and a button that starts play.
 * Every number is read from GameUtil.gameState when the layer is built, and nothing here updates
 * it afterwards. Each item is placed by a fraction of the display size and stretched by
 * widthRatio/heightRatio against a 480x800 reference. begin() resets the score, moves to the
 * game-play scene and then posts the activity's ad setup to the UI thread.
 */
package com.talteno.bachaopk.layers;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.R;
import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.Constants;
import com.talteno.bachaopk.utils.GameUtil;

import java.text.NumberFormat;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class BeginScreenLayer extends CCColorLayer{

	/**
	 * The color passed in is handed to CCColorLayer, which paints it behind the background sprite
	 * added below.
	 */
	public BeginScreenLayer(ccColor4B color) {
		super(color);
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// To handle bigger screen resolutions 
	    if(winSize.height>1280)
	    {
	    	// On very tall displays the height is halved before any ratio is taken, so a 1440-high
	    	// display lays out as if it were 720 high.
	    	winSize.height/=2.0f;
	    }
	    // Stretch factors against the 480x800 reference. A 720x1280 display is not halved and
	    // gives 1.5 and 1.6; a 1080x1440 display gives 2.25 and 0.9.
	    final float widthRatio= winSize.width/480.0f;
	    final float heightRatio = winSize.height/800.0f;
	    
	    
	    CCSprite background = CCSprite.sprite("main_bg.png");
	    background.setScaleX(widthRatio);
	    background.setScaleY(heightRatio);
	    // Sprites anchor at their centre by default, so this centres the background on the layout
	    // area.
	    background.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));   
	    addChild(background);
	    
	    CCSprite scoreBg =  CCSprite.sprite("begin_screen/score_blue_bar.png");
	    scoreBg.setPosition(CGPoint.ccp( winSize.width*0.05f, winSize.height*0.8f));
	    // A (0,0) anchor makes the position the bar's bottom-left corner, so the bar extends right
	    // and up from 5% width, 80% height.
	    scoreBg.setAnchorPoint(CGPoint.make(0, 0));
	    scoreBg.setScaleX(widthRatio);
	    scoreBg.setScaleY(heightRatio);
	    addChild(scoreBg);
	    
	    CCLabel label =CCLabel.makeLabel("YOUR BEST SCORE", "fonts/SHOWG.TTF", 24);
	    label.setPosition(CGPoint.ccp(winSize.width*0.32f, winSize.height*0.845f));
	    label.setColor(new ccColor3B(255,255,255));
	    label.setScaleX(widthRatio);
	    label.setScaleY(heightRatio);
	    addChild(label);
	    
	    CCSprite scoreWhiteBar = CCSprite.sprite("begin_screen/score_white_bar.png");
	    scoreWhiteBar.setPosition(CGPoint.ccp(winSize.width*0.57f, winSize.height*0.802f));
	    scoreWhiteBar.setAnchorPoint(CGPoint.make(0, 0));
	    scoreWhiteBar.setScaleX(widthRatio);
	    scoreWhiteBar.setScaleY(heightRatio);
	    addChild(scoreWhiteBar);
	    
	    
	    // The format uses the default locale with grouping, so 12345 shows as "12,345" in
	    // comma-grouping locales. The same formatter is reused for the power-up counts.
	    NumberFormat myFormat = NumberFormat.getInstance();
	    myFormat.setGroupingUsed(true);
	   	int score = GameUtil.gameState.getPersonalBest();
   		String formatedScore = myFormat.format(score);
   		
	    label =CCLabel.makeLabel( formatedScore+ " ", "fonts/SHOWG.TTF", 30);
	    label.setPosition(CGPoint.ccp(winSize.width*0.75f, winSize.height*0.84f));
	    label.setColor(new ccColor3B(16,139,255));
	    label.setScaleX(widthRatio);
	    label.setScaleY(heightRatio);
	    addChild(label);
	    
	    // All three stars start blue at 20%, 50% and 80% of the width. The score check below swaps
	    // some of them for yellow sprites at the same spots.
	    CCSprite star = CCSprite.sprite("begin_screen/blue_star.png");
	    star.setScaleX(widthRatio);
	    star.setScaleY(heightRatio);
	    star.setPosition(CGPoint.ccp(winSize.width*0.2f, winSize.height*0.6f));
	    addChild(star);
	    
	    CCSprite star1 = CCSprite.sprite("begin_screen/blue_star.png");
	    star1.setScaleX(widthRatio);
	    star1.setScaleY(heightRatio);
	    star1.setPosition(CGPoint.ccp(winSize.width*0.5f, winSize.height*0.6f));
	    addChild(star1);
	    
	    CCSprite star3 = CCSprite.sprite("begin_screen/blue_star.png");
	    star3.setScaleX(widthRatio);
	    star3.setScaleY(heightRatio);
	    star3.setPosition(CGPoint.ccp(winSize.width*0.8f, winSize.height*0.6f));
	    addChild(star3);
	    
	    // Score bands: up to 500 keeps all blue, 501–999 gives one yellow, 1000–1499 gives two and
	    // 1500 or more gives three. For example, 1200 takes the middle branch and yellows the left
	    // and centre stars.
	    if(score>500 && score<1000){
	    	// The blue sprite is detached first so the yellow one does not stack on top of it at
	    	// the same position.
	    	removeChild(star, false);
	    	star = CCSprite.sprite("begin_screen/yellow_star.png");
	    star.setScaleX(widthRatio);
	    star.setScaleY(heightRatio);
	    star.setPosition(CGPoint.ccp(winSize.width*0.2f, winSize.height*0.6f));
	    addChild(star);
	    }else if(score >=1000 && score <1500){
	    	removeChild(star, false);
	    	star = CCSprite.sprite("begin_screen/yellow_star.png");
		    star.setScaleX(widthRatio);
		    star.setScaleY(heightRatio);
		    star.setPosition(CGPoint.ccp(winSize.width*0.2f, winSize.height*0.6f));
		    addChild(star);
		    
		    removeChild(star1,false);
		    star1 = CCSprite.sprite("begin_screen/yellow_star.png");
			 star1.setScaleX(widthRatio);
			 star1.setScaleY(heightRatio);
			 star1.setPosition(CGPoint.ccp(winSize.width*0.5f, winSize.height*0.6f));
			 addChild(star1);
			 
	   	 } else if(score >=1500){
	   	    removeChild(star, false);
	    	star = CCSprite.sprite("begin_screen/yellow_star.png");
		    star.setScaleX(widthRatio);
		    star.setScaleY(heightRatio);
		    star.setPosition(CGPoint.ccp(winSize.width*0.2f, winSize.height*0.6f));
		    addChild(star);
		    
		    removeChild(star1,false);
		    star1 = CCSprite.sprite("begin_screen/yellow_star.png");
			 star1.setScaleX(widthRatio);
			 star1.setScaleY(heightRatio);
			 star1.setPosition(CGPoint.ccp(winSize.width*0.5f, winSize.height*0.6f));
			 addChild(star1);
			 
			 removeChild(star3,false);
		     star3 = CCSprite.sprite("begin_screen/yellow_star.png");
		     star3.setScaleX(widthRatio);
		     star3.setScaleY(heightRatio);
		     star3.setPosition(CGPoint.ccp(winSize.width*0.8f, winSize.height*0.6f));
		     addChild(star3);
	   	 }
	    
	    label =CCLabel.makeLabel("Use Powerups To Get Max Score ", "fonts/SHOWG.TTF", 20);
	    label.setPosition(CGPoint.ccp(winSize.width*0.5f, winSize.height*0.45f));
	    label.setColor(new ccColor3B(255,255,255));
	    label.setScaleX(widthRatio);
	    label.setScaleY(heightRatio);
	    addChild(label);
	    
	    // Normal and selected use the same image, so pressing the item shows no visual change.
	    CCSprite normal =  CCSprite.sprite("play_screen/boot_1.png");
	    CCSprite selected =  CCSprite.sprite("play_screen/boot_1.png");
	    // The callback is found by its name string, so a public powerupClick(Object) method must
	    // exist on this class for the tap to resolve.
	    CCMenuItemSprite hammer = CCMenuItemSprite.item(normal,selected, this, "powerupClick");
	    hammer.setScaleX(widthRatio);
	    hammer.setScaleY(heightRatio); 
	    hammer.setDisabledImage(selected);
	    
	    int hammerCountInt = GameUtil.gameState.getHammerCount();
	    String hamerCountStr  =myFormat.format(hammerCountInt);
	    CCLabel hammerCount =CCLabel.makeLabel(hamerCountStr, "fonts/SHOWG.TTF", 20);
	    hammerCount.setPosition(CGPoint.ccp(winSize.width*0.25f, winSize.height*0.38f));
	    hammerCount.setColor(new ccColor3B(255,255,255));
	    hammerCount.setScaleX(widthRatio);
	    hammerCount.setScaleY(heightRatio);
	    // Count labels sit at 25%, 50% and 75% of the width to line up under the menu's order of
	    // hammer, laser and holy light. Z order 1 keeps them above the menu, which is added later
	    // at the default z.
	    addChild(hammerCount, 1);
	    
	    normal =  CCSprite.sprite("play_screen/long_1.png");
	    selected =  CCSprite.sprite("play_screen/long_1.png");
	    CCMenuItemSprite holyLight = CCMenuItemSprite.item(normal,selected, this, "powerupClick");
	   
	    holyLight.setScaleX(widthRatio);
	    holyLight.setScaleY(heightRatio); 
	    holyLight.setDisabledImage(selected);
	    
	    
	    int holyLightCountInt = GameUtil.gameState.getHolyLightCount();
	    String holyLightCountStr  =myFormat.format(holyLightCountInt);
	    CCLabel holyLightCount =CCLabel.makeLabel(holyLightCountStr, "fonts/SHOWG.TTF", 20);
	    holyLightCount.setPosition(CGPoint.ccp(winSize.width*0.75f, winSize.height*0.38f));
	    holyLightCount.setColor(new ccColor3B(255,255,255));
	    holyLightCount.setScaleX(widthRatio);
	    holyLightCount.setScaleY(heightRatio);
	    addChild(holyLightCount, 1);
	    
	    normal =  CCSprite.sprite("play_screen/dhrna_1.png");
	    selected =  CCSprite.sprite("play_screen/dhrna_1.png");
	    CCMenuItemSprite laser = CCMenuItemSprite.item(normal,selected, this, "powerupClick");
	    laser.setScaleX(widthRatio);
	    laser.setScaleY(heightRatio); 
	    laser.setDisabledImage(selected);
	    
	    
	    int laserCountInt = GameUtil.gameState.getLaserCount();
	    String laserCountStr  =myFormat.format(laserCountInt);
	    CCLabel laserCount =CCLabel.makeLabel(laserCountStr, "fonts/SHOWG.TTF", 20);
	    laserCount.setPosition(CGPoint.ccp(winSize.width*0.5f, winSize.height*0.38f));
	    laserCount.setColor(new ccColor3B(255,255,255));
	    laserCount.setScaleX(widthRatio);
	    laserCount.setScaleY(heightRatio);
	    addChild(laserCount, 1);
	    
	    CCMenu buttonsMenu = CCMenu.menu(hammer, laser, holyLight);
	    buttonsMenu.setPosition(CGPoint.make(winSize.width * 0.5f, winSize.height * 0.35f));
	    // The horizontal alignment runs last and sets the final layout: one row centred on the
	    // menu position, with 50 units of padding.
	    buttonsMenu.alignItemsVertically();
	    buttonsMenu.alignItemsHorizontally(50);
	    addChild(buttonsMenu);
	    
	    
	    normal =  CCSprite.sprite("begin_screen/begin.png");
	    selected =  CCSprite.sprite("begin_screen/begin_1.png");
	    // Tapping the item calls begin(Object) by name. It shows begin_1.png while pressed.
	    CCMenuItemSprite begin = CCMenuItemSprite.item(normal,selected, this, "begin");
	    begin.setScaleX(widthRatio);
	    begin.setScaleY(heightRatio); 
	    begin.setDisabledImage(selected);
	    CCMenu buttonsMenu1 = CCMenu.menu(begin);
	    buttonsMenu1.setPosition(CGPoint.make(winSize.width * 0.5f, winSize.height * 0.15f));
	    buttonsMenu1.alignItemsVertically();
	    addChild(buttonsMenu1);
	}

	public void destroyLayer(){
		
	}
	
	public void begin(Object sender ){
		// Score goes back to zero before the scene change, so the new game-play scene starts from
		// 0.
		GameUtil.gameState.setScore(0);
		final GamePlayActivity activity = (GamePlayActivity)CCDirector.sharedDirector().getActivity();
		activity.playEffect(R.raw.button_press);
		// The scene switch is requested before the ad setup is queued.
		SceneController.transitToScene(Constants.SCREEN_GAME_PLAY_TAG);
		// Initialize the Leadbolt ads from a separate thread
	
		new Thread() {
	        @Override
	        public void run() {
	            activity.runOnUiThread(new Runnable() {
	                public void run() {
	                	activity.initializeLeadBolt("YOUR_LEADBOLT_APP_ID");
	                	
	                }
	            });
	           }
	    }.start();
		
	}
	
	public void powerupClick(Object sender){
		
	}
	
	
	
}
