/*
 * Plays the first round through its tutorial and checks what the tutorial does. Every test first
 * calls beginFirstRound, which launches to the title, taps two points and keeps the
 * TutorialManager singleton. The tests then drive the tutorial with playTutorial or
 * playTutorialStep and read its step, its current enemy and power-up, the shared
 * GameUtil.gameState counters and the saved player.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talteno.bachaopk.database.PlayerStateDataSource;
import com.talteno.bachaopk.model.Enemy;
import com.talteno.bachaopk.model.PowerUp;
import com.talteno.bachaopk.tutorial.TutorialManager;
import com.talteno.bachaopk.utils.GameUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TutorialTest extends GameTestCase {

	private TutorialManager tutorial;

	private void beginFirstRound() {
		launchToTitle();
		tap(240, 600);
		tap(240, 120);
		// This is fetched only after the taps. The assertion stops every test here if the tutorial
		// has not started.
		tutorial = TutorialManager.getInstance();
		assertTrue(tutorial.isTutorialActive());
	}

	/**
	 * Sums the four per-type counters, so a rise in the total shows that an enemy of some type
	 * appeared.
	 */
	private int enemiesSpawned() {
		return GameUtil.gameState.getGhostCount() + GameUtil.gameState.getSwampMonsterCount()
				+ GameUtil.gameState.getDemonCount() + GameUtil.gameState.getGargoyleCount();
	}

	@Test
	public void firstPlayRunsTheTutorialThenSavesItAndStartsPlay() {
		beginFirstRound();
		playTutorial();
		assertFalse(tutorial.isTutorialActive());
		assertEquals(61, tutorial.getCurrentStep());
		assertTrue(screen() instanceof GameLayer);
		assertEquals(1, PlayerStateDataSource.getInstance(activity).getPlayer().getTutorialCompleted());
		// The count is taken before and after idle(40), so the test passes only if enemies keep
		// coming once the tutorial has handed over to play.
		int spawned = enemiesSpawned();
		idle(40);
		assertTrue(enemiesSpawned() > spawned);
	}

	@Test
	public void theTutorialTeachesEnemiesAndPowerUpsInOrder() {
		beginFirstRound();
		List<Object> taught = new ArrayList<Object>();
		while (tutorial.isTutorialActive()) {
			Enemy enemy = tutorial.getCurrentEnemy();
			PowerUp powerUp = tutorial.getCurrentPowerUp();
			// Each type is added once, on the first step where it is current, so the list records
			// the order in which types first appear.
			if (enemy != null && !taught.contains(enemy.getType())) {
				taught.add(enemy.getType());
			}
			if (powerUp != null && !taught.contains(powerUp.getType())) {
				taught.add(powerUp.getType());
			}
			playTutorialStep();
		}
		assertEquals(Arrays.<Object>asList(GameUtil.EnemyType.GHOST, GameUtil.EnemyType.SWAMP_MONSTER,
				GameUtil.EnemyType.DEMON, GameUtil.EnemyType.GARGOYLE, GameUtil.PowerupType.HAMMER,
				GameUtil.PowerupType.LASER, GameUtil.PowerupType.HOLY_LIGHT, GameUtil.PowerupType.LIFE), taught);
	}

	@Test
	public void aPowerUpIsPickedOnlyOnItsStepAndFromItsButton() {
		beginFirstRound();
		while (tutorial.getCurrentStep() < 26) {
			playTutorialStep();
		}
		tapPanelButton(ButtonPanel.HAMMERBUTTON);
		assertEquals(26, tutorial.getCurrentStep());
		assertNull(game().getActivePowerUp());
		while (tutorial.getCurrentStep() < 28) {
			playTutorialStep();
		}
		// Step 28 is the hammer's step. A laser press there must change nothing, while the hammer
		// press that follows moves the tutorial to 29 and makes HAMMER active.
		tapPanelButton(ButtonPanel.LASERBUTTON);
		assertEquals(28, tutorial.getCurrentStep());
		assertNull(game().getActivePowerUp());
		tapPanelButton(ButtonPanel.HAMMERBUTTON);
		assertEquals(29, tutorial.getCurrentStep());
		assertEquals(GameUtil.PowerupType.HAMMER, game().getActivePowerUp());
	}
}
