/*
 * Drives every screen through one static CCScene that shows one current layer at a time.
 * transitToScene first runs cleanUpScene, which finds the layer kind by its tag, calls its
 * destroyLayer, detaches it and drops all touch listeners. It then builds the requested layer,
 * tags it with its id and adds it to the scene. An alert layer is kept apart from this and sits on
 * top of the current layer. initialize must run before any other call.
 */
package com.talteno.bachaopk.scenes;

import android.util.Log;

import com.talteno.bachaopk.GamePlayActivity;
import com.talteno.bachaopk.database.PlayerState;
import com.talteno.bachaopk.database.PlayerStateDataSource;
import com.talteno.bachaopk.layers.Alertlayer;
import com.talteno.bachaopk.layers.BeginScreenLayer;
import com.talteno.bachaopk.layers.GameLayer;
import com.talteno.bachaopk.layers.GameOverLayer;
import com.talteno.bachaopk.layers.IntroLayer;
import com.talteno.bachaopk.layers.SplashLayer;
import com.talteno.bachaopk.layers.TitleScreenLayer;
import com.talteno.bachaopk.utils.Constants;
import com.talteno.bachaopk.utils.GameUtil;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor4B;

/*
 * Scene ids: 1 title screen, 2 game layer, 3 begin screen, 4 game over screen,
 * 5 alert box, 6 splash layer, 7 intro layer.
 */
public final class SceneController {

	/**
	 * The one scene that every layer is added to; it stays null until initialize runs.
	 */
	private static CCScene GameScene = null;
	/**
	 * The layer now shown; its tag is the screen id that cleanUpScene uses to pick the layer's
	 * cast.
	 */
	private static CCLayer CurrentLayer = null;
	private static CCLayer alertLayer = null;
	/**
	 * Set in initialize; the title, game-play, begin and game-over transitions call it to show or
	 * hide ads.
	 */
	private static GamePlayActivity activity;

	public static void initialize() {
		if (GameScene != null) {
			GameScene = null;
		}
		// Must be set before the first transition: the intro's end opens scene 1, which calls
		// activity.hideAdsView().
		activity = (GamePlayActivity) CCDirector.sharedDirector().getActivity();
		GameScene = CCScene.node();
		// The splash layer is added before runWithScene, so the scene has content from its first
		// frame.
		SceneController.transitToScene(Constants.SCREEN_SPLASH);
		CCDirector.sharedDirector().runWithScene(GameScene);
	}

	public static void updatePlayerStateInDb() {
		PlayerState state = new PlayerState(GameUtil.gameState.getHammerCount(),
				GameUtil.gameState.getLaserCount(), GameUtil.gameState.getLifeCount(),
				GameUtil.gameState.getHolyLightCount(), GameUtil.gameState.getPersonalBest(),
				GameUtil.gameState.getTutorialPlayed());
		// The row count is only logged, so a failed update is not reported to the caller.
		int res = PlayerStateDataSource.getInstance(GameUtil.gameActivity).updatePlayer(state);
		Log.i("ButtonsPannel", res + " rows updated");
	}

	public static int cleanUpScene() {

		// Returns -1 when no layer is set, otherwise the tag of the removed layer; transitToScene
		// ignores it.
		int tag = -1;
		if (CurrentLayer != null) {
			tag = CurrentLayer.getTag();

			// If anything here throws, the exception is only logged and CurrentLayer is not
			// cleared.
			try {
				switch (tag) {
				case Constants.SCREEN_TITLE_TAG:

					TitleScreenLayer titleLayer = (TitleScreenLayer) CurrentLayer;
					titleLayer.destroyLayer();
					break;
				case Constants.SCREEN_GAME_PLAY_TAG:
					GameLayer gamePlayLayer = (GameLayer) CurrentLayer;
					gamePlayLayer.destroyLayer();
					break;
				case Constants.SCREEN_BEGIN_TAG:
					BeginScreenLayer beginScreen = (BeginScreenLayer) CurrentLayer;
					beginScreen.destroyLayer();
					break;
				case Constants.SCREEN_GAMEOVER_TAG:
					GameOverLayer gameOverScreen = (GameOverLayer) CurrentLayer;
					gameOverScreen.destroyLayer();
					break;
				case Constants.SCREEN_SPLASH:
					SplashLayer splash = (SplashLayer) CurrentLayer;
					splash.destroyLayer();
					break;
				case Constants.SCREEN_INTRO:
					IntroLayer introLayer = (IntroLayer) CurrentLayer;
					introLayer.destroyLayer();
					break;

				// A layer with any other tag skips destroyLayer but is still removed below.
				default:
					break;

				}

				CurrentLayer.removeAllChildren(true);
				CurrentLayer.removeFromParentAndCleanup(true);

				// Removes every motion listener, not just this layer's, so each new layer must
				// enable its own touches again.
				CCTouchDispatcher.sharedDispatcher().removeAllMotionListeners();
				CurrentLayer = null;
			} catch (Exception e) {
				Log.i("EX :: SceneController", e.toString());
			}

		}
		return tag;
	}

