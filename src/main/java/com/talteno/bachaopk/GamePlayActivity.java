/*
 * Hosts the cocos2d game. onCreate loads the saved player from the database into GameUtil, makes
 * the window fullscreen, shows a GL surface with a WebView banner layered on top, and preloads the
 * audio. onStart attaches the director to that surface and then initializes the item sizes and
 * SceneController. The sound methods share flags that record which background loop is playing and
 * whether the user muted sound. The lifecycle callbacks read those flags to pause, resume and
 * release audio alongside the director.
 */
package com.talteno.bachaopk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.privenia.AdController;
import com.talteno.bachaopk.database.PlayerState;
import com.talteno.bachaopk.database.PlayerStateDataSource;
import com.talteno.bachaopk.scenes.SceneController;
import com.talteno.bachaopk.utils.GameUtil;
import com.talteno.bachaopk.utils.ItemResizeUtil;
import com.talteno.bachaopk.utils.ViewFactory;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;

public class GamePlayActivity extends Activity {

    /**
     * Set in loadSounds and passed to every SoundEngine call. It is null until onCreate reaches
     * loadSounds.
     */
    private Context _cocos2dContext;

    /**
     * True while a background loop plays. The play and toggle methods set and clear it, and
     * onPause and onResume read it.
     */
    private boolean _soundPlaying = false;
    /**
     * Set only when onPause actually paused playing sound, so onResume resumes only what was
     * paused.
     */
    private boolean _soundPaused = false;
    /**
     * Recorded by onPause. onResume needs it to be true as well as _soundPaused.
     */
    private boolean _resumeSound = false;
    /**
     * Tells toggleIntroBgSound whether to start or stop the intro loop. The next flag does the
     * same for the game-play loop.
     */
    private boolean intro_bgPlaying = false;
    private boolean mainGamePlayBgPlaying = false;

    /**
     * Acts as a mute switch: while it is false, the toggles and playEffect do nothing. Only
     * turnOffBgSound and playBgSound change it.
     */
    private boolean userSoundPref = true;
    /**
     * Null until initializeLeadBolt is called.
     */
    private AdController  interstitial;
    /**
     * Null until populateAdsView runs, which is why show and hide check it.
     */
    WebView mWebView;


    /**
     * Replaces any earlier controller and starts loading its ad right away.
     */
    public void initializeLeadBolt(String placementID){
        interstitial = new AdController(this, placementID);
        interstitial.loadAd();
    }

    protected CCGLSurfaceView _glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlayerStateDataSource db = PlayerStateDataSource.getInstance(this);
        db.initialize();

        PlayerState playerState = PlayerStateDataSource.getInstance(this).getPlayer();
        GameUtil.init(this, playerState);
        GameUtil.populateGameState(playerState);

        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        _glSurfaceView = new CCGLSurfaceView(this);
        setContentView(_glSurfaceView);
        // Called after setContentView, so addContentView layers the banner over the GL surface.
        populateAdsView();

