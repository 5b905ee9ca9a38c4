package com.talteno.bachaopk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talteno.bachaopk.utils.GameUtil;

/**
 * Shares the score of the round that just ended through Android's share sheet, where the player
 * can pick Facebook.
 */
public class ShareOnFBActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "I scored " + GameUtil.gameState.getCurrentScore() + " points!");
        startActivity(Intent.createChooser(share, "Share your score"));
        finish();
    }
}
