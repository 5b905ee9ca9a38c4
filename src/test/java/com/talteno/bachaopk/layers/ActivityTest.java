/*
 * Tests how the activity behaves on Android around the running game. The back key opens an exit
 * prompt: its negative button keeps the activity and its positive button finishes it. The ad
 * banner shows only on the game screen, and each logged interstitial request is counted. Pausing
 * the controller holds both the scene timeline and the music.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.utils.ViewFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityTest extends GameTestCase {

	private static final String AD_REQUEST = "interstitial asked for placement YOUR_LEADBOLT_APP_ID";

	/**
	 * Sends a full key down and up pair, as a device would, and then returns the newest dialog
	 * that Robolectric's shadow has recorded.
	 */
	private AlertDialog pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksBeforeExitingAndYesFinishes() {
		launchToTitle();
		AlertDialog dialog = pressBack();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0.1);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0.1);
		assertTrue(activity.isFinishing());

		// The next start in the same process inflates its views from the new activity.
		controller.destroy();
		GamePlayActivity next = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
		assertSame(next, ViewFactory.getInstance(next).getView(android.R.layout.simple_list_item_1).getContext());
	}

	@Test
	public void theBannerShowsOnTheGameScreenOnlyAndEachRoundsEndAsksForAnAd() throws Exception {
		launchToGame(0, 0, 0, 0);
		WebView banner = field(activity, "mWebView");
		assertEquals(View.VISIBLE, banner.getVisibility());
		// waitForLog counts exact log lines: entering the game screen asks for an ad once, and the
		// end of the round brings the count to two.
		assertTrue(waitForLog("AdController", AD_REQUEST, 1));
		playUntilGameOver();
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(waitForLog("AdController", AD_REQUEST, 2));
		// (240, 247) is the game over screen's main-menu button (MAIN_MENU in GameOverTest), so
		// the banner also stays hidden on the title.
		tap(240, 247);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void theGameAndItsMusicStopWhileTheActivityIsPaused() {
		launch();
		idle(3);
		// While paused, 10 s of Looper time do not move the splash on. After resume, 3 s plus 3.9
		// s still show the splash and 7.2 s shows the intro, which matches the switch time seen
		// from a plain launch.
		controller.pause();
		idle(10);
		assertTrue(screen() instanceof SplashLayer);
		controller.resume();
		idle(3.9);
		assertTrue(screen() instanceof SplashLayer);
		idle(0.3);
		assertTrue(screen() instanceof IntroLayer);
		// The first tap skips the intro to the title with its intro music. The next two open the
		// begin screen and start a round, which plays background1.
		tap(240, 600);
		assertMusicPausesAndResumes("intro_bg2");
		tap(240, 600);
		tap(240, 120);
		assertMusicPausesAndResumes("background1");
	}

	private void assertMusicPausesAndResumes(String music) {
		controller.pause();
		assertTrue(log("SoundEngine").contains("pauseSound " + music));
		controller.resume();
		assertTrue(log("SoundEngine").contains("resumeSound " + music));
	}
}
