/*
 * Runs the falling-block game on a cocos2d colour layer. Enemies, power-ups and avoid objects are
 * dropped from near the top. A scheduled update tick every 0.1 s moves enemies down until they
 * reach the ground line or rest on another enemy, and ends the game once the highest landed sprite
 * reaches the top limit. Taps, swipes and the power-up selected in the button panel destroy
 * enemies and add score to GameUtil.gameState. Only one single drop or one group is in flight at a
 * time: the flags isEnemyOnTheWay and isEnemyGroupOnTheWay gate addEnemy, and each landing or kill
 * calls addEnemy again, which keeps the drops coming. A scripted tutorial uses a separate tick and
 * its own touch handlers, keyed on TutorialManager step numbers, and it writes to
 * GameUtil.tutorialGameState.
 */
package com.talteno.bachaopk.layers;

import android.util.Log;
import android.view.MotionEvent;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.R;
import com.talteno.bachaopk.model.AvoidingObject;
import com.talteno.bachaopk.model.Enemy;
import com.talteno.bachaopk.model.GameState;
import com.talteno.bachaopk.model.PowerUp;
import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.tutorial.TutorialManager;
import com.talteno.bachaopk.utils.Constants;
import com.talteno.bachaopk.utils.CountDownTimerWithCCLabel;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.ViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Callable;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCMotionEventProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Besides the cocos2d touch callback ccTouchesEnded, the layer implements CCMotionEventProtocol.
 * The constructor registers it so that onTouch also gets every raw MotionEvent, and the swipe and
 * laser gestures are built from those.
 */
public class GameLayer extends CCColorLayer implements CCMotionEventProtocol {
	// Game state
	public static GameState gameState;
	/**
	 * Countdown label for the laser power-up. startLaserTimer creates it and endLaserTimer hides
	 * it, so endLaserTimer must not run before a timer has been started.
	 */
	private CCLabel timerLable;

	/**
	 * Created at each tutorial text step in tutorial_update, and the field always points at the
	 * newest label. Steps 7, 29 and the touch handlers show, hide or retext it, so a text step
	 * must have run before any of them.
	 */
	private CCLabel tutorialLabel;
	/**
	 * Values for mode; discardSwipe and destroyLayer put it back to NONE.
	 */
	private static final int NONE = 0;
	private static final int ZOOM = 2;
	private static final int DRAGED = 3;
	private static final int DRAG = 1;

	private static final int HORIZONTAL = 2;
	private static final int VERTICAL = 1;

	private int mode = NONE;
	private GameUtil.EnemyType currentSwipeEnemyType = null;

	/**
	 * Axis of the current finger position measured from swipeStartPoint, recomputed on every
	 * ACTION_MOVE.
	 */
	private GameUtil.SwipeDirection currentswipeDirection = null;

	/**
	 * Axis fixed when the first ghost joins a swipe. A later move on the other axis discards the
	 * swipe.
	 */
	private GameUtil.SwipeDirection swipeStartDirection = null;
	private float swipeMinX = 0, swipeMaxX = 0, swipeMinY = 0, swipeMaxY = 0;
	/**
	 * Static, so it outlives a layer instance; destroyLayer clears it. It is set on ACTION_DOWN
	 * unless holy light fired, and getSwipeAxis measures from it.
	 */
	private static CGPoint swipeStartPoint = null;

	/**
	 * Counts the addEnemy calls that pass the early gates. Once it exceeds powerUpDropAfter,
	 * update may drop a power-up and then sets it back to 0.
	 */
	private int powerUpDropCounter = 0;
	/**
	 * Distance an enemy falls per 0.1 s tick, 20% of a cell. With a 100 px cell that is 20 px per
	 * tick, or 200 px per second. destroyLayer sets it to a flat 30.
	 */
	private float valueToSub = (GameUtil.getCellHeight() * .2f);

	/**
	 * Ground line, 3.2 cells above the bottom edge. With a 100 px cell that is 320 px. Power-ups
	 * and avoid objects fall to it, and a board clear resets currentY to it.
	 */
	private float actualBaseY = (3.2f * GameUtil.getCellHeight());

	/**
	 * True while a group wave is falling. addEnemy refuses new drops until every member has landed
	 * or been destroyed.
	 */
	private boolean isEnemyGroupOnTheWay = false;

	/**
	 * Group members still falling. Landing, a final tap and destroyEnemy each take one off, and
	 * whichever brings it to 0 or below clears isEnemyGroupOnTheWay and calls addEnemy.
	 */
	private int currentGroupEnemyCount = 0;
	// to calculate the level ends;
	private int topYLimit = (GameUtil.screenHeight - GameUtil.getCellHeight());
	/**
	 * Highest y of any landed enemy, raised by the landing callbacks and truncated to an int.
	 * update ends the game when it reaches topYLimit.
	 */
	private float currentY;

	/**
	 * The power-up or avoid object now falling, or null. ccTouchesEnded hit-tests them before
	 * enemies.
	 */
	private PowerUp currentPowerUp;
	private AvoidingObject currentAvoidObj;

	// this variable indicates how many power pop needs to be dropped before
	// random is run for power pop.
	private int powerUpDropAfter = 20;
	/**
	 * Number of upcoming waves forced to GROUP; each forced wave takes one off. Tapping an avoid
	 * object loads it from getGroupEnemyDrops, and the laser tutorial sets 4. Any value of 0 or
	 * less lets the random wave type decide.
	 */
	private int groupDropCount = -1;

	// Drop status variable
	boolean isEnemyOnTheWay = false;

	/**
	 * Limits the screen to one falling power-up; powerUpMoveFinish clears it on landing or on
	 * collection.
	 */
	boolean isPowerUpOnTheWay = false;
	/**
	 * Limits the screen to one falling avoid object; tapping it or letting it land clears it.
	 */
	boolean isAvoidingObjectOnTheWay = false;

	/**
	 * True from startLaserTimer until the countdown ends. It stops a second timer from starting,
	 * and in the tutorial it makes addEnemy return early.
	 */
	boolean laserTimerRunning = false;
	/**
	 * While either flag is set, update returns at once. Both are set and cleared within one
	 * synchronous power-up call.
	 */
	boolean holyLigtUtilityRunning = false;
	boolean lifeUtilityRunning = false;

	/**
	 * Static, so it survives a layer instance. update sets it when the stack reaches the top;
	 * while it is set, addEnemy and both touch entry points do nothing. destroyLayer clears it.
	 */
	static boolean gameOver = false;

	/**
	 * Game-mode enemies on the layer, both falling and landed. update moves them, and every hit
	 * test, hammer, laser and board clear searches this list. Tutorial single enemies are never
	 * added here.
	 */
	protected ArrayList<Enemy> _enemies = new ArrayList<Enemy>();
	/**
	 * Ghosts collected by the current swipe, in the order the finger crossed them. Three or more
	 * are destroyed when the swipe ends.
	 */
	protected ArrayList<Enemy> _swipedEnemies = new ArrayList<Enemy>();

	/**
	 * Children built once in the constructor. The button panel also holds the power-up the player
	 * has selected, which getActivePowerUp reads.
	 */
	private PlayerHUD _PlayerHUD = null;
	private ButtonPanel _ButtonPanel = null;

	/**
	 * Ad strip, full width and two cells tall, placed at the layer origin.
	 */
	private CCLayer _layerAdv = null;

	/**
	 * Activity used for sound effects and for switching the intro and gameplay soundtracks.
	 */
	GamePlayActivity activity = (GamePlayActivity) CCDirector.sharedDirector()
			.getActivity();
	
	/**
	 * Display size. Each placement method takes its own copy and halves the height above 1280 in
	 * the same way.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	
	/**
	 * Ratio of the display to a 480 x 800 layout. Set at the end of the constructor, it scales the
	 * background and the tutorial labels.
	 */
	float scaleX ; 
	float scaleY ;

	public GameLayer(ccColor4B color) {
		super(color);

		// Tall displays are treated as half height. For example, 1920 becomes 960, which keeps the
		// 480 x 800 scale ratios near 1 to 2.
		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}
		// Without this registration onTouch never runs, and swipes and the laser do not work.
		CCTouchDispatcher.sharedDispatcher().addMotionListener(this);

		setIsTouchEnabled(true);
		// Red, full width, two cell heights tall, at (0, 0), drawn above the game at z 2.
		_layerAdv = new AdvertisementLayer(
				ccColor4B.ccc4(255, 0, 0, 255),
				winSize.width,
				(GameUtil.getCellHeight() * 2),
				0, 0);
		if (_ButtonPanel == null) {
			_ButtonPanel = new ButtonPanel();
		}

		if (_PlayerHUD == null) {
			_PlayerHUD = new PlayerHUD();
		}

		addChild(_layerAdv, 2);
		addChild(_ButtonPanel, 2);
		addChild(_PlayerHUD, 2);

		// The game starts straight away only if the tutorial has been played before and is not
		// being forced; otherwise the scripted tutorial runs first.
		if (GameUtil.gameState.getTutorialPlayed() > 0
				&& !TutorialManager.getInstance().isForceTutorial()) {
			startGamePlay();
		} else {
			startTutorial();
		}

		// Refreshes the panel counts and the HUD once the children exist and the mode has been
		// chosen.
		updatePowerUpCount();
		updatePlayerHud();

		// For example, a 720 x 1280 display gives scaleX 1.5 and scaleY 1.6.
		scaleX = winSize.width / 480;
		scaleY = winSize.height / 800;

		CCSprite background;
		background = CCSprite.sprite("main_bg.png");

		background.setScaleX((scaleX));
		background.setScaleY((scaleY));

		background.setPosition(CGPoint.ccp(winSize.width / 2,
				winSize.height / 2));

		// Added after play has started, but at the default z 0, so it still draws beneath enemy
		// sprites at z 1 and the panels at z 2.
		addChild(background);
		
