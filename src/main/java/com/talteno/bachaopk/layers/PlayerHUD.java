/*
 * Draws the in-game top bar with the remaining-life count and the score, and keeps those labels
 * and the stored personal best in step with the shared game state. While the tutorial is active,
 * the displayed values come from GameUtil.tutorialGameState instead of GameUtil.gameState. The
 * constructor must build the labels before calling updatePlayerHUD, which writes into points and
 * lifeCountLabel. Callers refresh the display by calling updatePlayerHUD again, and outside the
 * tutorial each refresh also asks SceneController to save player state.
 */
package com.talteno.bachaopk.layers;

import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.tutorial.TutorialManager;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.ViewFactory;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PlayerHUD extends CCLayer {
	private CCSprite titleBar = null;
	private CCSprite settingtitleBar =null;
	private CCLabel scoreLable = null;
	private CCNode node;
	private CCLabel points = null;
	private CCLabel lifeCountLabel = null;
	private ArrayList<CCSprite> bars = null;
	private int topHeight = 0;

	
	private CCLabel level;
	public PlayerHUD() {		
		bars = new ArrayList<CCSprite>();
		addScoreLable();
		updatePlayerHUD();
	}

	/**
	 * Sums the on-screen heights of the visible bars into topHeight; for example, two visible
	 * 60-pixel bars give 120. When the list is empty, topHeight keeps its previous value instead
	 * of being reset.
	 */
	protected void calculateTopPosition() {
		if (bars.size() > 0) {
			int itemCount = bars.size();
			topHeight = 0;
			for (int i = 0; i < itemCount; i++) {
				CCSprite temp = bars.get(i);
				if (temp.getVisible()) {
					topHeight += (int)temp.getBoundingBox().size.height;
				}
			}
		}
	}
	
	
	private void addScoreLable() {
		calculateTopPosition();
		float widthRatio = ViewFactory.getInstance(GameUtil.gameActivity).getWidthRatio();
    	float heightRatio = ViewFactory.getInstance(GameUtil.gameActivity).getHeightRatio();
		CGSize s = CCDirector.sharedDirector().displaySize();
		float yScale = 1;
		if(s.height>1280){
			yScale = 0.5f;
		}
		// All HUD parts are placed in 480x800 design units inside this node, and the node's scale
		// maps them to the screen. For example, a height ratio of 3.2 combined with yScale 0.5 on
		// a screen taller than 1280 gives an actual vertical scale of 1.6.
		node = CCNode.node();
		node.setAnchorPoint(0, 0);
		node.setContentSize(CGSize.make(480, 800));
		node.setScaleX(1 * widthRatio);
		node.setScaleY(yScale * heightRatio);
		this.addChild(node);
		
		titleBar = CCSprite.sprite("play_screen/top_panel.png");
		// A top-left anchor plus the position (0, 800) pins the bar to the top edge of the
		// 800-unit design space.
		titleBar.setAnchorPoint(CGPoint.make(0, 1));
		titleBar.setPosition(0, 800);
		node.addChild(titleBar);
		
		CCSprite lifeSprite = CCSprite.sprite("play_screen/life.png");
		lifeSprite.setPosition(CGPoint.ccp(120, titleBar.getContentSize().height*0.5f));
		titleBar.addChild(lifeSprite,1);
		
		NumberFormat myFormat = NumberFormat.getInstance();
		myFormat.setGroupingUsed(true);
		int lifeCountInt = GameUtil.gameState.getLifeCount();
		// During the tutorial, the first label shows tutorial values so it matches what
		// updatePlayerHUD writes later.
		if(TutorialManager.getInstance().isTutorialActive())
			lifeCountInt = GameUtil.tutorialGameState.getLifeCount();
		String lifeCountStr = myFormat.format(lifeCountInt);	
		lifeCountLabel = CCLabel.makeLabel(lifeCountStr,CGSize.make(480 * ViewFactory.getInstance(GameUtil.gameActivity).getWidthRatio(), titleBar.getContentSize().height),CCLabel.TextAlignment.CENTER,"fonts/SHOWG.TTF",20);
		lifeCountLabel.setPosition(CGPoint.ccp(86.4f, titleBar.getContentSize().height*0.5f));
		lifeCountLabel.setColor(new ccColor3B(255,255,255));
		titleBar.addChild(lifeCountLabel,1);
		
		int score = GameUtil.gameState.getCurrentScore();
		if(TutorialManager.getInstance().isTutorialActive()){
			score = GameUtil.tutorialGameState.getCurrentScore();
		}
		String scoreStr = myFormat.format(score);
		
		points = CCLabel.makeLabel(scoreStr,CGSize.make(480 * ViewFactory.getInstance(GameUtil.gameActivity).getWidthRatio(), titleBar.getContentSize().height),CCLabel.TextAlignment.CENTER,"fonts/SHOWG.TTF",24);
		// The score value sits at 70% of the bar's height and the SCORE caption below it at 30%,
		// both at 70% of the bar's width.
		points.setPosition(titleBar.getContentSize().width*0.7f, titleBar.getContentSize().height*0.7f);
		points.setColor(new ccColor3B(255,255,255));
		titleBar.addChild(points);
		
		scoreLable = CCLabel.makeLabel("SCORE",CGSize.make(480 * ViewFactory.getInstance(GameUtil.gameActivity).getWidthRatio(), titleBar.getContentSize().height),CCLabel.TextAlignment.CENTER,"fonts/SHOWG.TTF",26);
		scoreLable.setPosition(titleBar.getContentSize().width*0.7f, titleBar.getContentSize().height*0.3f);
		scoreLable.setColor(new ccColor3B(255,255,255));
		titleBar.addChild(scoreLable);
		
	}
	
	/**
	 * Reads score, personal best and lives, and raises the stored best when the score is higher.
	 * For example, a score of 1,500 over a best of 1,200 stores 1,500 and sets
	 * personalBestAcheived, which GameOverLayer later reads to choose its sound.
	 */
	public void updatePlayerHUD(){
		
		NumberFormat myFormat = NumberFormat.getInstance();
		myFormat.setGroupingUsed(true);
		
		int score = GameUtil.gameState.getCurrentScore();
		int personalBest = GameUtil.gameState.getPersonalBest();
		int lifeCount = GameUtil.gameState.getLifeCount();
		// The real game state's best is checked even during the tutorial, before the tutorial
		// values replace the displayed ones.
		if(personalBest < score){
			personalBest = score;
			GameUtil.gameState.setPersonalBest(score);
			GameUtil.personalBestAcheived = true;
		}
		
		if(TutorialManager.getInstance().isTutorialActive()){
			score = GameUtil.tutorialGameState.getCurrentScore();
			personalBest = GameUtil.tutorialGameState.getPersonalBest();
			lifeCount = GameUtil.tutorialGameState.getLifeCount();
			if(personalBest < score){
				personalBest = score;
				GameUtil.tutorialGameState.setPersonalBest(score);
				GameUtil.personalBestAcheived = true;
			}
		}
						
		String scoreStr = myFormat.format(score);
		String lifeCountStr = myFormat.format(lifeCount);
		points.setString(scoreStr);
		lifeCountLabel.setString(lifeCountStr);
		
		// Saving is skipped during the tutorial, so tutorial progress is not written through
		// SceneController.
		if(!TutorialManager.getInstance().isTutorialActive())
			SceneController.updatePlayerStateInDb();
	}	
}
