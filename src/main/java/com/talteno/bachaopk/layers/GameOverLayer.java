/*
 * Builds the game-over screen: it plays a best-score or game-over sound, then draws the
 * background, the score and the remaining-life count, all scaled from a 480x800 layout, and adds
 * four buttons in one vertical menu. Each button names its callback on this layer by a string, so
 * cocos2d calls continuePlay, onPlay, mainmenu or onFacebook by reflection, and renaming a method
 * without changing its string breaks that button. Score and lives are read from the shared
 * GameUtil state, and the callbacks change that state before SceneController switches scenes. The
 * personal-best flag, which PlayerHUD sets during play, chooses the sound and is cleared at the
 * end of the constructor.
 */
package com.talteno.bachaopk.layers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.R;
import com.talteno.bachaopk.ShareOnFBActivity;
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

public class GameOverLayer extends CCColorLayer {

	/**
	 * A field initializer runs before the constructor body, so the director must already hold an
	 * activity here, and that activity must be a GamePlayActivity or the cast throws
	 * ClassCastException.
	 */
	GamePlayActivity activity = (GamePlayActivity) CCDirector.sharedDirector().getActivity();
	private CCMenuItemSprite continuePlay;
	private CCMenuItemSprite play;
	private CCMenuItemSprite mainMenu;
	CCMenuItemSprite facebookSprite;
	

