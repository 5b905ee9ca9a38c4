/*
 * The lives alert opened with showAlert(5, …) closes with its cross at (432, 616) and leaves the
 * screen unchanged. Its price button adds three lives and opens a round, so one saved life becomes
 * four.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.GameUtil;

import org.junit.Test;

public class AlertTest extends GameTestCase {

	@Test
	public void theCrossClosesTheLivesAlertAndItsPriceButtonAddsThreeLivesAndOpensTheGame() throws Exception {
		savePlayer(0, 0, 1, 0, 0, 1);
		launchToTitle();
		SceneController.showAlert(5, screen());
		idle(0.5);
		assertTrue(images().contains("dialog_bg.png"));
		// While the dialog is up, a tap at the title's usual spot does not change the screen.
		tap(240, 700);
		assertTrue(screen() instanceof TitleScreenLayer);
		tap(432, 616);
		idle(0.5);
		assertFalse(images().contains("dialog_bg.png"));
		tap(240, 700);
		assertTrue(screen() instanceof BeginScreenLayer);

		SceneController.showAlert(5, screen());
		idle(0.5);
		tap(240, 320);
		assertTrue(screen() instanceof GameLayer);
		assertEquals(4, GameUtil.gameState.getLifeCount());
	}
}
