/*
 * Tests launch and the title. The saved player row is in GameUtil.gameState before any scene time
 * passes. The splash gives way to the intro by 7.2 s, and the intro gives way to the title between
 * 31.7 s and 32.7 s, when the looping intro music starts. A touch skips the intro, the sound
 * button's choice is kept in shared preferences across a restart, and how to play replays the
 * tutorial from step 1 back to the title.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.talteno.bachaopk.tutorial.TutorialManager;
import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class LaunchAndTitleTest extends GameTestCase {

	@Test
	public void launchReadsThePlayerThenShowsSplashIntroAndTitleWithMusic() {
		savePlayer(2, 3, 4, 5, 600, 1);
		launch();
		assertEquals(2, GameUtil.gameState.getHammerCount());
		assertEquals(3, GameUtil.gameState.getLaserCount());
		assertEquals(4, GameUtil.gameState.getLifeCount());
		assertEquals(5, GameUtil.gameState.getHolyLightCount());
		assertEquals(600, GameUtil.gameState.getPersonalBest());
		assertEquals(1, GameUtil.gameState.getTutorialPlayed());
		assertTrue(screen() instanceof SplashLayer);
		idle(7.2);
		assertTrue(screen() instanceof IntroLayer);
		idle(24.5);
		assertTrue(screen() instanceof IntroLayer);
		// At 31.7 s the intro is still showing and its music has not started; one more second
		// brings both the title and the loop.
		assertFalse(log("SoundEngine").contains("playSound intro_bg2 looping"));
		idle(1);
		assertTrue(screen() instanceof TitleScreenLayer);
		assertTrue(log("SoundEngine").contains("playSound intro_bg2 looping"));
	}

	@Test
	public void aTouchDuringTheIntroSkipsToTheTitle() {
		launch();
		idle(7.5);
		assertTrue(screen() instanceof IntroLayer);
		tap(240, 400);
		assertTrue(screen() instanceof TitleScreenLayer);
	}

	@Test
	public void aTapOnTheTitleOpensTheBeginScreenWithTheButtonSound() {
		launchToTitle();
		tap(240, 600);
		assertTrue(screen() instanceof BeginScreenLayer);
		assertTrue(log("SoundEngine").contains("playEffect button_press"));
	}

	@Test
	public void theSoundButtonTurnsTheMusicOffAndTheNextStartKeepsItOff() throws Exception {
		launchToTitle();
		// (432, 56) is the sound button, at the lower right; tapping it leaves the title in place.
		tap(432, 56);
		assertTrue(screen() instanceof TitleScreenLayer);
		assertEquals(2, menus());
		// A sound_state of "selected" means music off, and the log shows the intro music was
		// released.
		assertEquals("selected", soundState());
		assertTrue(log("SoundEngine").contains("realesAllSounds intro_bg2"));

		// restart clears the statics and the log, so the next launch reads the preference afresh.
		restart();
		launchToTitle();
		assertFalse(log("SoundEngine").contains("playSound intro_bg2 looping"));
		// With music off, pausing the activity pauses no sound at all.
		controller.pause();
		assertFalse(log("SoundEngine").toString().contains("pauseSound"));
		controller.resume();
		// A second tap stores "normal" and starts the looping intro music again.
		tap(432, 56);
		assertEquals("normal", soundState());
		assertTrue(log("SoundEngine").contains("playSound intro_bg2 looping"));
	}

	@Test
	public void howToPlayReplaysTheTutorialAndReturnsToTheTitle() {
		savePlayer(0, 0, 0, 0, 0, 1);
		launchToTitle();
		// (240, 56) is how to play: the tutorial starts at step 1 even though the saved player has
		// already played it.
		tap(240, 56);
		assertTrue(screen() instanceof GameLayer);
		assertTrue(TutorialManager.getInstance().isTutorialActive());
		assertEquals(1, TutorialManager.getInstance().getCurrentStep());
		playTutorial();
		assertTrue(screen() instanceof TitleScreenLayer);
		assertFalse(TutorialManager.getInstance().isForceTutorial());
	}

	/** The menus on the title: the sound button's and how to play's. */
	private int menus() {
		// Counts each CCMenu among the director's nodes.
		int menus = 0;
		for (CCNode node : CCDirector.sharedDirector().nodes()) {
			if (node instanceof CCMenu) {
				menus++;
			}
		}
		return menus;
	}

	private String soundState() {
		return PreferenceManager.getDefaultSharedPreferences(activity).getString("sound_state", null);
	}
}
