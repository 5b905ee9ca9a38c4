/*
 * Tests the begin screen. It shows the saved best with a thousands separator, each power-up icon
 * above its saved count, and stars for the best. Begin resets the score, opens the game and asks
 * for one interstitial.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.GameUtil;

import java.util.Collections;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class BeginScreenTest extends GameTestCase {

	@Test
	public void showsBestAndCountsAndBeginStartsARoundAndAsksForAnAd() throws Exception {
		savePlayer(6, 7, 4, 8, 1200, 1);
		launchToTitle();
		tap(240, 600);
		assertTrue(texts().contains("1,200 "));
		String[] icons = { "play_screen/boot_1.png", "play_screen/dhrna_1.png", "play_screen/long_1.png" };
		for (int i = 0; i < icons.length; i++) {
			// Icons and their count labels sit at x 120, 240 and 360, within 25. The labels read
			// 6, 7 and 8 from the saved hammer, laser and holy light counts; life, saved as 4, has
			// no icon here.
			assertEquals(icons[i], 120 * (i + 1), iconX(icons[i]), 25);
			assertEquals(icons[i], 120 * (i + 1), labelX(String.valueOf(6 + i)), 25);
		}
		// A best of 1200 lies in the 1000 to 1499 band, which earns two yellow stars.
		assertEquals(2, Collections.frequency(images(), "begin_screen/yellow_star.png"));
		// Setting a non-zero score here shows that begin really resets it to 0.
		GameUtil.gameState.setScore(42);

		tap(240, 120);
		assertTrue(screen() instanceof GameLayer);
		assertEquals(0, GameUtil.gameState.getScore());
		assertTrue(waitForLog("AdController", "interstitial asked for placement YOUR_LEADBOLT_APP_ID", 1));
	}

	/** The x of the begin screen's power-up icon that shows that image. */
	private float iconX(String image) throws Exception {
		// This relies on each CCMenu being listed before its items. An item's position is relative
		// to its menu, so the last menu seen supplies the x offset.
		float menuX = 0;
		for (CCNode node : CCDirector.sharedDirector().nodes()) {
			if (node instanceof CCMenu) {
				menuX = node.getPosition().x;
			} else if (node instanceof CCMenuItemSprite && image(field(node, "normalImage")).equals(image)) {
				return menuX + node.getPosition().x;
			}
		}
		throw new AssertionError("no icon " + image);
	}

	private float labelX(String text) throws Exception {
		for (CCNode node : CCDirector.sharedDirector().nodes()) {
			if (node instanceof CCLabel && text.equals(field(node, "text"))) {
				return node.getPosition().x;
			}
		}
		throw new AssertionError("no label " + text);
	}

	@Test
	public void starsTurnYellowFrom501And1000And1500() throws Exception {
		launchToTitle();
		// Each pair is a best score and its expected yellow stars, around each threshold: 500
		// gives 0, 501 gives 1, 1000 gives 2, 1500 gives 3. The rest of the three stars are blue.
		int[][] bestAndStars = { { 500, 0 }, { 501, 1 }, { 999, 1 }, { 1000, 2 }, { 1499, 2 }, { 1500, 3 } };
		for (int[] c : bestAndStars) {
			GameUtil.gameState.setPersonalBest(c[0]);
			// Entering scene 3 again rebuilds the screen so that it reads the new best.
			SceneController.transitToScene(3);
			assertEquals("best " + c[0], c[1], Collections.frequency(images(), "begin_screen/yellow_star.png"));
			assertEquals("best " + c[0], 3 - c[1], Collections.frequency(images(), "begin_screen/blue_star.png"));
		}
	}
}
