package com.m2c.studio.game;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: mContext and context both refer to the activity itself.
 */
public class BaseActivity extends AppCompatActivity {
	protected Context mContext;
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		context = this;
	}
}
