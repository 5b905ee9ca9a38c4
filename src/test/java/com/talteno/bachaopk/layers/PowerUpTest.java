/*
 * Tests the four power-ups. A tapped falling power-up adds one to its type's count, both saved and
 * in gameState. The boot destroys the tapped enemy and its four neighbours. Dharna gives five
 * seconds of swipe-to-destroy with a countdown, and long march clears the board. Each use brings
 * its saved count back to 0 and clears the active power-up.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talteno.bachaopk.database.PlayerState;
import com.talteno.bachaopk.database.PlayerStateDataSource;
import com.talteno.bachaopk.model.Enemy;
import com.talteno.bachaopk.model.PowerUp;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.GameUtil.EnemyType;
import com.talteno.bachaopk.utils.GameUtil.PowerupType;

import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class PowerUpTest extends GameTestCase {

	private PlayerState saved() {
		return PlayerStateDataSource.getInstance(activity).getPlayer();
	}

	@Test
	public void aTappedFallingPowerUpIsCollectedAndSaved() throws Exception {
		launchToGame(0, 0, 0, 0);
		game().AddPowerUp();
		PowerUp powerUp = field(game(), "currentPowerUp");
		tap(powerUp.getSprite().getBoundingBox());
		assertFalse(images().contains(image(powerUp.getSprite())));
		PlayerState saved = saved();
		int[] counts = { saved.getHammerCount(), saved.getLaserCount(), saved.getLifeCount(), saved.getHolyLightCount() };
		for (PowerupType type : PowerupType.values()) {
			// counts follows hammer, laser, life and holy light order, and the test maps each
			// type's value minus one onto it.
			assertEquals(type.name(), type == powerUp.getType() ? 1 : 0, counts[type.getValue() - 1]);
		}
		assertEquals(1, GameUtil.gameState.getHammerCount() + GameUtil.gameState.getLaserCount()
				+ GameUtil.gameState.getLifeCount() + GameUtil.gameState.getHolyLightCount());
	}

	@Test
	public void theBootDestroysTheTappedEnemyAndItsNeighbours() {
		launchToGame(1, 0, 0, 0);
		// The struck demon sits at (120, 300), with neighbours 60 to each side and 66 above and
		// below. The demon at x 360 is out of reach.
		Enemy[] struck = { drop(EnemyType.DEMON, 120, 300), drop(EnemyType.DEMON, 60, 300), drop(EnemyType.DEMON, 180, 300),
				drop(EnemyType.DEMON, 120, 366), drop(EnemyType.DEMON, 120, 234) };
		Enemy far = drop(EnemyType.DEMON, 360, 300);
		tapPanelButton(ButtonPanel.HAMMERBUTTON);
		assertEquals(PowerupType.HAMMER, game().getActivePowerUp());
		tap(struck[0].getSprite().getBoundingBox());
		for (Enemy enemy : struck) {
			assertFalse(enemies().contains(enemy));
		}
		assertTrue(enemies().contains(far));
		// Five demons make 20, so each demon counts 4.
		assertEquals(20, GameUtil.gameState.getScore());
		assertEquals(0, saved().getHammerCount());
		assertNull(game().getActivePowerUp());
	}

	@Test
	public void dharnaGivesFiveSecondsOfSwipeToDestroyWithACountdown() throws Exception {
		launchToGame(0, 1, 0, 0);
		// Landed, so that their end starts no second drop beside the one that falls.
		Enemy gargoyle = drop(EnemyType.GARGOYLE, 120, 211);
		Enemy demon = drop(EnemyType.DEMON, 300, 211);
		gargoyle.setState(GameUtil.EnemyState.LANDED);
		demon.setState(GameUtil.EnemyState.LANDED);
		tapPanelButton(ButtonPanel.LASERBUTTON);
		// This swipe passes over the gargoyle only.
		swipe(CGPoint.ccp(100, 244), CGPoint.ccp(150, 244));
		assertFalse(enemies().contains(gargoyle));
		// The countdown starts at 5 and reads 3 after 2.2 s.
		assertTrue(texts().contains("5"));
		idle(2.2);
		assertTrue(texts().contains("3"));
		swipe(CGPoint.ccp(280, 244), CGPoint.ccp(330, 244));
		assertFalse(enemies().contains(demon));
		// After 5.2 s in all, the time is up and the laser is spent.
		idle(3);
		assertTrue(texts().contains("Time's up!"));
		assertEquals(0, saved().getLaserCount());
		assertNull(game().getActivePowerUp());
		// Once dharna has ended, a swipe across a single demon destroys nothing.
		Enemy after = drop(EnemyType.DEMON, 0, 500);
		swipe(CGPoint.ccp(5, 533), CGPoint.ccp(30, 533), CGPoint.ccp(100, 533));
		assertTrue(enemies().contains(after));
	}

	@Test
	public void longMarchClearsTheBoard() {
		launchToGame(0, 0, 0, 1);
		Enemy[] board = { drop(EnemyType.GARGOYLE, 0, 211), drop(EnemyType.DEMON, 60, 211), drop(EnemyType.GHOST, 60, 277) };
		tapPanelButton(ButtonPanel.HOLYLIGHTBUTTON);
		assertEquals(PowerupType.HOLY_LIGHT, game().getActivePowerUp());
		// With long march active, a tap anywhere on the board fires it.
		tap(240, 500);
		for (Enemy enemy : board) {
			assertFalse(enemies().contains(enemy));
		}
		// The three cleared enemies score at least 11 between them.
		assertTrue(GameUtil.gameState.getScore() >= 11);
		assertEquals(0, saved().getHolyLightCount());
		assertTrue(log("SoundEngine").contains("playEffect imran_khan"));
	}
}
