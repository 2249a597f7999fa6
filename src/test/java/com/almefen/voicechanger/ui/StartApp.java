/*
 * Runs MainActivity in Robolectric from a plain main method and prints the row texts of its list.
 * main runs the nested Launch test through JUnitCore, prints any failure traces, and exits with 0
 * on success or 1 on failure.
 */
package com.almefen.voicechanger.ui;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity in Robolectric and prints what its screen shows.
 */
public class StartApp {
    public static void main(String[] args) {
        // Set before any Robolectric test starts, so the runner loads the plain android-all jars
        // instead of its pre-instrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void show() {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ListView list = activity.getListView();
            // A ListView makes its rows only during layout, so without this pass getChildCount
            // would be 0. The 1080 x 1920 bounds decide how many rows exist.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            System.out.println("MainActivity shows the roles:");
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each row view is cast to a TextView, so the rows must be TextViews.
                System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
            }
        }
    }
}
