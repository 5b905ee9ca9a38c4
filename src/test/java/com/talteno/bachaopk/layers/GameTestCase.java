package com.talteno.bachaopk.layers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.database.PlayerState;
import com.talteno.bachaopk.database.PlayerStateDataSource;
import com.talteno.bachaopk.model.Enemy;
import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.tutorial.TutorialManager;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.ViewFactory;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does on a 480x800 screen and plays it as a player would: taps and
 * swipes on the game's view at points of the game (y up from the bottom), and the main Looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameTestCase {

	protected ActivityController<GamePlayActivity> controller;
	protected GamePlayActivity activity;

	/** The game's singletons outlive a test: each test starts as a new process would. */
	@Before
	public void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { SceneController.class, PlayerStateDataSource.class, TutorialManager.class,
				GameLayer.class, GameUtil.class, ViewFactory.class, CCDirector.class, CCTouchDispatcher.class,
				SoundEngine.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
				}
			}
		}
	}

	protected void launch() {
		controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
		activity = controller.get();
	}

	/** Saves a player who has played the tutorial, launches, and taps through to the game. */
	protected void launchToGame(int hammer, int laser, int life, int holyLight) {
		savePlayer(hammer, laser, life, holyLight, 0, 1);
		launchToTitle();
		tap(240, 600);
		tap(240, 120);
	}

	/** Launches and skips the intro with a touch, as a player would, to reach the title. */
	protected void launchToTitle() {
		launch();
		idle(7.5);
		tap(240, 600);
		idle(0.1);
	}

	protected void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected CCLayer screen() {
		return SceneController.getCurrentLayer();
	}

	protected GameLayer game() {
		return (GameLayer) screen();
	}

	protected View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 800 - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void tap(CGRect box) {
		CGPoint centre = centre(box);
		tap(centre.x, centre.y);
	}

	/** Goes down on the first point, moves through the others and lifts on the last. */
	protected void swipe(CGPoint... points) {
		touch(MotionEvent.ACTION_DOWN, points[0].x, points[0].y);
		for (int i = 1; i < points.length; i++) {
			touch(MotionEvent.ACTION_MOVE, points[i].x, points[i].y);
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 1].x, points[points.length - 1].y);
	}

	/** Saves the player's row as the game does, before a launch. */
	protected void savePlayer(int hammer, int laser, int life, int holyLight, int best, int tutorialPlayed) {
		PlayerStateDataSource db = PlayerStateDataSource.getInstance(RuntimeEnvironment.getApplication());
		db.initialize();
		db.updatePlayer(new PlayerState(hammer, laser, life, holyLight, best, tutorialPlayed));
	}

	/** The centre of a power-up button on the bottom panel (tags as in ButtonPanel). */
	protected void tapPanelButton(int tag) {
		tap(tag == ButtonPanel.HAMMERBUTTON ? 90 : tag == ButtonPanel.LASERBUTTON ? 240 : 390, 152);
	}

	/** Plays the tutorial through. */
	protected void playTutorial() {
		for (int i = 0; i < 3000 && TutorialManager.getInstance().isTutorialActive(); i++) {
			playTutorialStep();
		}
	}

	/** Does what the tutorial's current step asks, then lets 0.1 s pass. */
	protected void playTutorialStep() {
		TutorialManager tutorial = TutorialManager.getInstance();
		switch (tutorial.getCurrentStep()) {
		case 4: case 12: case 16: case 20:
			tap(tutorial.getCurrentEnemy().getSprite().getBoundingBox());
			break;
		case 8: case 45:
			// Step 8 swipes the row of ghosts; at 45 the laser destroys each enemy the finger passes
			// over, and a player sweeps them all before the forced group waves.
			boolean laser = tutorial.getCurrentStep() == 45;
			List<CGPoint> points = new ArrayList<CGPoint>();
			points.add(CGPoint.ccp(20, 700));
			for (Enemy enemy : laser ? enemies() : tutorial.getCurrentSwipeEnemies()) {
				points.add(centre(enemy.getSprite().getBoundingBox()));
			}
			points.add(CGPoint.ccp(460, 700));
			swipe(points.toArray(new CGPoint[0]));
			if (laser) {
				idle(5.5);
			}
			break;
		case 26: case 42: case 53: case 60:
			tap(tutorial.getCurrentPowerUp().getSprite().getBoundingBox());
			break;
		case 28:
			tapPanelButton(ButtonPanel.HAMMERBUTTON);
			break;
		case 44:
			tapPanelButton(ButtonPanel.LASERBUTTON);
			break;
		case 55:
			tapPanelButton(ButtonPanel.HOLYLIGHTBUTTON);
			break;
		case 30:
			tap(tutorial.getCurrentSwipeEnemies().get(0).getSprite().getBoundingBox());
			break;
		case 34:
			tap(tutorial.getCurrentAvoidingObj().getSprite().getBoundingBox());
			break;
		case 56:
			tap(240, 500);
			break;
		}
		idle(0.1);
	}

	protected static CGPoint centre(CGRect box) {
		return CGPoint.ccp(box.origin.x + box.size.width / 2, box.origin.y + box.size.height / 2);
	}

	/** Puts an enemy of that type on the game screen with its lower-left corner at (x, y). */
	protected Enemy drop(GameUtil.EnemyType type, int x, int y) {
		Enemy enemy = GameUtil.getEnemyByType(type);
		game().addEnemySpriteToScreenAtPosition(enemy, x, y);
		return enemy;
	}

	/** Drops a ghost on the game screen and taps it away: its hit scores 1. */
	protected void hitAGhost() {
		Enemy ghost = drop(GameUtil.EnemyType.GHOST, 0, 400);
		// A falling skull in the way takes the first tap.
		for (int i = 0; i < 2 && enemies().contains(ghost); i++) {
			tap(ghost.getSprite().getBoundingBox());
		}
	}

	/** Closes the game as Android would and starts a new process for the next launch. */
	protected void restart() throws Exception {
		controller.pause().stop().destroy();
		newProcess();
		ShadowLog.clear();
	}

	/** Lets the round run with no touch until the stack reaches the top. */
	protected void playUntilGameOver() {
		for (int i = 0; i < 600 && screen() instanceof GameLayer; i++) {
			idle(1);
		}
	}

	/** Waits until a background thread's posts have left a line in the log that many times. */
	protected boolean waitForLog(String tag, String line, int times) throws Exception {
		for (int i = 0; i < 200 && Collections.frequency(log(tag), line) < times; i++) {
			Thread.sleep(10);
			idle(0.01);
		}
		return Collections.frequency(log(tag), line) == times;
	}

	/** The texts of the labels on the screen. */
	protected List<String> texts() throws Exception {
		List<String> texts = new ArrayList<String>();
		Field f = CCLabel.class.getDeclaredField("text");
		f.setAccessible(true);
		for (CCNode node : CCDirector.sharedDirector().nodes()) {
			if (node instanceof CCLabel) {
				texts.add((String) f.get(node));
			}
		}
		return texts;
	}

	/** The image file of a sprite. */
	protected static String image(CCNode sprite) throws Exception {
		Field f = CCSprite.class.getDeclaredField("file");
		f.setAccessible(true);
		return (String) f.get(sprite);
	}

	/** The image files of the sprites on the screen. */
	protected List<String> images() throws Exception {
		List<String> files = new ArrayList<String>();
		for (CCNode node : CCDirector.sharedDirector().nodes()) {
			if (node instanceof CCSprite) {
				files.add(image(node));
			}
		}
		return files;
	}

	protected List<Enemy> enemies() {
		return new ArrayList<Enemy>(game()._enemies);
	}

	protected List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
