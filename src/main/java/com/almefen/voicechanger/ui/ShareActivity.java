/*
 * Builds an ACTION_SEND intent for the audio file named by the "save_name" extra, hands it to the
 * system chooser and finishes right away, so this activity never stays on screen.
 */
package com.almefen.voicechanger.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.StorageUtils;

import java.io.File;

/**
 * Shares the saved recording "save_name" through the system's share chooser, then finishes.
 */
public class ShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String saveName = getIntent().getStringExtra("save_name");
        // The name gets ".wav" appended and is looked up in the app directory; a missing extra
        // turns into the name "null.wav" through string concatenation.
        File file = new File(StorageUtils.getAppDirectory(this), saveName + ".wav");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
        // The chooser runs as its own activity, so finishing here leaves the previous screen
        // underneath it.
        finish();
    }
}
