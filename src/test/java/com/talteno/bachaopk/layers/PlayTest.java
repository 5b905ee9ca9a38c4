/*
 * Plays rounds with taps and swipes on enemies placed by drop. Each enemy type takes its own
 * number of taps and shows a new stage image per tap. A swipe through three ghosts in one line
 * destroys them. A tapped skull forces three group waves, and a skull left to land adds 10.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talteno.bachaopk.database.PlayerStateDataSource;
import com.talteno.bachaopk.model.AvoidingObject;
import com.talteno.bachaopk.model.Enemy;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.GameUtil.EnemyType;

import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class PlayTest extends GameTestCase {

	@Test
	public void tapsHitAFallingEnemyAndRaiseTheSavedBest() throws Exception {
		launchToGame(0, 0, 0, 0);
		Enemy enemy = null;
		// Waits for a spawned enemy that has not landed yet, and taps only that one.
		while (enemy == null) {
			idle(0.1);
			for (Enemy e : enemies()) {
				if (e.getState() != GameUtil.EnemyState.LANDED) {
					enemy = e;
				}
			}
		}
		// Destroying an enemy adds its taps-required count to the score.
		int score = GameUtil.gameState.getScore() + enemy.getTapsRequired();
		for (int i = 0; i < enemy.getTapsRequired(); i++) {
			tap(enemy.getSprite().getBoundingBox());
		}
		assertFalse(enemies().contains(enemy));
		assertEquals(score, GameUtil.gameState.getScore());
		assertTrue(texts().contains(String.valueOf(score)));
		// The new score beats the fresh player's best of 0, so it is saved as the best at once.
		assertEquals(score, PlayerStateDataSource.getInstance(activity).getPlayer().getPersonalBest());
	}

	@Test
	public void eachEnemyTakesItsTapsAndShowsItsStageImages() throws Exception {
		launchToGame(0, 0, 0, 0);
		int score = 0;
		for (EnemyType type : EnemyType.values()) {
			Enemy enemy = drop(type, 0, 300);
			String firstImage = image(enemy.getSprite());
			// Stage images go name_0.png, name_1.png and so on, one index per tap taken; the last
			// tap removes the enemy.
			for (int tapsDone = 1; tapsDone < enemy.getTapsRequired(); tapsDone++) {
				tap(enemy.getSprite().getBoundingBox());
				assertTrue(enemies().contains(enemy));
				assertEquals(firstImage.replace("_0.png", "_" + tapsDone + ".png"), image(enemy.getSprite()));
			}
			tap(enemy.getSprite().getBoundingBox());
			assertFalse(type.name(), enemies().contains(enemy));
			score += GameUtil.EnemyTapRequired.valueOf(type.name()).getValue();
		}
		// The taps-required values of all enemy types add up to 13.
		assertEquals(13, score);
		assertEquals(score, GameUtil.gameState.getScore());
	}

	@Test
	public void aSwipeAlongARowOfThreeGhostsDestroysThem() {
		launchToGame(0, 0, 0, 0);
		// Three ghosts sit 60 apart on y 300. The swipe at y 333 runs from left of the first to
		// right of the last.
		Enemy[] row = { drop(EnemyType.GHOST, 60, 300), drop(EnemyType.GHOST, 120, 300), drop(EnemyType.GHOST, 180, 300) };
		swipe(CGPoint.ccp(40, 333), CGPoint.ccp(90, 333), CGPoint.ccp(150, 333), CGPoint.ccp(210, 333));
		for (Enemy ghost : row) {
			assertFalse(enemies().contains(ghost));
		}
		assertEquals(3, GameUtil.gameState.getScore());
	}

	@Test
	public void aSwipeNeedsThreeGhostsInLineAlongOneAxis() {
		launchToGame(0, 0, 0, 0);
		// Three ghosts sit 66 apart in a column at x 300, and the upward swipe at x 330 shows that
		// a vertical line also counts.
		Enemy[] column = { drop(EnemyType.GHOST, 300, 230), drop(EnemyType.GHOST, 300, 296), drop(EnemyType.GHOST, 300, 362) };
		swipe(CGPoint.ccp(330, 215), CGPoint.ccp(330, 263), CGPoint.ccp(330, 329), CGPoint.ccp(330, 395));
		for (Enemy ghost : column) {
			assertFalse(enemies().contains(ghost));
		}

		// Each of the next three swipes has one flaw: only two ghosts, the middle ghost 30 higher,
		// or a swamp monster in the middle. No enemy goes, so the score stays at the column's 3.
		Enemy[] two = { drop(EnemyType.GHOST, 0, 450), drop(EnemyType.GHOST, 60, 450) };
		swipe(CGPoint.ccp(5, 483), CGPoint.ccp(30, 483), CGPoint.ccp(90, 483), CGPoint.ccp(150, 483));
		Enemy[] outOfLine = { drop(EnemyType.GHOST, 0, 560), drop(EnemyType.GHOST, 60, 590), drop(EnemyType.GHOST, 120, 560) };
		swipe(CGPoint.ccp(5, 600), CGPoint.ccp(30, 600), CGPoint.ccp(90, 600), CGPoint.ccp(150, 600), CGPoint.ccp(200, 600));
		Enemy[] notGhosts = { drop(EnemyType.GHOST, 240, 450), drop(EnemyType.SWAMP_MONSTER, 300, 450), drop(EnemyType.GHOST, 360, 450) };
		swipe(CGPoint.ccp(245, 483), CGPoint.ccp(270, 483), CGPoint.ccp(330, 483), CGPoint.ccp(390, 483), CGPoint.ccp(430, 483));
		for (Enemy[] kept : new Enemy[][] { two, outOfLine, notGhosts }) {
			for (Enemy enemy : kept) {
				assertTrue(enemies().contains(enemy));
			}
		}
		assertEquals(3, GameUtil.gameState.getScore());
	}

	@Test
	public void aTappedSkullForcesThreeGroupWavesAndALandedOneScoresTen() throws Exception {
		launchToGame(0, 0, 0, 0);
		game().AddAvoidingObject();
		AvoidingObject skull = field(game(), "currentAvoidObj");
		// powerUpDropCounter changes on each wave, so the test watches it to count waves.
		int waves = field(game(), "powerUpDropCounter");
		tap(skull.getSprite().getBoundingBox());
		// The tapped skull leaves the screen at once.
		assertFalse(images().contains("red_skull_transparent.png"));
		int groups = 0;
		for (int i = 0; i < 4000 && groups < 3; i++) {
			int now = field(game(), "powerUpDropCounter");
			if (now != waves) {
				waves = now;
				// Each of the next three waves is an enemy group.
				assertTrue((Boolean) field(game(), "isEnemyGroupOnTheWay"));
				groups++;
			}
			idle(0.02);
		}
		assertEquals(3, groups);

		// Waits until no skull is left, then drops one that is left untapped so that it lands.
		while (field(game(), "currentAvoidObj") != null) {
			idle(0.1);
		}
		int score = GameUtil.gameState.getScore();
		game().AddAvoidingObject();
		for (int i = 0; i < 200 && GameUtil.gameState.getScore() == score; i++) {
			idle(0.02);
		}
		// The landed skull adds exactly 10.
		assertEquals(score + 10, GameUtil.gameState.getScore());
	}
}
