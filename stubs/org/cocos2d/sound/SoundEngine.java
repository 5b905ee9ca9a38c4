// Stand-in for the cocos2d-android engine, written from this game's calls. There is no audio device
// here: it checks that each sound resource exists, keeps which background sound plays, and logs what
// would be heard.
package org.cocos2d.sound;

import android.content.Context;
import android.util.Log;

public class SoundEngine {

	private static final String TAG = "SoundEngine";
	private static SoundEngine sharedEngine;

	/** The background sound's resource name, or null when none plays. */
	private String sound;
	private boolean looping;
	private boolean paused;

	public static SoundEngine sharedEngine() {
		if (sharedEngine == null) {
			sharedEngine = new SoundEngine();
		}
		return sharedEngine;
	}

	public static void purgeSharedEngine() {
		sharedEngine = null;
	}

	private static String name(Context context, int id) {
		return context.getResources().getResourceEntryName(id);
	}

	public void preloadSound(Context context, int id) {
		Log.i(TAG, "preloadSound " + name(context, id));
	}

	public void preloadEffect(Context context, int id) {
		Log.i(TAG, "preloadEffect " + name(context, id));
	}

	public void playSound(Context context, int id, boolean loop) {
		sound = name(context, id);
		looping = loop;
		paused = false;
		Log.i(TAG, "playSound " + sound + (looping ? " looping" : ""));
	}

	public void playEffect(Context context, int id) {
		Log.i(TAG, "playEffect " + name(context, id));
	}

	public void pauseSound() {
		if (sound != null) {
			paused = true;
			Log.i(TAG, "pauseSound " + sound);
		}
	}

	public void resumeSound() {
		if (sound != null && paused) {
			paused = false;
			Log.i(TAG, "resumeSound " + sound);
		}
	}

	public void realesAllSounds() {
		Log.i(TAG, "realesAllSounds " + sound);
		sound = null;
	}

	public void realesAllEffects() {
		Log.i(TAG, "realesAllEffects");
	}
}
