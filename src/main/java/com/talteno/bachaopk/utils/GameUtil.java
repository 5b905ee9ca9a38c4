/*
 * Static helpers and global game state. init records the display size and the activity and creates
 * fresh game states; populateGameState copies saved counts into gameState. Factories build
 * enemies, power-ups and avoiding objects, each with a new sprite. Geometry helpers work out grid
 * cell sizes, sprite rectangles, point hits and swipe alignment. init must run before
 * populateGameState, because gameState is null until then, and before the cell-size helpers, which
 * return 0 while the screen sizes are still 0.
 */
package com.talteno.bachaopk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.database.PlayerState;
import com.talteno.bachaopk.model.AvoidingObject;
import com.talteno.bachaopk.model.Enemy;
import com.talteno.bachaopk.model.GameState;
import com.talteno.bachaopk.model.PowerUp;

import java.util.Random;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameUtil {

	/**
	 * Static and shared by the whole app; both states stay null until init runs.
	 */
	public static GameState gameState;
	public static GameState tutorialGameState;
	
	public static Activity gameActivity;
	/**
	 * Stay 0 until init runs.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	public static boolean personalBestAcheived = false;
	
	public enum GameScreens
	{
		TITLE(1), GAMEPLAY(2);  
	    private int value;   

	    private GameScreens(int value) {  
	            this.value = value;  
	    }
	    
	    public int getValue() {
			return value;
		}
	}
	
	/**
	 * Chooses which bounding-box edges checkSwipeAxis compares.
	 */
	public enum SwipeDirection
	{
		VERTICAL(1), HORIZONTAL(2);  
	    private int value;   

	    private SwipeDirection(int value) {  
	            this.value = value;  
	    }
	    
	    public int getValue() {
			return value;
		}
	}
	
	public enum PowerupType
	{
		HAMMER(1), LASER(2), LIFE(3), HOLY_LIGHT(4);  
	    private int value;   

	    private PowerupType(int value) {  
	            this.value = value;  
	    }
	    
	    public int getValue() {
			return value;
		}
	}
	
	public enum AvoidingObjType
	{
		SKULL(1);  
	    private int value;   

	    private AvoidingObjType(int value) {  
	            this.value = value;  
	    }
	    
	    public int getValue() {
			return value;
		}
	}
	
	public enum EnemyState
	{
		LANDING(1), LANDED(2), STACKED_LANDING(3), GROUP_LANDING(4);  
	    private int value;   

	    private EnemyState(int value) {  
	            this.value = value;  
	    }
	    
	    public int getValue() {
			return value;
		}
	}
	
	public enum WaveType
	{
		SINGLE,  
	    GROUP,
	    AVOID;  
	    
	    WaveType() { }
	}
	
	/**
	 * Taps needed to kill each enemy type; the enemy factories pass these values (1, 2, 4, 6) to
	 * the Enemy constructor.
	 */
	public enum EnemyTapRequired
	{
		GHOST(1), SWAMP_MONSTER(2), DEMON(4), GARGOYLE(6);  
	    private int value;   

	    private EnemyTapRequired(int value) {  
	            this.value = value;  
	    }
	    
	    public int getValue() {
			return value;
		}
	}
	
	public enum EnemyType
	{
		GHOST, SWAMP_MONSTER, DEMON, GARGOYLE;
	}
	
	public static void init(Context _context, PlayerState _playerState){
		
		// Display size in pixels, read from the window manager of the given context.
		Display defaultDisplay = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = defaultDisplay.getWidth();
		int height = defaultDisplay.getHeight();
		
		GameUtil.screenWidth = width;
		
		// Heights above 1280 are halved, for example 1920 becomes 960, while 1280 stays as it is;
		// width is never halved.
		if (height > 1280) {
			height /= 2;
		}
		GameUtil.screenHeight = height;
		
		// The cast needs the context to be an Activity; any other Context throws
		// ClassCastException.
		gameActivity = (Activity) _context;
		
		// Both states are reset to zeros; populateGameState later fills only gameState.
		gameState = new GameState(0, 0, 0, 0, 0, 0);
		tutorialGameState = new GameState(0, 0, 0, 0, 0, 0);
		
	}
	
	/**
	 * Requires init first, since gameState is null before it; tutorialGameState is not touched.
	 */
	public static void populateGameState(PlayerState _playerState){
		
		gameState.setHammerCount(_playerState.getHammerCount());
		gameState.setHolyLightCount(_playerState.getHolyLightCount());
		gameState.setLaserCount(_playerState.getLaserCount());
		gameState.setLifeCount(_playerState.getLifeCount());
		gameState.setPersonalBest(_playerState.getPersonalBest());
		gameState.setTutorialPlayed(_playerState.getTutorialCompleted());
	}
	
	public static int getCellWidth(){
		
		// The screen is treated as an 8-column grid; integer division drops the remainder, for
		// example 700 / 8 = 87.
		int cellWidth = GameUtil.screenWidth / 8;
		
		return cellWidth;
	}
	
	public static int getCellHeight(){
		
		// A 12-row grid: 800 / 12 = 66, with the remaining 8 pixels dropped.
		int cellHeight = GameUtil.screenHeight / 12;
	
		return cellHeight;
	}
	
	public static CGRect getSpriteRect(CCSprite sprite){
		
		// Treats the sprite position as its center and turns it into a rectangle anchored at the
		// lower-left: position (100,200) with size 40x60 gives origin (80,170), size 40x60.
		CGRect spriteRec  = CGRect.make(sprite.getPosition().x - sprite.getContentSize().width / 2, sprite.getPosition().y - sprite.getContentSize().height / 2, 
				sprite.getContentSize().width, sprite.getContentSize().height);
				
		return spriteRec;
	}
	
	public static CGRect getSpriteRectWithOffset(CCSprite sprite, int offset){
		
		// The offset raises the origin and also adds to the height, so the bottom edge moves up by
		// offset and the top edge by twice that. With the same sprite and offset 10, the origin
		// becomes (80,180) and the height 70, so the top is at 250 instead of 230.
		CGRect spriteRec  = CGRect.make(sprite.getPosition().x - sprite.getContentSize().width / 2, sprite.getPosition().y - sprite.getContentSize().height / 2 + offset, 
				sprite.getContentSize().width, sprite.getContentSize().height + offset);
				
		return spriteRec;
	}
	
	/**
	 * Since target over source cancels the size, this returns min(hScale, vScale) for any non-zero
	 * size, for example 1.5 and 1.2 give 1.2; a zero width or height gives NaN.
	 */
	public static float aspect_Scale(CCSprite sprite, float hScale, float vScale){
	    
	    float sourcewidth, sourceheight, targetwidth, targetheight, scalex, scaley;
	    
	    sourcewidth = sprite.getContentSize().width;
	    sourceheight = sprite.getContentSize().height;
	    targetwidth = sourcewidth * hScale;
	    targetheight = sourceheight * vScale;
	    scalex = targetwidth/sourcewidth;
	    scaley = targetheight/sourceheight;


	    return Math.min(scalex, scaley);
	}
	
	/**
	 * A null or unmatched type returns null.
	 */
	public static Enemy getEnemyByType(EnemyType enemyType){
		
		Enemy enemy = null ;
		
		//GHOST, SWAMP_MONSTER, DEMON, GARGOYLE;
		if (enemyType == EnemyType.GHOST) {
			
			enemy = getRandomGhostEnemy();
			
		} else if (enemyType == EnemyType.SWAMP_MONSTER) {
			
			enemy = getRandomSwampEnemy();
			
		} else if (enemyType == EnemyType.DEMON) {
			
			enemy = getRandomDemon();
			
		} else if (enemyType == EnemyType.GARGOYLE) {
			
			enemy = getRandomGargoyle();
		}
		
		return enemy;
		
	}
	
	private static Enemy getRandomGhostEnemy(){
		
		Random rand = new Random();
		// A new Random on each call; nextInt(7) gives 0 to 6, which picks both the file
		// one_tap/ghost_N.png and the name "ghost_N".
		int randomEnemy = rand.nextInt(Constants.GHOST_ENEMIES_COUNT);
		
		String spriteName = "one_tap/ghost_" + randomEnemy + ".png";
		CCSprite sprite = CCSprite.sprite(spriteName);
		
		// Every factory-made enemy starts in the LANDING state.
		Enemy enemy = new Enemy(EnemyType.GHOST, GameUtil.EnemyTapRequired.GHOST.getValue(), 0, EnemyState.LANDING,  "ghost_" + randomEnemy, sprite);
		
		return enemy;
	}
	
	private static Enemy getRandomSwampEnemy(){

		Random rand = new Random();
		int randomEnemy = rand.nextInt(Constants.SWAMP_ENEMIES_COUNT);
		
		// Uses frame _0 of the chosen swamp variant; demons and gargoyles follow the same pattern
		// in their own folders.
		String spriteName = "two_tap/swamp_" + randomEnemy + "_0.png";
		CCSprite sprite = CCSprite.sprite(spriteName);
		
		Enemy enemy = new Enemy(EnemyType.SWAMP_MONSTER, GameUtil.EnemyTapRequired.SWAMP_MONSTER.getValue(), 0, EnemyState.LANDING,  "swamp_" + randomEnemy, sprite);
		
		return enemy;
		
	}

	private static Enemy getRandomDemon(){

		Random rand = new Random();
		int randomEnemy = rand.nextInt(Constants.DEMON_ENEMIES_COUNT);
		
		String spriteName = "four_tap/demon_" + randomEnemy + "_0.png";
		CCSprite sprite = CCSprite.sprite(spriteName);
		
		Enemy enemy = new Enemy(EnemyType.DEMON, GameUtil.EnemyTapRequired.DEMON.getValue(), 0, EnemyState.LANDING,  "demon_" + randomEnemy, sprite);
		
		return enemy;
	}
	
	private static Enemy getRandomGargoyle(){

		Random rand = new Random();
		int randomEnemy = rand.nextInt(Constants.GARGOYLE_ENEMIES_COUNT);
		
		String spriteName = "six_tap/gargoyle_" + randomEnemy + "_0.png";
		CCSprite sprite = CCSprite.sprite(spriteName);
		
		Enemy enemy = new Enemy(EnemyType.GARGOYLE, GameUtil.EnemyTapRequired.GARGOYLE.getValue(), 0, EnemyState.LANDING,  "gargoyle_" + randomEnemy, sprite);
		
		return enemy;
	}
	
	/**
	 * Each branch loads a new sprite: hammer uses the boot image, laser dharna and holy light
	 * long_march, matching the names in the tutorial text; an unmatched type gives null.
	 */
	public static PowerUp getPowerupByType(PowerupType powerUpType){
		
		PowerUp powerUp = null;
		
		if (powerUpType == PowerupType.HAMMER) {
			
			//HAMMER
			String spriteName = "powerups/boot.png";
			CCSprite sprite = CCSprite.sprite(spriteName);
			powerUp = new PowerUp(PowerupType.HAMMER, 1, "Hammer", sprite);
			
		} else if (powerUpType == PowerupType.LASER) {
			
			//LASER
			String spriteName = "powerups/dharna.png";
			CCSprite sprite = CCSprite.sprite(spriteName);
			powerUp = new PowerUp(PowerupType.LASER, 1, "Laser", sprite);
			
		} else if (powerUpType == PowerupType.LIFE) {
			
			//LIFE
			String spriteName = "life/life.png";
			CCSprite sprite = CCSprite.sprite(spriteName);
			powerUp = new PowerUp(PowerupType.LIFE, 1, "Life", sprite);
			
		} else if(powerUpType == PowerupType.HOLY_LIGHT) {
			
			//HOLY LIGHT
			String spriteName = "powerups/long_march.png";
			CCSprite sprite = CCSprite.sprite(spriteName);
			powerUp = new PowerUp(PowerupType.HOLY_LIGHT, 1, "Holy Light", sprite);
			
		}
			
		return powerUp;
		
	}
	
	public static boolean doesIntersactSprite(CCSprite sprite, CGPoint location){
		
		// Uses the node's bounding box, so the hit area follows the sprite's current position and
		// scale.
		if (sprite.getBoundingBox().contains(location.x, location.y)) {
			return true;
		} 
		
		return false;
	}
	
	public static AvoidingObject getAvoidingObjByType(AvoidingObjType avoidObjType){
  		
		AvoidingObject avoidingObj = null;
		
		if (avoidObjType == AvoidingObjType.SKULL) {
			
			//SKULL
			String spriteName = "red_skull_transparent.png";
			CCSprite sprite = CCSprite.sprite(spriteName);
			avoidingObj = new AvoidingObject(AvoidingObjType.SKULL, 1, "Skull", sprite, 10, 3);
			
		}
			
		return avoidingObj;
	}
	
	/**
	 * VERTICAL asks whether both sprites cover exactly the same X range (one column), HORIZONTAL
	 * the same Y range (one row). Both edges must be exactly equal as floats, so sprites of
	 * different widths or with slightly different positions never count as aligned; a null
	 * direction returns false.
	 */
	public static boolean checkSwipeAxis(CCSprite existing, CCSprite newSprite, SwipeDirection d){
		
		boolean inLine = false;

		CGRect existingRec = existing.getBoundingBox();
		CGRect newRect = newSprite.getBoundingBox();
		
		if (d == SwipeDirection.VERTICAL) {
			
			float existingMaxX = CGRect.maxX(existingRec);
			float existingMinX = CGRect.minX(existingRec);
			
			float newMaxX = CGRect.maxX(newRect);
			float newMinX = CGRect.minX(newRect);
			
			if ((existingMaxX == newMaxX) && (existingMinX == newMinX)) {
				inLine = true;
			} else {
				inLine = false;
			}
			
		} else if(d == SwipeDirection.HORIZONTAL)
		{
			float existingMaxY = CGRect.maxY(existingRec);
			float existingMinY = CGRect.minY(existingRec);

			float newMaxY = CGRect.maxY(newRect);
			float newMinY = CGRect.minY(newRect);
			
			if ((existingMaxY == newMaxY) && (existingMinY == newMinY)) {
				inLine = true;
			} else {
				inLine = false;
			}
		}

		return inLine;
	}
	
	
	public static String getPreferences(){
		
		String soundState = null;
		
		Context context;
		try {
			// Any exception, such as the application context being unavailable, is printed and the
			// method returns null; a stored value missing the key returns "Error".
			context = GamePlayActivity.getContextOfApplication();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			soundState = prefs.getString("sound_state", "Error");
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		

		return soundState;
	}
}