	public GameOverLayer(ccColor4B color) {
		super(color);

		// The new thread only posts a runnable to the UI thread, so initializeLeadBolt itself runs
		// on the Android main thread, not on this thread and not on the engine's thread.
		new Thread(){
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					public void run() {
						activity.initializeLeadBolt("YOUR_LEADBOLT_APP_ID");

					}
				});
			}
		}.start();
		// The flag is still set at this point because it is cleared only after the screen is
		// built.
		if(GameUtil.personalBestAcheived){
			activity.playEffect(R.raw.best_score);
		}else{
			activity.playEffect(R.raw.gameover);
		}
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();	
		// Screens taller than 1280 pixels are treated as half height. For example, a 1440x2560
		// display gives a height of 1280, so yScale is 1.6 instead of 3.2, while xScale is 3.0.
		if(winSize.height>1280){
			winSize.height= winSize.height/2;
		}
		// For 720x1280 these are 1.5 and 1.6.
		float xScale = winSize.width/480;
		float yScale = winSize.height/800;
		
		//Background Sprite
		CCSprite background = CCSprite.sprite("main_bg.png");
		background.setScaleX(xScale);
		background.setScaleY(yScale);
		background.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
		this.addChild(background);
		String strSprite = "gameover/gameover.png";		
		CCSprite gameOver = CCSprite.sprite(strSprite);
		gameOver.setPosition(CGPoint.ccp(winSize.width*0.5f, winSize.height*0.80f));
		gameOver.setScaleX(xScale);
		gameOver.setScaleY(yScale);
		this.addChild(gameOver);
		
		CCLabel scoreLabel = CCLabel.makeLabel("Score : ", "fonts/SHOWG.TTF", 35);
		scoreLabel.setPosition(CGPoint.ccp(winSize.width*0.4f, winSize.height*0.65f));
		scoreLabel.setColor(new ccColor3B(255,255,255));
		scoreLabel.setScaleX(xScale);
		scoreLabel.setScaleY(yScale);
		this.addChild(scoreLabel);
		
		// With grouping on, 12345 prints as 12,345 in comma-grouping locales. The same formatter
		// is reused below for the life count.
		NumberFormat myFormat = NumberFormat.getInstance();
		myFormat.setGroupingUsed(true);
		int score = GameUtil.gameState.getCurrentScore();
		String output = myFormat.format(score);	
		CCLabel scoreLbl = CCLabel.makeLabel(output, "fonts/SHOWG.TTF",30);
		scoreLbl.setPosition(CGPoint.ccp(winSize.width*0.65f, winSize.height*0.65f));
		scoreLbl.setColor(new ccColor3B(255,255,255));
		
		scoreLbl.setScaleX(xScale);
		scoreLbl.setScaleY(yScale);
		this.addChild(scoreLbl);
		
		
		
		CCSprite normal = CCSprite.sprite("gameover/continue.png");
		CCSprite selected = CCSprite.sprite("gameover/continue.png");
		//make the menu item
		continuePlay = CCMenuItemSprite.item(normal, selected, this, "continuePlay");
		continuePlay.setScaleX(xScale);
		continuePlay.setScaleY(yScale);
		continuePlay.setDisabledImage(selected);
		
		int lifeCount = GameUtil.gameState.getLifeCount();
		String lifeCountStr = myFormat.format(lifeCount);	
		CCLabel lifeCountLabel = CCLabel.makeLabel(lifeCountStr,"fonts/SHOWG.TTF",20);
		lifeCountLabel.setPosition(CGPoint.ccp(winSize.width*0.74f, winSize.height*0.57f));
		lifeCountLabel.setColor(new ccColor3B(255,255,255));
		// The life count is drawn at z-order 1, above siblings added at the default z, and it
		// keeps its unscaled font size.
		this.addChild(lifeCountLabel,1);		
		
		CCSprite normalPlay = CCSprite.sprite("gameover/play.png");
		CCSprite selectedPlay = CCSprite.sprite("gameover/play2.png");
		//make the menu item
		play = CCMenuItemSprite.item(normalPlay, selectedPlay, this, "onPlay");
		play.setScaleX(xScale);
		play.setScaleY(yScale);
		play.setDisabledImage(selected);
		
		CCSprite normalMenu = CCSprite.sprite("gameover/main_menu.png");
		CCSprite selectedMenu = CCSprite.sprite("gameover/main_menu2.png");
		//make the menu item
		mainMenu = CCMenuItemSprite.item(normalMenu, selectedMenu, this, "mainmenu");
		mainMenu.setScaleX(xScale);
		mainMenu.setScaleY(yScale);
		mainMenu.setDisabledImage(selected);
		
		CCSprite normalFb = CCSprite.sprite("gameover/facebook.png");
		CCSprite selectedFb = CCSprite.sprite("gameover/facebook2.png");
		facebookSprite = CCMenuItemSprite.item(normalFb, selectedFb, this, "onFacebook");
		facebookSprite.setScaleX(xScale);
		facebookSprite.setScaleY(yScale);
		facebookSprite.setDisabledImage(selectedFb);
		//create the menu
		CCMenu buttonsMenu = CCMenu.menu(continuePlay,play,mainMenu,facebookSprite);
		buttonsMenu.setPosition(CGPoint.make(winSize.width*0.5f,winSize.height*0.35f));
		// Stacks the four items vertically around the menu's position, so the whole column centres
		// on 35% of the screen height.
		buttonsMenu.alignItemsVertically();
		this.addChild(buttonsMenu);
		
		// Clearing the flag here makes the best-score sound play once per record. The next game
		// over plays the normal sound unless the HUD sets the flag again.
		if(GameUtil.personalBestAcheived){
			GameUtil.personalBestAcheived = false;
		}
		
	}
	
	public void destroyLayer() {
							
	}
	
	/**
	 * Uses the director's activity as the Intent's context and starts the share activity. No scene
	 * change is made here.
	 */
	public void onFacebook(Object sender) {
		Activity activity = CCDirector.sharedDirector().getActivity();
		 Intent intent = new Intent(activity,ShareOnFBActivity.class);
		 activity.startActivity(intent);
    }
	
	/**
	 * Spends one life to resume play, keeping the current score, unlike onPlay. For example, a
	 * life count of 2 is stored as 1 and the game-play scene opens; at 0 nothing changes and a
	 * toast is shown.
	 */
	public void continuePlay(Object sender) {
		Log.i("onPlay", "continuePlay Clicked");
		int currentLifeCount = GameUtil.gameState.getLifeCount();
		if(currentLifeCount>0){
			GameUtil.gameState.setLifeCount(--currentLifeCount);
			SceneController.transitToScene(Constants.SCREEN_GAME_PLAY_TAG);	
		}else{
			// Menu callbacks run on the engine's thread, which has no message loop for a toast.
			activity.runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(activity, "You Don't have 'Life' to Continue.", Toast.LENGTH_LONG).show();
				}
			});
		}
    }
	
	/**
	 * Returns to the title scene and leaves score and lives as they are.
	 */
	public void mainmenu(Object sender) {
		Log.i("onPlay", "mainmenu Clicked");		
		SceneController.transitToScene(Constants.SCREEN_TITLE_TAG);		
    }
	
	/**
	 * The score is reset to 0 before the new game-play scene, so anything that then reads the
	 * shared score, such as the HUD's constructor, starts from zero. Lives are left unchanged.
	 */
	public void onPlay(Object sender) {
		Log.i("onPlay", "onPlay Clicked");
		GameUtil.gameState.setCurrentScore(0);
		SceneController.transitToScene(Constants.SCREEN_GAME_PLAY_TAG);		
    }
}
