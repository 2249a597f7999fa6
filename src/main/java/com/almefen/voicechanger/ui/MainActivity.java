package com.almefen.voicechanger.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.AppUtils;
import com.m2c.studio.game.DefaultNames;
import com.m2c.studio.game.ExitAdController;

/**
 * The app's start: lists the roles and opens the record screen for the one tapped. It starts the
 * ad package's start-up offer, and back goes through its exit dialog.
 */
public class MainActivity extends ListActivity {
    ExitAdController exitAdController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initAppInfo(this);
        ExitAdController.adSlotId = getString(R.string.ad_slot_id);
        exitAdController = new ExitAdController(this);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DefaultNames.ROLE_NAMES));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("record_num", position);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The controller shows its exit dialog, or finishes this activity when its checks fail.
        exitAdController.handler.obtainMessage(1, 0, 0).sendToTarget();
    }
}
