package com.talteno.bachaopk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talteno.bachaopk.scenes.SceneController;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does, with Robolectric as its host, lets it run for -Dseconds of game
 * time (10 by default), and prints the app's log and the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartGame {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(GamePlayActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 10)));
		System.out.println("Screen reached: " + SceneController.getCurrentLayer().getClass().getSimpleName());
	}
}
