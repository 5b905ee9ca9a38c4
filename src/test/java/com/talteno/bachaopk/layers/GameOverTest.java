/*
 * Plays rounds to the game over screen and presses its buttons at x 240. Continue spends a saved
 * life to resume the same round with its score, and play starts again from a score of 0. The share
 * button starts ShareOnFBActivity, whose chooser carries the score, and main menu returns to the
 * title. The end sound depends on whether the round beat the personal best.
 */
package com.talteno.bachaopk.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talteno.bachaopk.ShareOnFBActivity;
import com.talteno.bachaopk.utils.GameUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameOverTest extends GameTestCase {

	/**
	 * These are the y values of the game over buttons, counted up from the bottom of the 800-point
	 * screen.
	 */
	private static final float CONTINUE = 377, PLAY = 312, MAIN_MENU = 247, FACEBOOK = 182;

	@Test
	public void aFullStackEndsTheRoundAndContinueSpendsALifeToResumeIt() throws Exception {
		launchToGame(0, 0, 1, 0);
		// One ghost hit scores 1, above the saved best of 0, so the end plays best_score and not
		// gameover.
		hitAGhost();
		playUntilGameOver();
		assertTrue(screen() instanceof GameOverLayer);
		assertEndSound("best_score", "gameover");
		int score = GameUtil.gameState.getScore();
		assertTrue(texts().contains(String.valueOf(score)));
		tap(240, CONTINUE);
		assertTrue(screen() instanceof GameLayer);
		// Continue used the single saved life and kept the score.
		assertEquals(0, GameUtil.gameState.getLifeCount());
		assertEquals(score, GameUtil.gameState.getScore());

		// The resumed round stays under the best.
		GameUtil.gameState.setPersonalBest(1000000);
		// Clearing the log makes the next sound check see only the resumed round's end.
		ShadowLog.clear();
		playUntilGameOver();
		assertEndSound("gameover", "best_score");
	}

	private void assertEndSound(String heard, String notHeard) {
		assertTrue(log("SoundEngine").contains("playEffect " + heard));
		assertFalse(log("SoundEngine").contains("playEffect " + notHeard));
	}

	@Test
	public void withNoLivesContinueOnlyToastsAndPlayStartsAfresh() throws Exception {
		launchToGame(0, 0, 0, 0);
		playUntilGameOver();
		tap(240, CONTINUE);
		assertTrue(screen() instanceof GameOverLayer);
		// With no lives, continue stays on this screen and only shows a toast.
		assertEquals("You Don't have 'Life' to Continue.", ShadowToast.getTextOfLatestToast());
		// The engine calls menu items on its own thread, which has no message loop.
		final GameOverLayer gameOver = (GameOverLayer) screen();
		Thread engine = new Thread(() -> gameOver.continuePlay(null));
		engine.start();
		engine.join();
		idle(0.1);
		// Two toasts in all show that the call from the Looper-less thread also got its toast out
		// once the main Looper idled.
		assertEquals(2, ShadowToast.shownToastCount());
		tap(240, PLAY);
		assertTrue(screen() instanceof GameLayer);
		assertEquals(0, GameUtil.gameState.getScore());
	}

	@Test
	public void facebookSharesTheScoreAndMainMenuOpensTheTitle() {
		launchToGame(0, 0, 0, 0);
		playUntilGameOver();
		tap(240, FACEBOOK);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareOnFBActivity.class.getName(), started.getComponent().getClassName());
		// Built from the intent that was started, the share activity starts a chooser whose
		// EXTRA_INTENT is an ACTION_SEND carrying the score, and then finishes itself.
		ShareOnFBActivity share = Robolectric.buildActivity(ShareOnFBActivity.class, started).setup().get();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(GameUtil.gameState.getCurrentScore())));
		assertTrue(share.isFinishing());
		tap(240, MAIN_MENU);
		assertTrue(screen() instanceof TitleScreenLayer);
	}
}