		// These flip the intro and gameplay soundtracks. update flips both back in reverse order
		// at game over.
		activity.toggleIntroBgSound();
		activity.toggleMainGamePlaySound();
	}

	/**
	 * Begins the tutorial at step 1 and polls it every 0.1 s through tutorial_update. The step
	 * number chooses what that tick and the touch handlers do.
	 */
	public void startTutorial() {
		schedule("tutorial_update", 0.1f);
		TutorialManager.getInstance().setTutorialActive(true);
		TutorialManager.getInstance().setCurrentStep(1);
		TutorialManager.getInstance().addEnemy();
	}

	/**
	 * Drops the first object and then starts the 0.1 s falling tick. The tutorial also calls it,
	 * at step 34, after the laser step and when it finishes.
	 */
	public void startGamePlay() {
		gameLogic();
		schedule("update", 0.1f);
	}

	/**
	 * Draws 0 to 100, so there are 101 outcomes: 0 to 64 give SINGLE (65), 65 to 69 give GROUP
	 * (5), and 70 to 100 give AVOID (31). For example, 67 gives GROUP.
	 */
	protected GameUtil.WaveType getRandomWaveType() {
		Random randomGenerator = new Random();
		int randomInt = randomGenerator.nextInt(101);
		// Get a random number between 0 and 100
		GameUtil.WaveType waveType = GameUtil.WaveType.AVOID;
		if (randomInt >= 0 && randomInt < 65) {
			waveType = GameUtil.WaveType.SINGLE;
		} else if (randomInt >= 65 && randomInt < 70) {
			waveType = GameUtil.WaveType.GROUP;
		} else {
			waveType = GameUtil.WaveType.AVOID;
		}
		return waveType;
	}

	protected GameUtil.EnemyType getRandomEnemyType() {
		GameUtil.EnemyType type = GameUtil.EnemyType.GHOST;
		Random randomGenerator = new Random();
		// Draws 0 to 99. Values 1 to 29 give GHOST; 0 falls through to the final else, which is
		// also GHOST. The later branches start at 30 but are reached only when the earlier ones
		// fail, so 30 to 59 give SWAMP_MONSTER, 60 to 89 give DEMON and 90 to 99 give GARGOYLE.
		// For example, 75 gives DEMON.
		int randomInt = randomGenerator.nextInt(100);
		// Get a random number between 0 and 99

		if (randomInt > 0 && randomInt < 30) {
			type = GameUtil.EnemyType.GHOST;
		} else if (randomInt >= 30 && randomInt < 60) {
			type = GameUtil.EnemyType.SWAMP_MONSTER;
		} else if (randomInt >= 30 && randomInt < 90) {
			type = GameUtil.EnemyType.DEMON;
		} else if (randomInt >= 30 && randomInt < 100) {
			type = GameUtil.EnemyType.GARGOYLE;
		} else {
			type = GameUtil.EnemyType.GHOST;
		}

		return type;
	}

	/**
	 * True when the type's count in the static gameState is still below its cap in Constants.
	 */
	protected boolean checkTypeAvailability(GameUtil.EnemyType type) {
		boolean isAvailable = false;
		if ((type == GameUtil.EnemyType.GHOST && gameState
						.getGhostCount() < Constants.GHOST_COUNT)
				|| (type == GameUtil.EnemyType.SWAMP_MONSTER && gameState
						.getSwampMonsterCount() < Constants.SWAMP_MONSTER_COUNT)
				|| (type == GameUtil.EnemyType.DEMON && gameState
						.getDemonCount() < Constants.DEMONS_COUNT)
				|| (type == GameUtil.EnemyType.GARGOYLE && gameState
						.getGargoyleCount() < Constants.GARGOYLE_COUNT)) {
			isAvailable = true;
		}

		return isAvailable;
	}

	protected Enemy getRandomEnemy() {

		GameUtil.EnemyType enemytype = getRandomEnemyType();
		Enemy enemy = GameUtil.getEnemyByType(enemytype);
		return enemy;
	}

	/**
	 * Plays an effect only for enemies whose name contains "demon_0". The boolean lets a group
	 * wave play it at most once.
	 */
	private boolean playDropingObjectSound(Enemy enemy) {

		boolean isSoundPlayed = false;
		if (enemy.getName().contains("demon_0")) {
			activity.playEffect(R.raw.amir_liaqat);
			isSoundPlayed = true;
		} 
		return isSoundPlayed;
	}
	
	/**
	 * Starts the next wave. It takes (sender, data) so action and landing callbacks can chain into
	 * it; neither argument is read. The gates below keep at most one single drop or one group on
	 * screen.
	 */
	public void addEnemy(Object sender, Object data) {

		if (TutorialManager.getInstance().isTutorialActive()
				&& laserTimerRunning)
			return;

		// When a drop is in flight, or the game is over, nothing new starts; the next landing or
		// kill calls back in.
		if ((isEnemyOnTheWay) || gameOver || isEnemyGroupOnTheWay)
			return;

		powerUpDropCounter++;

		GameUtil.WaveType currentWaveType;

		// Waves paid for by an avoid object come first, one per call, before random waves resume.
		if (groupDropCount > 0) {
			currentWaveType = GameUtil.WaveType.GROUP;
			groupDropCount--;

		} else {
			// Randome wave is activated every time when an enemy drops off.
			currentWaveType = getRandomWaveType();
		}

		// A single enemy appears in a random column, and addEnemySpriteToScreen sets
		// isEnemyOnTheWay. The type counters are updated only for drops that were added.
		if (currentWaveType == GameUtil.WaveType.SINGLE) {
			Enemy enemy = getRandomEnemy();
			
			playDropingObjectSound(enemy);
			
			if (enemy != null) {
				addEnemySpriteToScreen(enemy);
				increaseCount(enemy);
			}
		}
		else if (currentWaveType == GameUtil.WaveType.GROUP) {
			Random rand = new Random();
			
			int totalHorizontalCells = 8;			
			int fromYDrop = 2;
			int toYDrop = 3;
			
			// The span is 3 - 2 = 1, and nextInt(1) always returns 0, so yDrop is 2 and every
			// group has two rows.
			int dYDrop = toYDrop - fromYDrop;
			dYDrop = rand.nextInt(dYDrop) + fromYDrop;	
			int yDrop = dYDrop;
						
			boolean isSoundPlayed = false;

			// y Loop
			for (int j = 1; j <= yDrop; j++) {
				
				int fromXDrop = 1;
				int toXDrop = 4;
				
				int xDrops = toXDrop - fromXDrop;
				// nextInt(3) + 1 gives 1 to 3 enemies in this row.
				xDrops = rand.nextInt(xDrops) + fromXDrop;		// randomly choosing the number of xDrops to be between 1 and 3
					
				// randomly choosing the start postion for the xDrops inside 
				// the remaining cells,
				// i.e. totalHorizontalCells - xDrops cells
				int xStartMinValueForRand = 0;
				int xStartMaxValueForRand = totalHorizontalCells - xDrops;
				
				int dXStart = xStartMaxValueForRand - xStartMinValueForRand;
				// The start column is chosen so the whole run fits in eight columns. For example,
				// with 3 enemies it is nextInt(5) + 1, so 1 to 5; start 5 fills columns 5, 6 and
				// 7.
				int xStart = rand.nextInt(dXStart) + xStartMinValueForRand + 1;
				
				xStart *= GameUtil.getCellWidth();
				
				// x loop
				for (int i = 1; i <= xDrops; i++) {
					Enemy enemy = getRandomEnemy();
					if (!isSoundPlayed)
						isSoundPlayed = playDropingObjectSound(enemy);

					// GROUP_LANDING sends this enemy's landing in update to
					// groupEnemyLandingFisnished.
					enemy.setState(GameUtil.EnemyState.GROUP_LANDING);
					// Row j sits j cells below the top, so row 2 starts one cell under row 1.
					// Placing a group does not touch isEnemyOnTheWay.
					addEnemySpriteToScreenAtPosition(enemy, xStart,
							(int) (winSize.height - (GameUtil.getCellHeight() * j)));

					xStart += GameUtil.getCellWidth();
					increaseCount(enemy);
					currentGroupEnemyCount++;
				}

			}

			// Set after both loops, so addEnemy stays blocked until currentGroupEnemyCount drains.
			isEnemyGroupOnTheWay = true;
		}
		else if (currentWaveType == GameUtil.WaveType.AVOID) {
			// Avoid waves drop nothing during the tutorial.
			if (!TutorialManager.getInstance().isTutorialActive()) {
				AddAvoidingObject();
			}

		}

		// During the tutorial each drop also advances the script. At steps 39 and 50 the falling
		// tick is stopped so the next power-up lesson can run.
		if (TutorialManager.getInstance().isTutorialActive()) {
			TutorialManager.getInstance().advanceToNextStep();
			if (TutorialManager.getInstance().getCurrentStep() == 39
					|| TutorialManager.getInstance().getCurrentStep() == 50) {
				unschedule("update");
			}
		}
	}

	/**
	 * Bumps the per-type counter in GameUtil.gameState that matches the enemy's type.
	 */
	protected void increaseCount(Enemy enemy) {
		GameUtil.EnemyType type = enemy.getType();
		if (type == GameUtil.EnemyType.GHOST)
			GameUtil.gameState.setGhostCount(GameUtil.gameState.getGhostCount() + 1);
		if (type == GameUtil.EnemyType.SWAMP_MONSTER)
			GameUtil.gameState.setSwampMonsterCount(GameUtil.gameState.getSwampMonsterCount() + 1);
		if (type == GameUtil.EnemyType.DEMON)
			GameUtil.gameState.setDemonCount(GameUtil.gameState.getDemonCount() + 1);
		if (type == GameUtil.EnemyType.GARGOYLE)
			GameUtil.gameState.setGargoyleCount(GameUtil.gameState.getGargoyleCount() + 1);

	}

	/**
	 * Uses a random column 0 to 7 at two cells below the top. Anchor (0, 0) makes the position the
	 * bottom-left corner, so column index times cell width lines up with the grid. This is also
	 * why dropStackedEnemies can match columns by exact x.
	 */
	protected void addEnemySpriteToScreen(Enemy enemy) {

		// Place some enemies on the ground and change their state
		// Add the sprite from the enemy subclass object.

		CCSprite enemySprite = enemy.getSprite();

		Random rand = new Random();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}

		int actualX = rand.nextInt(8) * GameUtil.getCellWidth();

		enemySprite.setPosition(actualX, winSize.height
				- (GameUtil.getCellHeight() * 2));

		float scaleX = winSize.width / 480;
		float scaleY = winSize.height / 800;

		enemySprite.setScaleX((scaleX));
		enemySprite.setScaleY((scaleY));
		enemySprite.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(enemySprite, 1);
		// The sprite is put back on the enemy, and the enemy goes into _enemies so update starts
		// moving it on the next tick.
		enemy.setSprite(enemySprite);
		isEnemyOnTheWay = true;

		_enemies.add(enemy);
	}

	/**
	 * Placement for group members at a given cell. Unlike the single drop, it leaves
	 * isEnemyOnTheWay alone, because the group flag tracks these.
	 */
	protected void addEnemySpriteToScreenAtPosition(Enemy enemy, int posX,
			int posY) {
		CGSize winSize = CCDirector.sharedDirector().displaySize();

		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}

		float scaleX = winSize.width / 480;
		float scaleY = winSize.height / 800;

		CCSprite droid = enemy.getSprite();

		droid.setPosition(posX, posY);

		droid.setScaleX((scaleX));
		droid.setScaleY((scaleY));

		droid.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(droid, 1);
		enemy.setSprite(droid);

		_enemies.add(enemy);

	}

	/**
	 * Tutorial placement. The enemy is not added to _enemies, so update never moves it;
	 * tutorial_update moves it instead.
	 */
	protected void addEnemySpriteToScreenAtPositionForTutorial(Enemy enemy,
			int posX, int posY) {
		CGSize winSize = CCDirector.sharedDirector().displaySize();

		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}

		float scaleX = winSize.width / 480;
		float scaleY = winSize.height / 800;

		CCSprite droid = enemy.getSprite();

		droid.setPosition(posX, posY);

		droid.setScaleX((scaleX));
		droid.setScaleY((scaleY));

		droid.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(droid, 1);
		enemy.setSprite(droid);

	}

	/**
	 * Called from update when a group member lands. The last member to land reopens the gate and
	 * requests the next wave before this one is marked LANDED. The new sprites join _enemies, but
	 * update iterates a copy, so they first fall on the next tick.
	 */
	public void groupEnemyLandingFisnished(Object sender, Object data) {

		if (isEnemyGroupOnTheWay) {
			currentGroupEnemyCount--;

			if (currentGroupEnemyCount <= 0) {
				isEnemyGroupOnTheWay = false;
				addEnemy(sender, data);
			}
		}
		if (data != null) {
			Enemy enemy = (Enemy) data;
			enemy.setState(GameUtil.EnemyState.LANDED);
			CCSprite sprite = (CCSprite) sender;

			// Only raises the watermark. Landing lower never lowers currentY, which drives the
			// game-over check.
			if (sprite.getPosition().y > currentY) {
				currentY = (int) sprite.getPosition().y;
			}
		}
	}

	// Enemy has reached bottom of the screen---------------------------------
	public void spriteStackLandingFinished(Object sender, Object data) {

		// Spawns only when no single drop is already falling, so an enemy that re-falls and lands
		// does not start a second drop.
		if (!isEnemyOnTheWay)
			addEnemy(null, null);
		if (data != null) {
			Enemy enemy = (Enemy) data;
			enemy.setState(GameUtil.EnemyState.LANDED);

			CCSprite sprite = (CCSprite) sender;

			if (sprite.getPosition().y > currentY) {
				currentY = (int) sprite.getPosition().y;
			}
		}
	}

	/**
	 * Called from update when a single drop lands. The flag is cleared first so that the addEnemy
	 * call at the end passes its gate.
	 */
	public void spriteMoveFinishedAddNew(Object sender, Object data) {

		isEnemyOnTheWay = false;
		if (data != null) {
			Enemy enemy = (Enemy) data;
			enemy.setState(GameUtil.EnemyState.LANDED);
			CCSprite sprite = (CCSprite) sender;

			if (sprite.getPosition().y > currentY) {
				currentY = (int) sprite.getPosition().y;
			}
		}

		addEnemy(sender, data);
	}

	public void gameLogic() {
		addEnemy(null, null);

	}

	/**
	 * Adds one of the collected type to the panel count. In the tutorial the count goes to
	 * tutorialGameState; a life also goes to the real gameState. Lives refresh the HUD, and other
	 * types refresh the button panel.
	 */
	protected void collectPowerUpByType(GameUtil.PowerupType type) {
		if (type == GameUtil.PowerupType.HAMMER) {
			if (TutorialManager.getInstance().isTutorialActive()) {
				GameUtil.tutorialGameState.setHammerCount(GameUtil.tutorialGameState.getHammerCount() + 1);
			} else {
				GameUtil.gameState.setHammerCount(GameUtil.gameState.getHammerCount() + 1);
			}
			activity.playEffect(R.raw.boot);
			updatePowerUpCount();
		} else if (type == GameUtil.PowerupType.LASER) {
			if (TutorialManager.getInstance().isTutorialActive()) {
				GameUtil.tutorialGameState.setLaserCount(GameUtil.tutorialGameState.getLaserCount() + 1);
			} else {
				GameUtil.gameState.setLaserCount(GameUtil.gameState.getLaserCount() + 1);
			}
			activity.playEffect(R.raw.dharna);
			updatePowerUpCount();
		} else if (type == GameUtil.PowerupType.LIFE) {
			if (TutorialManager.getInstance().isTutorialActive()) {
				GameUtil.tutorialGameState.setLifeCount(GameUtil.tutorialGameState.getLifeCount() + 1);
				GameUtil.gameState.setLifeCount(GameUtil.gameState.getLifeCount() + 1);
			} else {
				GameUtil.gameState.setLifeCount(GameUtil.gameState.getLifeCount() + 1);
			}
			activity.playEffect(R.raw.heart);
			updatePlayerHud();
		} else if (type == GameUtil.PowerupType.HOLY_LIGHT) {
			if (TutorialManager.getInstance().isTutorialActive()) {
				GameUtil.tutorialGameState.setHolyLightCount(GameUtil.tutorialGameState.getHolyLightCount() + 1);
			} else {
				GameUtil.gameState.setHolyLightCount(GameUtil.gameState.getHolyLightCount() + 1);
			}
			activity.playEffect(R.raw.long_march);
			updatePowerUpCount();
		}
	}

	/**
	 * No chance before the 21st counted drop, since the counter must exceed 20. After that it is a
	 * coin flip on every 0.1 s tick, so a drop usually follows within a few ticks.
	 */
	protected boolean shouldAddPowerPop() {
		boolean isAddPowerPop = false;

		if (powerUpDropCounter > powerUpDropAfter) {
			Random randomGenerator = new Random();
			int randomInt = randomGenerator.nextInt(2);

			switch (randomInt) {
			case 0:
				isAddPowerPop = true;
				break;

			default:
				break;
			}
		}
		return isAddPowerPop;
	}

	private GameUtil.PowerupType getRandomPowerUpType() {
		GameUtil.PowerupType powerType = GameUtil.PowerupType.HAMMER;
		Random randomGenerator = new Random();
		// 101 outcomes: 1 to 59 give HAMMER, 60 to 79 LASER, 80 to 89 HOLY_LIGHT and 90 to 99
		// LIFE. Both 0 and 100 fall to the else and give HAMMER, so HAMMER wins 61 of 101 draws.
		int randomInt = randomGenerator.nextInt(101);
		// Get a random number between 0 and 100

		if (randomInt > 0 && randomInt < 60)
			powerType = GameUtil.PowerupType.HAMMER;
		else if (randomInt >= 60 && randomInt < 80)
			powerType = GameUtil.PowerupType.LASER;
		else if (randomInt >= 80 && randomInt < 90)
			powerType = GameUtil.PowerupType.HOLY_LIGHT;
		else if (randomInt >= 90 && randomInt < 100)
			powerType = GameUtil.PowerupType.LIFE;

		else {
			powerType = GameUtil.PowerupType.HAMMER;
		}

		return powerType;
	}

	/**
	 * Whatever is drawn, the result is SKULL.
	 */
	private GameUtil.AvoidingObjType getRandomAvoidingObjectType() {
		GameUtil.AvoidingObjType type = GameUtil.AvoidingObjType.SKULL;
		Random randomGenerator = new Random();
		@SuppressWarnings("unused")
		int randomInt = randomGenerator.nextInt(101);

		type = GameUtil.AvoidingObjType.SKULL;

		return type;
	}

	protected PowerUp getRandomPowerUp() {
		GameUtil.PowerupType powertype = getRandomPowerUpType();

		PowerUp powerPop = GameUtil.getPowerupByType(powertype);
		return powerPop;

	}

	protected AvoidingObject getRandomAvoidingObject() {
		GameUtil.AvoidingObjType objType = getRandomAvoidingObjectType();

		AvoidingObject obj = GameUtil.getAvoidingObjByType(objType);
		return obj;
	}

	/**
	 * Drops nothing while a power-up is still falling, but update still sets the counter back to
	 * 0.
	 */
	public void AddPowerUp() {
		if (!isPowerUpOnTheWay) {
			PowerUp powerUp = getRandomPowerUp();
			if (powerUp != null)
				addPowerupSpriteToScreen(powerUp);

		}

	}

	/**
	 * Drops nothing while another avoid object is falling.
	 */
	public void AddAvoidingObject() {
		if (!isAvoidingObjectOnTheWay) {
			AvoidingObject avoidObj = getRandomAvoidingObject();
			if (avoidObj != null)
				addAvoidObjSpriteToScreen(avoidObj);

		}
	}

	/**
	 * Tutorial variant. It falls to mid-screen in 2 s instead of to the ground, then the callback
	 * advances the script.
	 */
	public void addPowerupSpriteToScreenForTutorial(PowerUp powerUp) {

		currentPowerUp = powerUp;

		CCSprite droid = powerUp.getSprite();

		Random rand = new Random();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}

		float scaleX = winSize.width / 480;
		float scaleY = winSize.height / 800;

		int actualX = rand.nextInt(8) * GameUtil.getCellWidth();

		droid.setPosition(actualX, winSize.height
				- (GameUtil.getCellHeight() * 2));

		droid.setScaleX((scaleX));
		droid.setScaleY((scaleY));

		droid.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(droid, 1);

		int actualDuration = 2;
		CCMoveTo actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(
				actualX, (winSize.height * .5f)));
		actionMove.setTag(1);

		// The two-argument action calls the named method with only the sprite, matching the
		// one-argument powerUpMoveFinish signature.
		CCCallFuncN actionMoveDone = CCCallFuncND.action(this,
				"powerUpMoveFinishForTutorial");

		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

		droid.runAction(actions);
		powerUp.setSprite(droid);
		isPowerUpOnTheWay = true;
	}

	/**
	 * Falls to the ground line in 3 s. The sprite is not in _enemies, so update ignores it. If it
	 * is not tapped first, powerUpMoveFinish removes it on arrival and it is lost.
	 */
	public void addPowerupSpriteToScreen(PowerUp powerUp) {

		currentPowerUp = powerUp;

		CCSprite droid = powerUp.getSprite();

		Random rand = new Random();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}

		float scaleX = winSize.width / 480;
		float scaleY = winSize.height / 800;

		int actualX = rand.nextInt(8) * GameUtil.getCellWidth();

		droid.setPosition(actualX, winSize.height
				- (GameUtil.getCellHeight() * 2));

		droid.setScaleX((scaleX));
		droid.setScaleY((scaleY));

		droid.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(droid, 1);

		int actualDuration = 3;
		CCMoveTo actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(
				actualX, (actualBaseY)));
		actionMove.setTag(1);

		CCCallFuncN actionMoveDone = CCCallFuncND.action(this,
				"powerUpMoveFinish");

		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

		droid.runAction(actions);
		powerUp.setSprite(droid);
		isPowerUpOnTheWay = true;
	}

	/**
	 * Falls to the ground in 3 s. The object rides along as the callback data, so
	 * avoidObjMoveFinish can read its points.
	 */
	public void addAvoidObjSpriteToScreen(AvoidingObject avoidObj) {
		currentAvoidObj = avoidObj;

		CCSprite droid = avoidObj.getSprite();

		Random rand = new Random();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}

		float scaleX = winSize.width / 480;
		float scaleY = winSize.height / 800;

		int actualX = rand.nextInt(8) * GameUtil.getCellWidth();

		droid.setPosition(actualX, winSize.height
				- (GameUtil.getCellHeight() * 2));

		droid.setScaleX((scaleX));
		droid.setScaleY((scaleY));

		droid.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(droid, 1);

		int actualDuration = 3;
		CCMoveTo actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(
				actualX, (actualBaseY)));
		actionMove.setTag(1);

		CCCallFuncN actionMoveDone = CCCallFuncND.action(this,
				"avoidObjMoveFinish", avoidObj);

		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

		droid.runAction(actions);
		avoidObj.setSprite(droid);
		isAvoidingObjectOnTheWay = true;
	}

	/**
	 * Tutorial variant: column 4, 2 s down to mid-screen, and the callback only advances the
	 * script.
	 */
	public void addAvoidObjSpriteToScreenForTutorial(AvoidingObject avoidObj) {
		currentAvoidObj = avoidObj;

		CCSprite droid = avoidObj.getSprite();

		int actualX = 4 * GameUtil.getCellWidth();

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		if (winSize.height > 1280) {
			winSize.height = (winSize.height / 2);
		}

		float scaleX = winSize.width / 480;
		float scaleY = winSize.height / 800;

		droid.setPosition(actualX, winSize.height
				- (GameUtil.getCellHeight() * 2));

		droid.setScaleX((scaleX));
		droid.setScaleY((scaleY));

		droid.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(droid, 1);

		int actualDuration = 2;
		CCMoveTo actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(
				actualX, (winSize.height * .5f)));
		actionMove.setTag(1);

		CCCallFuncN actionMoveDone = CCCallFuncND.action(this,
				"avoidObjMoveFinishForTutorial", avoidObj);

		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

		droid.runAction(actions);
		avoidObj.setSprite(droid);
		isAvoidingObjectOnTheWay = true;
	}

	/**
	 * Tapping an avoid object loads its group-drop count, so the addEnemy call below starts a
	 * GROUP wave. Removing the sprite with cleanup also stops its move sequence, so the landing
	 * callback does not run for it.
	 */
	public void avoidObjTapped(Object sender, Object data) {
		isAvoidingObjectOnTheWay = false;
		currentAvoidObj = null;

		activity.playEffect(R.raw.avoidingobject);
		if (sender != null) {
			AvoidingObject avoidObj = (AvoidingObject) data;
			int groupDrop = avoidObj.getGroupEnemyDrops();
			groupDropCount = groupDrop;
			CCSprite sprite = (CCSprite) sender;
			removeChild(sprite, true);
			addEnemy(null, null);
		}
	}

	/**
	 * Leaves the sprite where it stopped; the tutorial clears it at step 34 when it is tapped.
	 */
	public void avoidObjMoveFinishForTutorial(Object sender, Object data) {
		isAvoidingObjectOnTheWay = false;
		currentAvoidObj = null;
		TutorialManager.getInstance().advanceToNextStep();
	}

	// Avoiding object has reached bottom of the screen-----------------------
	public void avoidObjMoveFinish(Object sender, Object data) {
		// Letting the avoid object reach the ground is what scores: its points are added, it is
		// removed, and the next wave starts.
		isAvoidingObjectOnTheWay = false;
		currentAvoidObj = null;

		if (sender != null) {
			AvoidingObject avoidObj = (AvoidingObject) data;
			int points = avoidObj.getPoints();

			GameUtil.gameState.setScore(GameUtil.gameState.getScore() + points);
			updatePlayerHud();
			CCSprite sprite = (CCSprite) sender;
			removeChild(sprite, true);
			addEnemy(null, null);
		}
	}

	// Power up has reached bottom of the screen------------------------------
	public void powerUpMoveFinish(Object sender) {
		// Serves both as the end-of-move callback and as the tap handler in ccTouchesEnded. Either
		// way the slot frees up and the sprite goes, and removing it with cleanup also stops a
		// move still in progress.
		isPowerUpOnTheWay = false;
		currentPowerUp = null;
		if (sender != null) {
			CCSprite sprite = (CCSprite) sender;
			removeChild(sprite, true);
		}
	}

	// Power up has reached its tutorial target-------------------------------
	public void powerUpMoveFinishForTutorial(Object sender) {
		// The sprite stays on screen; only the slot is freed and the script advanced.
		isPowerUpOnTheWay = false;
		currentPowerUp = null;

		TutorialManager.getInstance().advanceToNextStep();
	}


	/**
	 * Tutorial hammer. It clears every enemy in TutorialManager's swipe list whatever was tapped,
	 * adds each one's remaining taps to the tutorial score, and uses up one hammer.
	 */
	public void execureHammerForTutorial(Enemy enemy) {
		ArrayList<Enemy> hammeredEnemies = TutorialManager.getInstance()
				.getCurrentSwipeEnemies();
		for (Enemy _enemy : hammeredEnemies) {
			CCSprite ccsprite = _enemy.getSprite();
			removeChild(ccsprite, true);
			GameUtil.tutorialGameState.setScore(GameUtil.tutorialGameState.getScore()
					+ (_enemy.getTapsRequired() - _enemy.getTapsDone()));
		}
		
		TutorialManager.getInstance().setCurrentSwipeEnemies(null);
		updatePlayerHud();
		GameUtil.tutorialGameState.setHammerCount(GameUtil.tutorialGameState.getHammerCount() - 1);
		updatePowerUpCount();
		resetCurrentPowerup();
		
		TutorialManager.getInstance().advanceToNextStep();
		TutorialManager.getInstance().setCurrentPowerUp(null);
	}

	/**
	 * Hits the tapped enemy and its four orthogonal neighbours. Since the anchor is bottom-left,
	 * each probe is the centre of a neighbouring cell. For example, an enemy at (200, 400) with
	 * 100 px cells probes (150, 450), (350, 450), (250, 550) and (250, 350). Every enemy whose box
	 * holds a probe, plus the tapped one, goes through destroyEnemy, and one hammer is spent.
	 */
	public void executeHammer(Enemy enemy) {
		CCSprite sprite = enemy.getSprite();
		CGPoint position = sprite.getPosition();
		int cellWidth = GameUtil.getCellWidth();
		int cellHeight = GameUtil.getCellHeight();

		CGPoint leftPoint = CGPoint.ccp(position.x - cellWidth / 2, position.y
				+ cellHeight / 2);
		CGPoint rightPoint = CGPoint.ccp(position.x + cellWidth
				+ cellWidth / 2, position.y + cellHeight / 2);
		CGPoint topPoint = CGPoint.ccp(position.x + cellWidth / 2, position.y
				+ cellHeight + cellHeight / 2);
		CGPoint bottomPoint = CGPoint.ccp(position.x + cellWidth / 2,
				position.y - cellHeight / 2);

		// Built separately because destroyEnemy removes from _enemies, which cannot be changed
		// while it is being iterated.
		ArrayList<Enemy> hammeredEnemies = new ArrayList<Enemy>();
		Log.i("GameLayer", "///position : X -> " + position.x + ", Y -> "
				+ position.y + ", cellwidth : " + cellWidth + ", cellHeight : "
				+ cellHeight);
		for (Enemy _enemy : _enemies) {
			CCSprite _sprite = _enemy.getSprite();
			CGRect _rect = _sprite.getBoundingBox();

			if (CGRect.containsPoint(_rect, leftPoint)
					|| CGRect.containsPoint(_rect, rightPoint)
					|| CGRect.containsPoint(_rect, topPoint)
					|| CGRect.containsPoint(_rect, bottomPoint)) {
				if (!hammeredEnemies.contains(_rect)) {
					hammeredEnemies.add(_enemy);
				}
			}
		}
		// The tapped enemy is added last, after the neighbour search.
		hammeredEnemies.add(enemy);

		for (Enemy _enemy : hammeredEnemies) {
			destroyEnemy(_enemy);
		}

		updatePlayerHud();
		GameUtil.gameState.setHammerCount(GameUtil.gameState.getHammerCount() - 1);
		updatePowerUpCount();
		resetCurrentPowerup();
	}

	/**
	 * Handles a tap on an enemy. With the hammer selected it smashes an area instead. Otherwise
	 * only enemies not yet LANDED take taps. Each tap scores 1 until tapsRequired is met, and the
	 * final tap removes the enemy and frees the drop gate. For example, a 4-tap enemy swaps image
	 * on taps 1 to 3, disappears on tap 4, and scores 4 in all.
	 */
	public void touchHandler(Object sender) {

		Enemy enemy = (Enemy) sender;
		GameUtil.PowerupType currentPowerUpType = getActivePowerUp();
		if (currentPowerUpType != null
				&& currentPowerUpType == GameUtil.PowerupType.HAMMER) {
			executeHammer(enemy);
		} else {
			if (enemy.getState() != GameUtil.EnemyState.LANDED) {
				int tapsRequired = enemy.getTapsRequired();
				int tapsDone = enemy.getTapsDone();
				CCSprite sprite = enemy.getSprite();
				if (tapsDone < tapsRequired) {
					tapsDone++;
					enemy.setTapsDone(tapsDone);
					GameUtil.gameState.setScore(GameUtil.gameState.getScore() + 1);
					updatePlayerHud();
				}

				if (tapsDone == tapsRequired) {

					activity.playEffect(R.raw.punch4);
					// Only the sprite is removed, without cleanup, and the enemy leaves _enemies,
					// so update and the hit tests stop seeing it.
					removeChild(enemy.getSprite(), false);

					_enemies.remove(enemy);

					// A group member frees a group slot, and a single drop clears its own flag;
					// either way the next wave can start.
					if (isEnemyGroupOnTheWay) {
						currentGroupEnemyCount--;

						if (currentGroupEnemyCount <= 0) {
							isEnemyGroupOnTheWay = false;
							addEnemy(sender, null);
						}
					} else {
						isEnemyOnTheWay = false;
						addEnemy(null, null);
					}
				} else {
					activity.playEffect(R.raw.punch4);
					setSpriteOpacity(enemy, sprite, tapsRequired, tapsDone);
				}
			}
		}
	}

	/**
	 * Shows tap damage. For 2, 4 or 6 taps it builds a fresh sprite from "two_tap/", "four_tap/"
	 * or "six_tap/" + name + "_" + tapsDone + ".png", copying position, anchor and scale, and
	 * makes that the enemy's sprite. For example, 4 required with 2 done loads "four_tap/" + name
	 * + "_2.png". For 3 taps it fades the same sprite instead.
	 */
	public void setSpriteOpacity(Enemy enemy, CCSprite sprite,
			int tapsRequired, int tapsDone) {

		// The old sprite is taken off first; the branches either re-add it or add its replacement.
		removeChild(sprite, false);

		CGPoint pos = sprite.getPosition();
		CGPoint anchor = sprite.getAnchorPoint();
		float scaleX = sprite.getScaleX();
		float scaleY = sprite.getScaleY();

		String fileName = "";
		String name = enemy.getName();

		switch (tapsRequired) {
		case 2:

			if (tapsDone == 0) {
				fileName = "two_tap/" + name + "_0.png";
			} else if (tapsDone == 1) {
				fileName = "two_tap/" + name + "_1.png";
			}

			break;

		case 3:

			if (tapsDone == 1) {
				// Opacity is on a 0 to 255 scale, so 65 and then 30 leave the sprite faint.
				sprite.setOpacity(65);
			} else if (tapsDone == 2) {
				sprite.setOpacity(30);
			}
			// The faded sprite stays the enemy's: it goes back on the layer, and no image is swapped.
			addChild(sprite, 1);
			return;

		case 4:

			if (tapsDone == 0) {
				fileName = "four_tap/" + name + "_0.png";
			} else if (tapsDone == 1) {
				fileName = "four_tap/" + name + "_1.png";
			} else if (tapsDone == 2) {
				fileName = "four_tap/" + name + "_2.png";
			} else if (tapsDone == 3) {
				fileName = "four_tap/" + name + "_3.png";
			}

			break;

		case 6:

			if (tapsDone == 0) {
				fileName = "six_tap/" + name + "_0.png";
			}
			if (tapsDone == 1) {
				fileName = "six_tap/" + name + "_1.png";
			} else if (tapsDone == 2) {
				fileName = "six_tap/" + name + "_2.png";
			} else if (tapsDone == 3) {
				fileName = "six_tap/" + name + "_3.png";
			} else if (tapsDone == 4) {
				fileName = "six_tap/" + name + "_4.png";
			} else if (tapsDone == 5) {
				fileName = "six_tap/" + name + "_5.png";
			}

			break;

		default:

			break;
		}

		CCSprite sprite1 = CCSprite.sprite(fileName);
		sprite1.setScaleX((scaleX));
		sprite1.setScaleY((scaleY));

		sprite1.setAnchorPoint(anchor);
		sprite1.setPosition(pos);
		addChild(sprite1, 1);
		// The Enemy object stays in _enemies; only its sprite changes, so update moves the new
		// image from here on.
		enemy.setSprite(sprite1);
	}

	// Touches ended-------------------------------------------------------------
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Handles a finished tap. The view point is converted to GL coordinates (origin
		// bottom-left) and checked in a fixed order: the tutorial script, then the falling
		// power-up, the avoid object and the enemies. The first match handles it.
		boolean isHandled = false;
		if (!gameOver) {
			CGPoint location = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(event.getX(), event.getY()));
			if (TutorialManager.getInstance().isTutorialActive()) {
				handleTouchForTutorial(location);
				isHandled = true;
			} else if (currentPowerUp != null
					&& currentPowerUp.getSprite().getBoundingBox().contains(location.x, location.y)) {
				collectPowerUpByType(currentPowerUp.getType());
				powerUpMoveFinish(currentPowerUp.getSprite());
				isHandled = true;
			} else if (currentAvoidObj != null
					&& currentAvoidObj.getSprite().getBoundingBox().contains(location.x, location.y)) {
				groupDropCount = currentAvoidObj.getGroupEnemyDrops();
				avoidObjTapped(currentAvoidObj.getSprite(), currentAvoidObj);
				isHandled = true;
			} else {
				Enemy enemy = doesIntersactEnemy(location);
				if (enemy != null) {
					touchHandler(enemy);
					isHandled = true;
				}
			}
		}
		return isHandled;
	}

	/**
	 * Tutorial script tick, every 0.1 s. Each step group either spawns an item and advances, moves
	 * something a step, or shows or hides text. Spawn steps advance only when TutorialManager
	 * returns an item, so a null keeps the tick waiting. Steps not listed here, such as 4 or 8,
	 * wait for the touch handlers to advance.
	 */
	public void tutorial_update(float dt) {
		if (TutorialManager.getInstance().getCurrentStep() == 1
				|| TutorialManager.getInstance().getCurrentStep() == 9
				|| TutorialManager.getInstance().getCurrentStep() == 13
				|| TutorialManager.getInstance().getCurrentStep() == 17) {

			Enemy enemy = TutorialManager.getInstance().getCurrentStepEnemy();
			TutorialManager.getInstance().setCurrentEnemy(enemy);

			if (enemy != null) {
				addEnemySpriteToScreenAtPositionForTutorial(enemy,
						GameUtil.screenWidth / 2, topYLimit);
				// Spawned at topYLimit, one cell under the top edge, and horizontally centred.
				TutorialManager.getInstance().advanceToNextStep();
			}
		} else if (TutorialManager.getInstance().getCurrentStep() == 2
				|| TutorialManager.getInstance().getCurrentStep() == 10
				|| TutorialManager.getInstance().getCurrentStep() == 14
				|| TutorialManager.getInstance().getCurrentStep() == 18) {

			Enemy enemy = TutorialManager.getInstance().getCurrentEnemy();
			moveSpriteDownwardsForTutorial(enemy);
		} else if (TutorialManager.getInstance().getCurrentStep() == 3
				|| TutorialManager.getInstance().getCurrentStep() == 11
				|| TutorialManager.getInstance().getCurrentStep() == 15
				|| TutorialManager.getInstance().getCurrentStep() == 19
				|| TutorialManager.getInstance().getCurrentStep() == 25
				|| TutorialManager.getInstance().getCurrentStep() == 27
				|| TutorialManager.getInstance().getCurrentStep() == 33
				|| TutorialManager.getInstance().getCurrentStep() == 41
				|| TutorialManager.getInstance().getCurrentStep() == 43
				|| TutorialManager.getInstance().getCurrentStep() == 52
				|| TutorialManager.getInstance().getCurrentStep() == 54
				|| TutorialManager.getInstance().getCurrentStep() == 59) {
			// A new label at each text step, half the screen in size, centred at 65% of the
			// height, and scaled by the 480 x 800 ratios. Earlier labels stay on the layer; only
			// the field moves on.
			tutorialLabel = CCLabel.makeLabel(TutorialManager
					.getInstance().getCurrentStepText(),
					CGSize.make(GameUtil.screenWidth * .5f, GameUtil.screenHeight * .5f),
					CCLabel.TextAlignment.CENTER, "fonts/SHOWG.TTF", 15);
			
			tutorialLabel.setScaleX(scaleX);
			tutorialLabel.setScaleY(scaleY);
			
			
			tutorialLabel.setPosition(CGPoint.make(GameUtil.screenWidth * .5f, GameUtil.screenHeight * .65f));
			tutorialLabel.setColor(new ccColor3B(35, 35, 35));
			addChild(tutorialLabel, 3);
			TutorialManager.getInstance().advanceToNextStep();
		} else if ((TutorialManager.getInstance().getCurrentStep() == 5)
				|| TutorialManager.getInstance().getCurrentStep() == 21) {
			TutorialManager.getInstance().createGhostEnemies();

			ArrayList<Enemy> enemies = TutorialManager.getInstance()
					.getCurrentSwipeEnemies();
			// The row of ghosts starts in column 2, one cell apart. Only enemies still LANDING are
			// placed.
			int startX = 2 * GameUtil.getCellWidth();

			for (int i = 0; i < enemies.size(); i++) {
				Enemy enemy = enemies.get(i);
				if (enemy.getState() == GameUtil.EnemyState.LANDING) {
					addEnemySpriteToScreenAtPositionForTutorial(enemy, startX,
							topYLimit);
					startX += GameUtil.getCellWidth();
				}
			}
			TutorialManager.getInstance().advanceToNextStep();
		} else if (TutorialManager.getInstance().getCurrentStep() == 6
				|| TutorialManager.getInstance().getCurrentStep() == 22) {
			ArrayList<Enemy> enemies = TutorialManager.getInstance()
					.getCurrentSwipeEnemies();
			boolean reachedAtTarget = false;

			for (int i = 0; i < enemies.size(); i++) {
				Enemy enemy = enemies.get(i);

				if (enemy != null) {
					if (enemy.getState() == GameUtil.EnemyState.LANDING) {
						CCSprite sprite = enemy.getSprite();
						CGPoint point = sprite.getPosition();
						float newYValue = point.y - valueToSub;
						float actualYValue = newYValue;

						// Step 6 stops the row at mid-screen, and step 22 stops it at the ground
						// line.
						float baseYValue = actualBaseY;
						if (TutorialManager.getInstance().getCurrentStep() == 6) {
							baseYValue = GameUtil.screenHeight / 2;
						}

						// A step that would pass the target snaps exactly onto it, since point.y -
						// (point.y - base) = base. For example, y 520, a step of 30 and base 500
						// give 490, which snaps to 500.
						if (newYValue <= baseYValue) {
							reachedAtTarget = true;
							float actualValueToSub = (point.y - baseYValue);
							actualYValue = point.y - actualValueToSub;
						}
						sprite.setPosition(CGPoint.ccp(point.x, actualYValue));
					}
				}

			}

			// All ghosts start at the same y, so when one arrives all are marked LANDED and the
			// script moves on.
			if (reachedAtTarget) {

				for (int i = 0; i < enemies.size(); i++) {
					Enemy enemy = enemies.get(i);
					enemy.setState(GameUtil.EnemyState.LANDED);
				}

				TutorialManager.getInstance().advanceToNextStep();
			}
		} else if (TutorialManager.getInstance().getCurrentStep() == 7) {
			// Reuses the label made at step 3 for new text rather than building another.
			tutorialLabel.setVisible(true);
			tutorialLabel.setString(TutorialManager.getInstance().getCurrentStepText());
			TutorialManager.getInstance().advanceToNextStep();
		} else if (TutorialManager.getInstance().getCurrentStep() == 23
				|| TutorialManager.getInstance().getCurrentStep() == 39
				|| TutorialManager.getInstance().getCurrentStep() == 50
				|| TutorialManager.getInstance().getCurrentStep() == 57
				) {
			// Power-up lessons; the power-up is also stored in TutorialManager so the touch
			// handler can hit-test it.
			PowerUp powerup = TutorialManager.getInstance()
					.getCurrentStepPowerup();
			TutorialManager.getInstance().setCurrentPowerUp(powerup);

			if (powerup != null) {
				addPowerupSpriteToScreenForTutorial(powerup);
				TutorialManager.getInstance().advanceToNextStep();
			}
		} 
		else if (TutorialManager.getInstance().getCurrentStep() == 29) {
			tutorialLabel.setVisible(false);
			TutorialManager.getInstance().advanceToNextStep();
		}else if (TutorialManager.getInstance().getCurrentStep() == 31) {
			AvoidingObject obj = TutorialManager.getInstance()
					.getCurrentStepAvoidingObject();
			TutorialManager.getInstance().setCurrentAvoidingObj(obj);

			if (obj != null) {
				addAvoidObjSpriteToScreenForTutorial(obj);
				TutorialManager.getInstance().advanceToNextStep();
			}

		} else if (TutorialManager.getInstance().getCurrentStep() == 61) {
			// The tick stops at step 61, before the script is finished off.
			unschedule("tutorial_update");
			setTutorialDone();
		}
	}

	/**
	 * Marks the tutorial played and saves player state. A forced replay returns to the title
	 * screen; otherwise the real game starts. The tutorial flag is cleared first so that addEnemy
	 * takes the normal path.
	 */
	private void setTutorialDone() {
		TutorialManager.getInstance().setTutorialActive(false);
		GameUtil.gameState.setTutorialPlayed(1);
		SceneController.updatePlayerStateInDb();

		if (TutorialManager.getInstance().isForceTutorial()) {
			SceneController.transitToScene(Constants.SCREEN_TITLE_TAG);
			TutorialManager.getInstance().setForceTutorial(false);
		} else {
			updatePlayerHud();
			updatePowerUpCount();
			startGamePlay();
		}
	}

	/**
	 * Moves the tutorial enemy a step down, snapping to mid-screen and advancing the script on
	 * arrival. For example, with an 800 px screen it stops at 400.
	 */
	private void moveSpriteDownwardsForTutorial(Enemy enemy) {
		if (enemy != null) {
			CCSprite sprite = enemy.getSprite();

			CGPoint point = sprite.getPosition();
			float newYValue = point.y - valueToSub;
			float actualYValue = newYValue;
			if (newYValue <= (GameUtil.screenHeight / 2)) {
				float actualValueToSub = (point.y - (GameUtil.screenHeight / 2));
				actualYValue = point.y - actualValueToSub;
				TutorialManager.getInstance().advanceToNextStep();
			}
			sprite.setPosition(CGPoint.ccp(point.x, actualYValue));
		}
	}

	/**
	 * Handles a finished tap during the tutorial, by step: tap the enemy (4, 12, 16, 20), collect
	 * a power-up (26, 42, 53, 60), hammer a ghost (30), fire holy light (56) or tap the avoid
	 * object (34).
	 */
	public void handleTouchForTutorial(CGPoint location) {
		if (TutorialManager.getInstance().getCurrentStep() == 4
				|| TutorialManager.getInstance().getCurrentStep() == 12
				|| TutorialManager.getInstance().getCurrentStep() == 16
				|| TutorialManager.getInstance().getCurrentStep() == 20) {
			Enemy enemy = TutorialManager.getInstance().getCurrentEnemy();
			if (enemy != null) {
				CCSprite sprite = enemy.getSprite();

				boolean isIntersact = GameUtil.doesIntersactSprite(sprite,
						location);

				if (isIntersact) {
					enemy.setTapsDone(enemy.getTapsDone() + 1);
					// Tutorial taps count toward currentScore in tutorialGameState, not toward
					// score.
					GameUtil.tutorialGameState.setCurrentScore(GameUtil.tutorialGameState.getCurrentScore() + 1);

					updatePlayerHud();

					if (enemy.getTapsRequired() == enemy.getTapsDone()) {
						activity.playEffect(R.raw.punch4);
						removeChild(sprite, true);
						TutorialManager.getInstance().setCurrentEnemy(null);
						TutorialManager.getInstance().advanceToNextStep();
						tutorialLabel.setVisible(false);
					} else {
						activity.playEffect(R.raw.punch4);
						setSpriteOpacity(enemy, sprite, enemy.getTapsRequired(),
								enemy.getTapsDone());
					}

				}
			}
		} else if (TutorialManager.getInstance().getCurrentStep() == 26
				|| TutorialManager.getInstance().getCurrentStep() == 42
				|| TutorialManager.getInstance().getCurrentStep() == 53
				|| TutorialManager.getInstance().getCurrentStep() == 60
				) {
			PowerUp currentPowerUp = TutorialManager.getInstance()
					.getCurrentPowerUp();

			if (currentPowerUp != null) {
				CCSprite sprite = currentPowerUp.getSprite();
				if (sprite.getBoundingBox().contains(location.x, location.y)) {

					collectPowerUpByType(currentPowerUp.getType());
					powerUpMoveFinish(currentPowerUp.getSprite());
					TutorialManager.getInstance().advanceToNextStep();
					tutorialLabel.setVisible(false);
				}
			}
		} 
		else if (TutorialManager.getInstance().getCurrentStep() == 30) {
			ArrayList<Enemy> enemies = TutorialManager.getInstance().getCurrentSwipeEnemies();
			
			Enemy enemy = null;
			
			// If the tap box overlaps more than one ghost, the last one in the list wins.
			for(Enemy _enemy : enemies){
				CCSprite _sprite = _enemy.getSprite();
				boolean isIntersact = GameUtil.doesIntersactSprite(_sprite,
						location);
				if(isIntersact){
					enemy = _enemy;
				}
			}
			
			if(enemy != null){
				GameUtil.PowerupType currentPowerUpType = getActivePowerUp();
				if (currentPowerUpType != null
						&& currentPowerUpType == GameUtil.PowerupType.HAMMER) {
					execureHammerForTutorial(enemy);
				}
			}

		}
		
		else if (TutorialManager.getInstance().getCurrentStep() == 56) {
			GameUtil.PowerupType currentPowerUpType = getActivePowerUp();
			// Any selected power-up gets through here, but checkForHolyLightPowerupForTutorial
			// acts only on HOLY_LIGHT.
			if (currentPowerUpType != null) {				
				checkForHolyLightPowerupForTutorial();
				tutorialLabel.setVisible(false);
			}
		}
		else if (TutorialManager.getInstance().getCurrentStep() == 34) {
			AvoidingObject currentAvoidObj = TutorialManager.getInstance().getCurrentAvoidingObj();
			if(currentAvoidObj != null){
				CCSprite sprite = currentAvoidObj.getSprite();
				if (sprite.getBoundingBox().contains(location.x, location.y)) {
					
					// Loads forced group waves and starts the real falling tick while the tutorial
					// flag is still on. From here each addEnemy advances the script.
					int groupDrop = currentAvoidObj.getGroupEnemyDrops();
					groupDropCount = groupDrop;
					
					tutorialLabel.setVisible(false);
					removeChild(sprite, true);
					TutorialManager.getInstance().advanceToNextStep();
					
					startGamePlay();

				}
			}
			
		}

	}

	/**
	 * Raw-event tutorial handler; only ACTION_MOVE does anything. A selected laser takes the move
	 * first. Otherwise the swipe lesson runs only at step 8, collecting ghosts from
	 * TutorialManager's list until the finger leaves them.
	 */
	public void handleTouchForTutorial(CGPoint location, MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:

			break;
		case MotionEvent.ACTION_MOVE:
			if(checkForLaserPowerUpForTutorial(location)){
				Log.i("TouchTesting", "///Return From Laser");
				break;
			}
			if (TutorialManager.getInstance().getCurrentStep() != 8) {
				Log.i("TouchTesting", "///Not Valid Step");
				break;
			} 
			
			Enemy enemy1 = TutorialManager.getInstance()
					.doesIntersactEnemy(location);
			
			// Leaving a ghost with 3 or more collected completes the lesson. Any other exit simply
			// discards the swipe.
			if (enemy1 == null || enemy1.getType() != GameUtil.EnemyType.GHOST) {
				
				
				if (_swipedEnemies.size() >= 3) {
					Log.i("TouchTesting", "///SWIPE CONDITION MEET");
					destroySwipedEnemiesFotTutorial();
					TutorialManager.getInstance().getCurrentSwipeEnemies()
							.clear();
					tutorialLabel.setVisible(false);
					TutorialManager.getInstance().advanceToNextStep();
				}
				discardSwipe();
			} else if (!_swipedEnemies.contains(enemy1)) {
				_swipedEnemies.add(enemy1);
				Log.i("TouchTesting", "///ENEMY ADDED");
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;

		}

	}

	// Update---------------------------------------------------------------
	public void update(float dt) {

		// Board-clearing power-ups and game over freeze all falling.
		if (holyLigtUtilityRunning || lifeUtilityRunning || gameOver)
			return;

		// Reaching the top limit ends the run: the soundtracks switch back and the game-over scene
		// loads.
		if (currentY >= topYLimit) {
			gameOver = true;
			
			activity.toggleMainGamePlaySound();
			activity.toggleIntroBgSound();
			SceneController.transitToScene(Constants.SCREEN_GAMEOVER_TAG);
		}

		// A copy: a landing below adds the next drop to _enemies, which falls from the next tick.
		Iterator<Enemy> itr = new ArrayList<Enemy>(_enemies).iterator();

		while (itr.hasNext()) {
			Enemy enemy = itr.next();

			CCSprite sprite = enemy.getSprite();
			CGRect rect = GameUtil.getSpriteRect(sprite);
			// Landed enemies stay still until dropStackedEnemies marks them STACKED_LANDING.
			if (enemy.getState() != GameUtil.EnemyState.LANDED) {

				CGPoint point = sprite.getPosition();
				// ground should be above the bottom of the screen
				float actualBaseY = (3.2f * GameUtil.getCellHeight());

				Log.i("check", point.y + ",,,," + actualBaseY);
				// Enemies at or below the ground line are not moved.
				if (point.y > actualBaseY) {
					float newYValue = point.y - valueToSub;

					Enemy intersectEnemy = null;
					boolean hasIntersact = false;

					// Only enemies in a different state are compared, so falling enemies meet
					// landed ones, not their neighbours in the same group. The other rectangle is
					// built with the fall step as the offset, and the first hit ends the search.
					for (Enemy enemytemp : _enemies) {
						if (enemytemp != enemy) {
							if (enemy.getState() != enemytemp.getState()) {
								CCSprite spriteother = enemytemp.getSprite();

								CGRect rect1 = GameUtil
										.getSpriteRectWithOffset(spriteother,
												(int) valueToSub);

								hasIntersact = CGRect.intersects(rect, rect1);

								if (hasIntersact) {
									intersectEnemy = enemytemp;

									break;
								} else {
									intersectEnemy = null;
								}
							}
						}
					}

					float actualYValue = newYValue;

					// The ground takes priority over a collision: the sprite is clamped to the
					// ground line and the landing callback for its state runs.
					if (newYValue <= actualBaseY) {
						float actualValueToSub = (point.y - actualBaseY);
						actualYValue = point.y - actualValueToSub;

						if (actualYValue < actualBaseY) {
							actualYValue = actualBaseY;
						}

						if (enemy.getState() == GameUtil.EnemyState.STACKED_LANDING)
							spriteStackLandingFinished(sprite, enemy);
						else if (enemy.getState() == GameUtil.EnemyState.LANDING)
							spriteMoveFinishedAddNew(sprite, enemy);
						else if (enemy.getState() == GameUtil.EnemyState.GROUP_LANDING)
							groupEnemyLandingFisnished(sprite, enemy);
					} else {
						// Resting on the enemy below: y becomes that sprite's top plus a gap
						// chosen by cell height. Over 100 it is 30, over 70 it is 30 divided by
						// the height ratio, and otherwise 0. For example, an 80 px cell with ratio
						// 1.5 gives a gap of 20.
						if (intersectEnemy != null) {
							// rest on top of the enemy below, with a gap that depends on cell size
							float intersectEnemeyTop = (intersectEnemy
									.getSprite().getPosition().y + intersectEnemy
									.getSprite().getContentSize().height);
							if (GameUtil.getCellHeight() > 100) {
								actualYValue = intersectEnemeyTop + 30;
							} else if (GameUtil.getCellHeight() > 70) {
								actualYValue = intersectEnemeyTop
										+ (30f / ViewFactory.getInstance(
												activity).getHeightRatio());
							} else {
								actualYValue = intersectEnemeyTop;
							}

							if (enemy.getState() == GameUtil.EnemyState.STACKED_LANDING)
								spriteStackLandingFinished(sprite, enemy);
							else if (enemy.getState() == GameUtil.EnemyState.LANDING)
								spriteMoveFinishedAddNew(sprite, enemy);
							else if (enemy.getState() == GameUtil.EnemyState.GROUP_LANDING)
								groupEnemyLandingFisnished(sprite, enemy);
						}
					}

					// The landing callbacks above ran before this move, so they recorded the
					// sprite's y from before this tick's step.
					sprite.setPosition(CGPoint.ccp(point.x, actualYValue));
				}
			}
		}
		// Rolled every tick, so once the drop counter passes the threshold a power-up follows
		// quickly.
		if (shouldAddPowerPop()) {
			AddPowerUp();
			powerUpDropCounter = 0;
		}
	}

	/**
	 * Tutorial laser. Any move over an enemy while LASER is selected destroys it, and the first
	 * hit starts the 5 s countdown and the falling tick. It returns true whenever LASER is
	 * selected, even on a miss, so the swipe logic is skipped.
	 */
	private boolean checkForLaserPowerUpForTutorial(CGPoint location) {
		boolean didExecuteLaserPower = false;
		GameUtil.PowerupType type = getActivePowerUp();
		if(type == GameUtil.PowerupType.LASER){
			Enemy enemy = doesIntersactEnemy(location); 
			if(enemy != null){
				
				if(!laserTimerRunning)
				{
					startLaserTimer();
					schedule("update", 0.1f);
				}
				
				destroyEnemyForTutorial(enemy);	
			}
			didExecuteLaserPower = true;
		}
		
		return didExecuteLaserPower;
	}
	
	/**
	 * Game laser: like the tutorial version but using destroyEnemy. A true return whenever LASER
	 * is selected keeps swipes from running while it is active.
	 */
	private boolean checkForLaserPowerUp(CGPoint location) {
		boolean didExecuteLaserPower = false;
		GameUtil.PowerupType type = getActivePowerUp();
		if(type == GameUtil.PowerupType.LASER){
			Enemy enemy = doesIntersactEnemy(location); 
			if(enemy != null){
				
				if(!laserTimerRunning)
				{
					startLaserTimer();
				}
				
				destroyEnemy(enemy);	
			}
			didExecuteLaserPower = true;
		}
		
		return didExecuteLaserPower;
	}
	
	
	/**
	 * Acts only with LIFE selected and the game already over. It clears every enemy, adding each
	 * one's remaining taps to the score, spends one life, resets the drop gates and currentY to
	 * the ground, then restarts the drops.
	 */
	private boolean checkForLife() {
		boolean didExecuteLife = false;
		GameUtil.PowerupType type = getActivePowerUp();
		if(type == GameUtil.PowerupType.LIFE){		
			if(gameOver){
				lifeUtilityRunning = true;
				Iterator<Enemy> itr = _enemies.iterator();
				while (itr.hasNext()) {
					Enemy _enemy = itr.next();

					CCSprite sprite = _enemy.getSprite();
					removeChild(sprite, true);
					
					GameUtil.gameState.setScore(GameUtil.gameState.getScore()
							+ (_enemy.getTapsRequired() - _enemy.getTapsDone()));

				}
				
				_enemies.clear();
				
				GameUtil.gameState.setLifeCount(GameUtil.gameState.getLifeCount() - 1);
				updatePowerUpCount();
				
				resetCurrentPowerup();
				
				isEnemyOnTheWay = false;
				isEnemyGroupOnTheWay = false;
				currentGroupEnemyCount = 0;	
				
				gameOver = false;
				currentY = actualBaseY;
				addEnemy(null, null);
				
				didExecuteLife = true;
				lifeUtilityRunning = false;
			}
		}		
		return didExecuteLife;
	}
	
	/**
	 * Tutorial holy light: clears every enemy in _enemies into the tutorial score, spends one,
	 * resets the drop state and advances the script instead of spawning.
	 */
	private boolean checkForHolyLightPowerupForTutorial() {
		boolean didExecuteHoly = false;
		GameUtil.PowerupType type = getActivePowerUp();
		if(type == GameUtil.PowerupType.HOLY_LIGHT){
			holyLigtUtilityRunning = true;
			
			Iterator<Enemy> itr = _enemies.iterator();
			while (itr.hasNext()) {
				Enemy _enemy = itr.next();

				CCSprite sprite = _enemy.getSprite();
				removeChild(sprite, true);
				
				GameUtil.tutorialGameState.setScore(GameUtil.tutorialGameState.getScore()
						+ (_enemy.getTapsRequired() - _enemy.getTapsDone()));

			}
			
			_enemies.clear();
			
			GameUtil.tutorialGameState.setHolyLightCount(GameUtil.tutorialGameState.getHolyLightCount() - 1);
			updatePowerUpCount();
			
			resetCurrentPowerup();
			holyLigtUtilityRunning = false;

			isEnemyOnTheWay = false;
			isEnemyGroupOnTheWay = false;
			currentY = actualBaseY;
			currentGroupEnemyCount = 0;	
			
			
			updatePlayerHud();
			TutorialManager.getInstance().advanceToNextStep();
			didExecuteHoly = true;
		}		
		return didExecuteHoly;
	}
	
	/**
	 * Clears the board. Each enemy adds its remaining taps; for example, 4 required with 1 done
	 * adds 3. One holy light is spent, the drop gates and currentY are reset to the ground, and a
	 * new wave starts.
	 */
	private boolean checkForHolyLightPowerup() {
		boolean didExecuteHoly = false;
		GameUtil.PowerupType type = getActivePowerUp();
		if(type == GameUtil.PowerupType.HOLY_LIGHT){
			
			activity.playEffect(R.raw.imran_khan);
			
			holyLigtUtilityRunning = true;
			
			Iterator<Enemy> itr = _enemies.iterator();
			while (itr.hasNext()) {
				Enemy _enemy = itr.next();

				CCSprite sprite = _enemy.getSprite();
				removeChild(sprite, true);
				
				GameUtil.gameState.setScore(GameUtil.gameState.getScore()
						+ (_enemy.getTapsRequired() - _enemy.getTapsDone()));
			}
			
			_enemies.clear();
			
			GameUtil.gameState.setHolyLightCount(GameUtil.gameState.getHolyLightCount() - 1);
			updatePowerUpCount();
			
			resetCurrentPowerup();
			holyLigtUtilityRunning = false;
			isEnemyOnTheWay = false;
			isEnemyGroupOnTheWay = false;
			currentY = actualBaseY;
			currentGroupEnemyCount = 0;	
			
			updatePlayerHud();
			addEnemy(null, null);
			didExecuteHoly = true;
		}		
		return didExecuteHoly;
	}

	/**
	 * Raw touch entry. ACTION_DOWN fires holy light if it is selected, or else records the swipe
	 * start. ACTION_MOVE runs the laser or the swipe. ACTION_UP destroys a swipe of 3 or more
	 * ghosts and resets it.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		if (TutorialManager.getInstance().isTutorialActive()) {
			handleTouchForTutorial(location, event);
		} else if(!gameOver){

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				if(!checkForHolyLightPowerup()){
					swipeStartPoint = location;
				}
				break;

			case MotionEvent.ACTION_UP:
				
				if(_swipedEnemies.size() >= 3)
				{
					destroySwipedEnemies();
				}
				discardSwipe();
				break;

	
			case MotionEvent.ACTION_MOVE:
				if(!checkForLaserPowerUp(location)){
					currentswipeDirection = getSwipeAxis(location);
					Log.i("Test", "///currentswipeDirection: "+currentswipeDirection);
					// The move continues the swipe only while its axis matches the axis fixed by
					// the first ghost.
					if (swipeStartDirection == null || swipeStartDirection == currentswipeDirection)
					{

						Enemy enemy = doesIntersactEnemy(location);
						// Leaving the ghosts ends the swipe, destroying it if it has at least 3.
						if (enemy == null || enemy.getType() != GameUtil.EnemyType.GHOST) {
							if (_swipedEnemies.size() >= 3) {
								destroySwipedEnemies();
							}
							discardSwipe();
						} else if (!_swipedEnemies.contains(enemy)) {
							
							int length = _swipedEnemies.size();
							if(length > 0){
								Enemy existingEnemy = _swipedEnemies.get(length - 1);
								// A new ghost joins only if GameUtil.checkSwipeAxis accepts it
								// against the last one collected on this axis; otherwise the whole
								// swipe is dropped.
								if(GameUtil.checkSwipeAxis(existingEnemy.getSprite(), enemy.getSprite(), currentswipeDirection))
								{
									_swipedEnemies.add(enemy);
								}
								else
								{
									discardSwipe();
								}
								
							}
							else
							{
									_swipedEnemies.add(enemy);
									swipeStartDirection = currentswipeDirection;
									Log.i("Test", "///swipeStartDirection: "+swipeStartDirection);
							}
						}
					} else {
						discardSwipe();
					}
				}
				break;
			}
		}
	}

	/**
	 * The larger movement from the down point wins, and ties count as VERTICAL. For example, start
	 * (100, 100) and finger (160, 130) give dx 60 > dy 30, so HORIZONTAL. It returns null before
	 * any down point.
	 */
	private GameUtil.SwipeDirection getSwipeAxis(CGPoint location) {
		GameUtil.SwipeDirection swipeDirection = null;
		if (swipeStartPoint == null)
			swipeDirection = null;
		else {
			float x1 = swipeStartPoint.x;
			float y1 = swipeStartPoint.y;
			float x2 = location.x;
			float y2 = location.y;

			float dx = x2 - x1;
			float dy = y2 - y1;

			if (Math.abs(dx) > Math.abs(dy))
				swipeDirection = GameUtil.SwipeDirection.HORIZONTAL;
			else
				swipeDirection = GameUtil.SwipeDirection.VERTICAL;
		}

		return swipeDirection;
	}

	/**
	 * Clears the swipe but keeps swipeStartPoint, so later axes are still measured from the
	 * original down point.
	 */
	private void discardSwipe() {
		_swipedEnemies.clear();
		currentSwipeEnemyType = null;
		mode = NONE;
		swipeStartDirection = null;
		currentswipeDirection = null;
		Log.i("GameLayer", "///SWIPE DISCARTED");
	}

	/**
	 * Returns the first enemy in list order whose sprite contains the point, or null.
	 */
	private Enemy doesIntersactEnemy(CGPoint location) {
		Enemy _enemy = null;
		Iterator<Enemy> itr = _enemies.iterator();
		while (itr.hasNext()) {
			_enemy = itr.next();
			CCSprite sprite = _enemy.getSprite();
			boolean hasIntersact = GameUtil
					.doesIntersactSprite(sprite, location);
			if (hasIntersact) {
				return _enemy;
			}

		}
		return null;
	}

	/**
	 * Like the one-argument version, but an enemy also has to be in the given state.
	 */
	protected Enemy doesIntersactEnemy(CGPoint location, GameUtil.EnemyState state) {

		Enemy _enemy = null;
		Iterator<Enemy> itr = _enemies.iterator();
		while (itr.hasNext()) {
			_enemy = itr.next();
			CCSprite sprite = _enemy.getSprite();
			boolean hasIntersact = GameUtil
					.doesIntersactSprite(sprite, location);
			if (hasIntersact && _enemy.getState()==state) {
				return _enemy;
			}

		}
		return null;
	}

	protected void destroySwipedEnemiesFotTutorial() {
		Iterator<Enemy> itr = _swipedEnemies.iterator();
		while (itr.hasNext()) {
			Enemy _enemy = itr.next();
			destroyEnemyForTutorial(_enemy);
		}
		updatePlayerHud();
	}

	/**
	 * Iterates _swipedEnemies while destroyEnemy changes only _enemies, so the loop is unaffected.
	 */
	protected void destroySwipedEnemies() {
		Iterator<Enemy> itr = _swipedEnemies.iterator();
		while (itr.hasNext()) {
			Enemy _enemy = itr.next();
			destroyEnemy(_enemy);
		}
		updatePlayerHud();
	}
	
	/**
	 * Removes one enemy and frees its drop slot. A group member that empties the group starts the
	 * next wave. Any other enemy flags the landed enemies above it to fall, then spawns if nothing
	 * is in flight. Score gains its remaining taps; for example, 2 required with 0 done adds 2.
	 */
	protected void destroyEnemy(Enemy _enemy) {
		CCSprite sprite = _enemy.getSprite();
		removeChild(sprite, false);

		_enemies.remove(_enemy);
		if(_enemy.getState() == GameUtil.EnemyState.LANDING){
			isEnemyOnTheWay = false;
		}
		if(_enemy.getState() == GameUtil.EnemyState.GROUP_LANDING){
			currentGroupEnemyCount--;
			if (currentGroupEnemyCount <= 0) {
				isEnemyGroupOnTheWay = false;
				addEnemy(_enemy, null);
			}
		}
		else
		{
			dropStackedEnemies(_enemy);
			if (!isEnemyGroupOnTheWay && !isEnemyOnTheWay)
			addEnemy(_enemy, null);
		}
		
		GameUtil.gameState.setScore(GameUtil.gameState.getScore()
				+ (_enemy.getTapsRequired() - _enemy.getTapsDone()));
		updatePlayerHud();
	}
	
	/**
	 * Tutorial variant: removes with cleanup, scores into tutorialGameState, and after a non-group
	 * kill it does not spawn a new wave.
	 */
	protected void destroyEnemyForTutorial(Enemy _enemy) {
		CCSprite sprite = _enemy.getSprite();
		removeChild(sprite, true);

		_enemies.remove(_enemy);
		if(_enemy.getState() == GameUtil.EnemyState.LANDING){
			isEnemyOnTheWay = false;
		}
		if(_enemy.getState() == GameUtil.EnemyState.GROUP_LANDING){
			currentGroupEnemyCount--;
			if (currentGroupEnemyCount <= 0) {
				isEnemyGroupOnTheWay = false;
				addEnemy(_enemy, null);
			}
		}
		else
		{
			dropStackedEnemies(_enemy);
		}
		
		GameUtil.tutorialGameState.setScore(GameUtil.tutorialGameState.getScore()
				+ (_enemy.getTapsRequired() - _enemy.getTapsDone()));
		updatePlayerHud();
	}

	/**
	 * Landed enemies in the same column (equal x) and above the removed one become
	 * STACKED_LANDING, so update drops them until they hit the ground or another enemy. Enemies in
	 * the current swipe are skipped, since they are being destroyed too.
	 */
	protected void dropStackedEnemies(Enemy removedEnemy) {
		Iterator<Enemy> itr = _enemies.iterator();
		while (itr.hasNext()) {
			Enemy _enemy = itr.next();
			if (!_swipedEnemies.contains(_enemy)) {
				CCSprite _sprite = _enemy.getSprite();
				CGPoint _point = _sprite.getPosition();
				
				CGPoint r_point = removedEnemy.getSprite().getPosition();
				if (r_point.x == _point.x && _point.y > r_point.y
						&& _enemy.getState() == GameUtil.EnemyState.LANDED) {
					_enemy.setState(GameUtil.EnemyState.STACKED_LANDING);
				}
			}
		}
	}

	/**
	 * Null checks let these be called safely while the children are still being built.
	 */
	public void updatePlayerHud() {
		if (_PlayerHUD != null) {
			_PlayerHUD.updatePlayerHUD();
		}
	}

	public void updatePowerUpCount() {
		if (_ButtonPanel != null) {
			_ButtonPanel.updatePowerUpCount();
		}
	}

	/**
	 * The selected power-up from the button panel, or null when there is no panel.
	 */
	public GameUtil.PowerupType getActivePowerUp() {
		if (_ButtonPanel != null) {
			return _ButtonPanel.getActivePowerUp();
		} else {
			return null;
		}
	}

	public PlayerHUD getPlayerHUD() {
		return _PlayerHUD;
	}

	public ButtonPanel getButtonPanel() {
		return _ButtonPanel;
	}

	public void resetCurrentPowerup() {
		if (_ButtonPanel != null) {
			_ButtonPanel.resetCurrentPowerup();
		}
	}
	
	/**
	 * Shows "5" at the top right and starts a 5000 ms countdown with 1 s ticks on the UI thread.
	 * When it ends, the callable calls endLaserTimer, and in the tutorial it also moves the script
	 * on. The flag is set at once so a second move cannot start another timer.
	 */
	public void startLaserTimer(){
		timerLable = CCLabel.makeLabel(String.valueOf(5), "fonts/SHOWG.TTF", 26);
		timerLable.setPosition(GameUtil.screenWidth - GameUtil.getCellWidth(), GameUtil.screenHeight - (GameUtil.getCellHeight() * 2));
		addChild(timerLable, 3);
		GameUtil.gameActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CountDownTimerWithCCLabel timer = new CountDownTimerWithCCLabel(5000L,1000L,timerLable, new Callable<Void>() {

					@Override
					public Void call() throws Exception {
						endLaserTimer();
						if(TutorialManager.getInstance().isTutorialActive()){
							
							doLaserTutorialStuff();
						}
						return null;
					}
				});
				timer.start();
			}
		});
		
		laserTimerRunning = true;
		
	}
	
	/**
	 * After the tutorial laser: stops the tick, hides the text, advances, queues 4 group waves and
	 * restarts the game loop, which reschedules update.
	 */
	public void doLaserTutorialStuff(){
		unschedule("update");
		tutorialLabel.setVisible(false);
		TutorialManager.getInstance().advanceToNextStep();
		groupDropCount = 4;
		startGamePlay();
	}
	
	/**
	 * Spends one laser from the tutorial or real state, clears the selection and lets the laser be
	 * started again.
	 */
	public void endLaserTimer(){
		timerLable.setVisible(false);
		if(TutorialManager.getInstance().isTutorialActive()){
			GameUtil.tutorialGameState.setLaserCount(GameUtil.tutorialGameState.getLaserCount()-1);
		}else{
			GameUtil.gameState.setLaserCount(GameUtil.gameState.getLaserCount()-1);
		}
		
		resetCurrentPowerup();
		updatePowerUpCount();
		laserTimerRunning = false;
	}
	
	/**
	 * Puts the layer's fields back to their start values, including the static gameOver and
	 * swipeStartPoint, which would otherwise carry into the next layer. valueToSub becomes a flat
	 * 30 instead of the cell-based value.
	 */
	public void destroyLayer() {

		mode = NONE;
		currentSwipeEnemyType = null;

		swipeMinX = 0;
		swipeMaxX = 0;
		swipeMinY = 0;
		swipeMaxY = 0;
		swipeStartPoint = null;
		powerUpDropCounter = 0;
		valueToSub = 30;
		isEnemyGroupOnTheWay = false;
		currentGroupEnemyCount = 0;
		currentY = 0;
		groupDropCount = -1;

		currentPowerUp = null;
		currentAvoidObj = null;

		isEnemyOnTheWay = false;
		isPowerUpOnTheWay = false;
		isAvoidingObjectOnTheWay = false;

		laserTimerRunning = false;
		holyLigtUtilityRunning = false;
		lifeUtilityRunning = false;

		gameOver = false;

		_enemies = new ArrayList<Enemy>();
		_swipedEnemies = new ArrayList<Enemy>();

	}
}
