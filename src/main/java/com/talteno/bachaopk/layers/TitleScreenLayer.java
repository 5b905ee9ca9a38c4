/*
 * Builds the title screen: a background and two menu buttons scaled from a 480 by 800 base, a
 * sound toggle, and a how-to-play button. The sound toggle shows the saved on or off choice,
 * starts or stops the background music, and writes the choice back to preferences. The how-to-play
 * button starts a forced tutorial game with zeroed counts. A touch that ends anywhere on the layer
 * goes to onPlay, which opens the begin screen. SceneController creates this layer and calls
 * destroyLayer before removing it.
 */
package com.talteno.bachaopk.layers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.R;
import com.talteno.bachaopk.model.GameState;
import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.tutorial.TutorialManager;
import com.talteno.bachaopk.utils.Constants;
import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class TitleScreenLayer extends CCColorLayer{

	private CCSprite background;
	/**
	 * The current sound menu item; onSound replaces it on every tap and removes its parent menu
	 * first.
	 */
	private CCMenuItemSprite sound;

	/**
	 * "normal" means the sound-on icon is shown and music plays, "selected" means the sound-off
	 * icon is shown and music is off; onSound flips between these two.
	 */
	String currentImage = "normal";
	
	/**
	 * Field initializers run before the constructor body, so the director must already hold the
	 * activity when this layer is built.
	 */
	GamePlayActivity activity = (GamePlayActivity) CCDirector.sharedDirector().getActivity();
	public TitleScreenLayer(ccColor4B color) {
		super(color);
	
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		// Heights above 1280 are halved before scaling, e.g. 1080 by 1920 gives 1080 by 960.
		if (winSize.height > 1280)
		{
			winSize.height /= 2;
		}
		// Scale is per axis against a 480 by 800 base, so 1080 by 960 gives scaleX 2.25 and scaleY
		// 1.2, and art may stretch unevenly.
		float scaleX = winSize.width/480;
		float scaleY = winSize.height/800;
		
		background = CCSprite.sprite("main_menu/main_menu_bg.png");
		background.setScaleX(scaleX);
		background.setScaleY(scaleY);
		background.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
		addChild(background);
		
		CCSprite normal 	   = CCSprite.sprite("Sound-on_icon.png");
		CCSprite selected 	   = CCSprite.sprite("Sound-off-icon.png");
		
		
		// Any value other than "normal" or "selected" is handled as "normal", so the music plays.
		String prevState = GameUtil.getPreferences();
		
		if(prevState.equals("normal")){
			sound = CCMenuItemSprite.item(normal, normal, this, "onSound");
			currentImage = "normal";
			activity.playBgSound();
		}
		else if(prevState.equals("selected")){
			sound = CCMenuItemSprite.item(selected, selected, this, "onSound");
			currentImage = "selected";
			activity.turnOffBgSound();
		}
		else{
			sound = CCMenuItemSprite.item(normal, normal, this, "onSound");
			currentImage = "normal";
			activity.playBgSound();
		}
		sound.setScaleX(scaleX);
        sound.setScaleY(scaleY);
		
		// Writing the chosen state back turns an unknown stored value into "normal".
		storeSoundState(currentImage);
		
		
		CCMenu buttons1Menu = CCMenu.menu(sound);
		// Both menus sit at 7% of the height; sound is at 90% of the width, how-to-play at the
		// centre.
		buttons1Menu.setPosition(CGPoint.make((winSize.width* 0.90f),(winSize.height * 0.07f)));
		addChild(buttons1Menu);
		
		CCSprite howToPlayImage = CCSprite.sprite("main_menu/how_to_play.png");
		CCMenuItemSprite howToPlay = CCMenuItemSprite.item(howToPlayImage, howToPlayImage, this, "howToPlay");
		howToPlay.setScaleX(scaleX);
		howToPlay.setScaleY(scaleY);
		CCMenu buttons2Menu = CCMenu.menu(howToPlay);
		buttons2Menu.setPosition(CGPoint.make((winSize.width* 0.50f),(winSize.height * 0.07f)));
		addChild(buttons2Menu);

		// Without touches enabled, ccTouchesEnded would never run and a tap would not start play.
		this.setIsTouchEnabled(true);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Any finished touch on the layer starts play, not only one on a button.
		this.onPlay(null);
		return super.ccTouchesEnded(event);
	}
	
	public void onPlay(Object sender){
		Log.i("onPlay", "Play Clicked");
		
		((GamePlayActivity)CCDirector.sharedDirector().getActivity()).playEffect(R.raw.button_press);
		
		SceneController.transitToScene(Constants.SCREEN_BEGIN_TAG);
	}
	
	public void howToPlay(Object sender){
		
		// A forced tutorial plus an all-zero tutorial state makes the game-play scene open as a
		// fresh tutorial.
		TutorialManager.getInstance().setForceTutorial(true);
		
		GameUtil.tutorialGameState = new GameState(0,0,0,0,0,0);
		
		SceneController.transitToScene(Constants.SCREEN_GAME_PLAY_TAG);
		Log.i("onPlay", "How to Play Clicked");
		
		
	}
	
	/**
	 * Flips the sound state, then builds a new item and menu with the matching icon and adds that
	 * menu to this layer in place of the old one. Scale is applied after the menu is added.
	 */
	public void onSound(Object sender){
		
		// Same scaling as the constructor, so the new item matches the old one in size and place.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		if (winSize.height > 1280)
		{
			winSize.height /= 2;
		}
		float scaleX = winSize.width/480;
		float scaleY = winSize.height/800;
		
		
		
		// The old item's menu leaves the layer, so only the new icon and its touch target remain.
		removeChild(sound.getParent(), true);
		if(currentImage.equals("normal")){
			CCSprite selected 	   = CCSprite.sprite("Sound-off-icon.png");
			sound = CCMenuItemSprite.item(selected, selected, this, "onSound");
			currentImage = "selected";
			storeSoundState(currentImage);
			activity.turnOffBgSound();
			
		}
		else if(currentImage.equals("selected")){
			CCSprite normal 	   = CCSprite.sprite("Sound-on_icon.png");
			sound = CCMenuItemSprite.item(normal, normal, this, "onSound");
			currentImage = "normal";
			storeSoundState(currentImage);
			activity.playBgSound();
		}
		
		
		CCMenu buttons1Menu = CCMenu.menu(sound);
		buttons1Menu.setPosition(CGPoint.make((winSize.width* 0.90f),(winSize.height * 0.07f)));
		addChild(buttons1Menu);
		
		// Scale is set on the item, not on the menu, so the menu position stays the 90% by 7%
		// point.
		sound.setScaleX(scaleX);
        sound.setScaleY(scaleY);
	}
	
	public void destroyLayer(){
		// Called by SceneController.cleanUpScene before it also removes children and detaches the
		// layer.
		removeAllChildren(true);
	}
	/**
	 * Stores soundState as a plain string under "sound_state". commit() finishes the write before
	 * returning.
	 */
	public void storeSoundState(String soundState){
		// Uses the application context and the default preferences file, so the value outlives
		// this layer.
		Context context = GamePlayActivity.getContextOfApplication();
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		Log.i("check", "sound state is : "+soundState);
		editor.putString("sound_state", soundState);

		editor.commit();
	}

}