        // A static copy exposed through getContextOfApplication. It stays null until the first
        // onCreate.
        contextOfApplication = getApplicationContext();
        loadSounds();
    }

    public void populateAdsView(){
        // The container fills the parent so the banner can align to its bottom edge.
        RelativeLayout lContainerLayout = new RelativeLayout(this);
        lContainerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Ad banner pinned to the bottom, height scaled to the screen
        RelativeLayout.LayoutParams lButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(105 * ViewFactory.getInstance(this).getHeightRatio()));
        lButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // The page only loads an external script, so JavaScript and DOM storage are enabled above
        // to let it run.
        String lAdPlacement =  "<html><script type='text/javascript' src='https://ad.leadboltads.net/show_app_ad.js?section_id=YOUR_SECTION_ID'></script></html>";

        mWebView.loadData(lAdPlacement, "text/html" , "UTF-8");
        mWebView.setLayoutParams(lButtonParams);

        lContainerLayout.addView(mWebView);
        this.addContentView(lContainerLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }


    public void showAdsView(){
        // Posted to the UI thread so game code can call this from any thread, since views may only
        // be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mWebView != null){
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    public void hideAdsView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mWebView != null){
                    mWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static Context contextOfApplication;
    public static Context getContextOfApplication(){
        return contextOfApplication;
    }

    private void loadSounds() {
        _cocos2dContext = this;
        // Background loops use preloadSound and short clips use preloadEffect. The ids passed to
        // playEffect are expected to be among these.
        SoundEngine.sharedEngine().preloadSound(_cocos2dContext, R.raw.intro_bg2);
        SoundEngine.sharedEngine().preloadSound(_cocos2dContext, R.raw.background1);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.punch4);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.button_press);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.avoidingobject);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.dharna);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.gameover);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.long_march);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.boot);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.heart);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.best_score);

        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.imran_khan);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.altaf_bhai);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.molana_);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.nawaz_shareef);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.amir_liaqat);
        SoundEngine.sharedEngine().preloadEffect(_cocos2dContext, R.raw.qadri);
    }

    @Override
    public void onStart() {
        super.onStart();

        CCDirector.sharedDirector().attachInView(_glSurfaceView);

        // 1/60.0f uses float division and gives about 0.0167 s per frame, or 60 fps. The integer
        // expression 1/60 would be 0.
        CCDirector.sharedDirector().setAnimationInterval(1/60.0f);

        CGSize ccSize = CCDirector.sharedDirector().winSize();

        // On screens taller than 1280, the director's height is halved; for example, 720x2560
        // becomes 720x1280.
        if(ccSize.height>1280)
        {
            CCDirector.sharedDirector().setScreenSize(ccSize.width, ccSize.height/2);
        }
        // Runs after the director has its final size.
        ItemResizeUtil.init();
        SceneController.initialize();
    }

    /**
     * Each call flips the intro loop: the first call starts it looping and the next call releases
     * all sounds. It does nothing while muted.
     */
    public void toggleIntroBgSound() {
        if(userSoundPref) {
            try {
                if (!intro_bgPlaying) {
                    SoundEngine.sharedEngine().playSound(_cocos2dContext, R.raw.intro_bg2, true);
                    intro_bgPlaying = true;
                    _soundPlaying = true;
                } else {
                    SoundEngine.sharedEngine().realesAllSounds();
                    intro_bgPlaying = false;
                    _soundPlaying = false;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also records the mute, so later toggles and effects are ignored until playBgSound is called.
     */
    public void turnOffBgSound() {
        SoundEngine.sharedEngine().realesAllSounds();
        intro_bgPlaying = false;
        _soundPlaying = false;
        userSoundPref = false;
    }

    /**
     * Starts the intro loop even when muted and unmutes. Because intro_bgPlaying becomes true, the
     * next toggleIntroBgSound stops the loop.
     */
    public void playBgSound() {
        SoundEngine.sharedEngine().playSound(_cocos2dContext, R.raw.intro_bg2, true);
        intro_bgPlaying = true;
        _soundPlaying = true;
        userSoundPref = true;
    }

    public void playEffect(int id) {
        if(userSoundPref) {
            SoundEngine.sharedEngine().playEffect(_cocos2dContext, id);
        }
    }

    /**
     * Works like toggleIntroBgSound, but for the game-play loop and its own flag.
     */
    public void toggleMainGamePlaySound() {
        if(userSoundPref) {
            try {
                if (!mainGamePlayBgPlaying) {
                    SoundEngine.sharedEngine().playSound(_cocos2dContext, R.raw.background1, true);
                    mainGamePlayBgPlaying = true;
                    _soundPlaying = true;
                } else {
                    SoundEngine.sharedEngine().realesAllSounds();
                    mainGamePlayBgPlaying = false;
                    _soundPlaying = false;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        CCDirector.sharedDirector().pause();

        // Pauses only sound that is playing and not already paused. Otherwise it clears
        // _resumeSound, so onResume leaves audio alone.
        if(_soundPlaying && !_soundPaused) {
            SoundEngine.sharedEngine().pauseSound();
            _soundPaused = true;
            _resumeSound = true;
        } else {
            _resumeSound = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CCDirector.sharedDirector().resume();

        // All three flags must hold. This only happens after an onPause that itself paused sound.
        if(_soundPlaying && _soundPaused && _resumeSound) {
            SoundEngine.sharedEngine().resumeSound();
            _soundPaused = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the director and frees all audio, so both loop flags are cleared to match.
        CCDirector.sharedDirector().end();
        SoundEngine.sharedEngine().realesAllSounds();
        SoundEngine.sharedEngine().realesAllEffects();
        intro_bgPlaying = false;
        mainGamePlayBgPlaying = false;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Runs onStop directly, ending the director and freeing sound before
                        // finish.
                        onStop();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases sounds and effects again and then purges the shared SoundEngine.
        SoundEngine.sharedEngine().realesAllSounds();
        SoundEngine.sharedEngine().realesAllEffects();
        SoundEngine.purgeSharedEngine();
    }

}