	public static void transitToScene(int sceneId) {

		// Only asks the runtime to collect garbage before the next layer is built.
		System.gc();
		cleanUpScene();

		// An unknown id still removes the old layer but adds none, leaving CurrentLayer null.
		switch (sceneId) {
		case Constants.SCREEN_TITLE_TAG: {
			activity.hideAdsView();
			CurrentLayer = new TitleScreenLayer(ccColor4B.ccc4(255, 255, 255, 255));
			CurrentLayer.setTag(Constants.SCREEN_TITLE_TAG);
			GameScene.addChild(CurrentLayer);
			break;
		}
		case Constants.SCREEN_GAME_PLAY_TAG: {
			// Only the game-play screen shows the ad view; the splash and intro cases leave it
			// unchanged.
			activity.showAdsView();
			CurrentLayer = new GameLayer(ccColor4B.ccc4(255, 255, 255, 255));
			CurrentLayer.setTag(Constants.SCREEN_GAME_PLAY_TAG);
			GameScene.addChild(CurrentLayer);
			break;
		}
		case Constants.SCREEN_BEGIN_TAG: {
			activity.hideAdsView();
			CurrentLayer = new BeginScreenLayer(ccColor4B.ccc4(255, 255, 255, 255));
			CurrentLayer.setTag(Constants.SCREEN_BEGIN_TAG);
			GameScene.addChild(CurrentLayer);
			break;
		}
		case Constants.SCREEN_GAMEOVER_TAG: {
			activity.hideAdsView();
			CurrentLayer = new GameOverLayer(ccColor4B.ccc4(255, 255, 255, 255));
			CurrentLayer.setTag(Constants.SCREEN_GAMEOVER_TAG);
			GameScene.addChild(CurrentLayer);
			break;
		}
		case Constants.SCREEN_SPLASH: {
			CurrentLayer = new SplashLayer(ccColor4B.ccc4(255, 255, 255, 255));
			CurrentLayer.setTag(Constants.SCREEN_SPLASH);
			GameScene.addChild(CurrentLayer);
			break;
		}
		case Constants.SCREEN_INTRO: {
			CurrentLayer = new IntroLayer(ccColor4B.ccc4(255, 255, 255, 255));
			CurrentLayer.setTag(Constants.SCREEN_INTRO);
			GameScene.addChild(CurrentLayer);
			break;
		}

		default:
			break;
		}

	}

	// Returns the current layer, creating an empty one if none is set.
	public static CCLayer getCurrentLayer() {
		// The empty layer made here is not added to GameScene, so anything attached to it is not
		// drawn.
		if (CurrentLayer == null) {
			CurrentLayer = CCLayer.node();
		}
		return CurrentLayer;
	}

	public static CCLayer getCurrentAlertLayer() {
		return alertLayer;
	}

	/**
	 * Any earlier alert is removed first, so at most one exists; only ALERT_LIVES builds a new
	 * one.
	 */
	public static void showAlert(int atype, CCLayer _sender) {

		cleanUpAlertLayer();

		switch (atype) {

		case Constants.ALERT_LIVES: {
			alertLayer = new Alertlayer(_sender);

			// Z-order 3 puts the alert above children of the current layer with lower z.
			getCurrentLayer().addChild(alertLayer, 3);

			break;
		}

		default:
			break;
		}
	}

	public static void cleanUpAlertLayer() {

		if (alertLayer != null) {

			int tag = alertLayer.getTag();

			alertLayer.removeAllChildren(true);
			alertLayer.removeFromParentAndCleanup(true);

			// The cast holds because showAlert only ever stores an Alertlayer here.
			alertLayer.cleanup();
			((Alertlayer) alertLayer).finishDismiss();
		}
		// Cleared even when already null, so showAlert always starts from no alert.
		alertLayer = null;

	}

	public static CCScene getGameScene() {
		return GameScene;
	}

	/**
	 * Later transitions add their layers to whatever scene is stored here.
	 */
	public static void setGameScene(CCScene gameSc) {
		GameScene = gameSc;

	}

}
