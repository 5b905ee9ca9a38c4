package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.GameUtil;

import java.util.Collections;

import org.junit.Test;

public class BeginScreenTest extends GameTestCase {

	@Test
	public void showsBestAndCountsAndBeginStartsARoundAndAsksForAnAd() throws Exception {
		savePlayer(2, 3, 4, 5, 1200, 1);
		launchToTitle();
		tap(240, 600);
		assertTrue(texts().contains("1,200 "));
		assertTrue(texts().containsAll(java.util.Arrays.asList("2", "3", "5")));
		assertEquals(2, Collections.frequency(images(), "begin_screen/yellow_star.png"));
		GameUtil.gameState.setScore(42);

		tap(240, 120);
		assertTrue(screen() instanceof GameLayer);
		assertEquals(0, GameUtil.gameState.getScore());
		assertTrue(waitForLog("AdController", "interstitial asked for placement YOUR_LEADBOLT_APP_ID", 1));
	}

	@Test
	public void starsTurnYellowFrom501And1000And1500() throws Exception {
		launchToTitle();
		int[][] bestAndStars = { { 500, 0 }, { 501, 1 }, { 999, 1 }, { 1000, 2 }, { 1499, 2 }, { 1500, 3 } };
		for (int[] c : bestAndStars) {
			GameUtil.gameState.setPersonalBest(c[0]);
			SceneController.transitToScene(3);
			assertEquals("best " + c[0], c[1], Collections.frequency(images(), "begin_screen/yellow_star.png"));
			assertEquals("best " + c[0], 3 - c[1], Collections.frequency(images(), "begin_screen/blue_star.png"));
		}
	}
}
