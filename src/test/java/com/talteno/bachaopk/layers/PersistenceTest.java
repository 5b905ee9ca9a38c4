/*
 * Plays the tutorial, collects a dropped power-up and hits a ghost. It then restarts as a new
 * process and checks that the four counts, the best score and the tutorial flag all read back
 * unchanged.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talteno.bachaopk.model.PowerUp;
import com.talteno.bachaopk.utils.GameUtil;

import org.junit.Test;

public class PersistenceTest extends GameTestCase {

	/** Hammer, laser, life and holy light counts, best score and tutorial flag. */
	private static int[] kept() {
		return new int[] { GameUtil.gameState.getHammerCount(), GameUtil.gameState.getLaserCount(),
				GameUtil.gameState.getLifeCount(), GameUtil.gameState.getHolyLightCount(),
				GameUtil.gameState.getPersonalBest(), GameUtil.gameState.getTutorialPlayed() };
	}

	@Test
	public void countsLivesBestAndTutorialSurviveARestart() throws Exception {
		launchToTitle();
		tap(240, 600);
		tap(240, 120);
		playTutorial();
		game().AddPowerUp();
		PowerUp powerUp = field(game(), "currentPowerUp");
		tap(powerUp.getSprite().getBoundingBox());
		hitAGhost();
		int[] before = kept();
		// The tutorial and the collected power-up leave at least two items in all, and the ghost's
		// hit makes the best positive.
		assertTrue(before[0] + before[1] + before[3] + before[2] >= 2);
		assertTrue(before[4] > 0);

		restart();
		launch();
		int[] after = kept();
		// Comparing as strings puts the whole array in any failure message.
		assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(after));
		assertEquals(1, after[5]);
	}
}
