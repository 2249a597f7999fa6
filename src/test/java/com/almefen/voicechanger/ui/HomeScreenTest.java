/*
 * Robolectric tests of MainActivity and the ad package. They cover the role list and its tap, the
 * start-up offer built from the "ak" entry in the online_config preferences, the exit dialog's
 * three buttons, and the rules AdConfig.loadConfig applies to an ad list. Before each test the
 * featured cache is cleared.
 */
package com.almefen.voicechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.AdConfig;
import com.m2c.studio.game.AdItem;
import com.m2c.studio.game.ExitAdController;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * nn and dd appear as the offer's title and content, and pp is the package the ok button opens
     * in the store; zhihou and weikong are both 0 here.
     */
    private static final String AD_LIST = "{\"zhihou\":0,\"weikong\":0,"
            + "\"ap0\":{\"nn\":\"Night Sky\",\"dd\":\"Stars at night\",\"pp\":\"com.example.sky\",\"oo\":\"Get it\",\"cc\":\"Later\"},"
            + "\"ap1\":{\"nn\":\"Sea Waves\",\"dd\":\"Waves at sea\",\"pp\":\"com.example.sea\",\"oo\":\"Get it\",\"cc\":\"Later\"}}";

    @Before
    public void resetAdPackage() {
        ExitAdController.clearFeaturedCache();
    }

    private static void setOnlineParam(String key, String value) {
        // commit writes synchronously, so the value is in place before the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit().putString(key, value).commit();
    }

    /** Starts the launcher and lets its start-up delay pass. */
    private static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ExitAdController controller = activity.exitAdController;
        // the cached list is loaded on a thread of its own, which ends by sending message 102
        Screens.waitFor(() -> AdConfig.configLoaded);
        // Running message 102 must not yet show the offer; it appears only after the delay below.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog early = ShadowDialog.getLatestDialog();
        assertTrue(early == null || !early.isShowing());
        // Advances the main looper's clock 1600 ms, after which the controller has cleared
        // needToShowMyAdBegin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(controller.needToShowMyAdBegin);
        return activity;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may return a dismissed dialog, so showing is checked too.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void launcherListsTheRolesAndOpensTheRecordScreenForTheTappedOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(4, activity.getListAdapter().getCount());
        assertEquals("Monster", activity.getListAdapter().getItem(2));

        // Position 2 becomes record_num 2, and the record screen shows that role's name,
        // "Monster".
        activity.getListView().performItemClick(null, 2, 2);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Screens.component(RecordActivity.class), started.getComponent());
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, started).setup().get();
        assertEquals("Monster", ((TextView) record.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void startUpOfferShowsTheFirstAppNotOfferedYetOnceTheDelayHasPassed() throws InterruptedException {
        // Without this, back finishes at once, as backFinishesAtOnceWhenTheLauncherCheckFails
        // checks.
        Screens.passLauncherCheck();
        setOnlineParam("ak", AD_LIST);
        MainActivity activity = launch();

        Dialog offer = shownDialog();
        assertEquals("Night Sky", ((TextView) offer.findViewById(R.id.en_title)).getText().toString());
        assertEquals("Stars at night", ((TextView) offer.findViewById(R.id.en_content)).getText().toString());
        offer.findViewById(R.id.en_ok_btn).performClick();
        assertFalse(offer.isShowing());
        assertEquals("market://details?id=com.example.sky", shadowOf(activity).getNextStartedActivity().getDataString());

        // the next start offers the next app; cancel only closes the dialog
        activity.finish();
        // The cache is cleared again, yet the second launch offers the next entry, so which app
        // was already offered is kept outside this cache.
        ExitAdController.clearFeaturedCache();
        MainActivity second = launch();
        offer = shownDialog();
        assertEquals("Sea Waves", ((TextView) offer.findViewById(R.id.en_title)).getText().toString());
        offer.findViewById(R.id.en_exit_btn).performClick();
        assertFalse(offer.isShowing());
        // Cancel starts nothing and leaves the launcher open.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertFalse(second.isFinishing());
    }

    @Test
    public void anOfferDueAfterTheLauncherHasFinishedIsNotShown() throws InterruptedException {
        Screens.passLauncherCheck();
        setOnlineParam("ak", AD_LIST);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Screens.waitFor(() -> AdConfig.configLoaded);
        shadowOf(Looper.getMainLooper()).idle();

        // Finished before the delay passes, so the offer that comes due afterwards must not show.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer == null || !offer.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsStayLeaveOrOpenTheStore() {
        Screens.passLauncherCheck();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onBackPressed();
        // onBackPressed only sends message 1; idling runs it and shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = shownDialog();
        exit.findViewById(R.id.exit_cancel_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shownDialog().findViewById(R.id.exit_more_btn).performClick();
        assertEquals("market://search?q=pub:Sample Games", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shownDialog().findViewById(R.id.exit_ok_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWhenTheLauncherCheckFails() {
        // No passLauncherCheck here, so the controller's checks fail and back finishes at once.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void adListKeepsApZeroToNineSkipsDuplicatesAndInstalledAppsAndStopsAtABrokenEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Robolectric's package manager now reports this package as installed, so it is skipped.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // loadConfig sends message 102 to this handler; its looper is not idled, so hasMessages
        // can see the message.
        Handler handler = new Handler(Looper.getMainLooper());
        String entry = "{\"nn\":\"N\",\"dd\":\"D\",\"pp\":\"%s\",\"oo\":\"O\",\"cc\":\"C\"}";

        // ap1 gives b and ap3 gives a. ap4 repeats b and ap5 is installed, so both are skipped.
        // ap6 lacks oo and cc, so reading stops there and ap7 and ap10 are left out. zhihou 1 sets
        // showAdAfterDialog.
        AdConfig.loadConfig(activity, "{\"zhihou\":1,\"weikong\":0,"
                + "\"ap1\":" + String.format(entry, "com.example.b") + ","
                + "\"ap3\":" + String.format(entry, "com.example.a") + ","
                + "\"ap4\":" + String.format(entry, "com.example.b") + ","
                + "\"ap5\":" + String.format(entry, "com.example.installed") + ","
                + "\"ap6\":{\"nn\":\"N\",\"dd\":\"D\",\"pp\":\"com.example.c\"},"
                + "\"ap7\":" + String.format(entry, "com.example.d") + ","
                + "\"ap10\":" + String.format(entry, "com.example.e") + "}", handler);

        assertEquals(2, AdConfig.adList.size());
        AdItem first = AdConfig.adList.get(0);
        assertEquals("com.example.b", first.packageName);
        assertEquals("D", first.description);
        assertEquals("O", first.extraInfo);
        assertEquals("com.example.a", AdConfig.adList.get(1).packageName);
        assertTrue(AdConfig.showAdAfterDialog);
        assertTrue(AdConfig.configLoaded);
        assertTrue(handler.hasMessages(102));

        // A second load replaces the list; with weikong 1 it ends up empty even though ap0 is
        // complete.
        AdConfig.loadConfig(activity, "{\"weikong\":1,\"ap0\":" + String.format(entry, "com.example.f") + "}", handler);
        assertTrue(AdConfig.adList.isEmpty());
    }
}
