/*
 * Runs an activity's start-up and exit advertising through a main-thread Handler that works as a
 * small message-driven state machine. The constructor starts a fallback timer, begins loading an
 * interstitial and asks the online-config agent for parameters. The config JSON goes to
 * AdConfig.loadConfig together with the handler, and message 0 then reads the "ao" parameter to
 * show the interstitial, a promoted-app dialog, or both. MSG_SHOW_MY_AD_BEGIN ends the start-up
 * phase by cancelling pending timers, stopping deferred interstitial display and hiding the
 * "loading" view. Message 1 shows an exit dialog, and startTime with timeoutMillis keeps start-up
 * content from appearing before a minimum delay.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * One instance serves one activity, and all UI work goes through handler, which binds to the
 * constructing thread's Looper, so construction must happen on the main thread.
 */
public class ExitAdController {
    /**
     * The static initializer appends the prefix and the four parts in order to build adUnitId, so
     * changing any part changes the unit id given to the interstitial.
     */
    private static String adIdPrefix = "ca-app-pub-000";
    private static String adIdPart1 = "0";
    private static String adIdPart2 = "0000";
    private static String adIdPart3 = "0000";
    private static String adIdPart4 = "0000";
    /**
     * Built once at class load, then joined with adSlotId as adUnitId + "/" + adSlotId when the
     * interstitial is created.
     */
    public static String adUnitId = "";
    public static String adSlotId = "";
    private final String paramsSuccessKey = "getParams_success";


    /**
     * Created only when the launcher and network checks pass at construction; otherwise it stays
     * null, and showInterstitialIfLoaded treats null the same as not yet loaded.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set when the user presses OK in the exit dialog; once it is true, message 1 exits directly
     * without showing the dialog again.
     */
    boolean exitConfirmed;
    /**
     * Uptime at construction, read by getRemainingDelay; uptimeMillis does not count deep sleep.
     */
    private long startTime;
    // minimum delay (in milliseconds) before the start-up ad or dialog is shown.
    private long timeoutMillis;
    /**
     * Makes the online-config listener act on the first onDataReceived only; every later callback
     * returns early.
     */
    private boolean configHandled;
    /**
     * Deferred-show flag: set when an interstitial is requested before it has loaded, so
     * onAdLoaded shows it later. A successful show clears it, and so does MSG_SHOW_MY_AD_BEGIN, so
     * an ad that loads after start-up does not pop up.
     */
    public boolean showAdWhenLoaded;
    /**
     * Set true in the constructor; it gates interstitial creation and the showAdIfNone fallback in
     * message 101.
     */
    private boolean admobEnabled;
    /**
     * True during start-up. handleConfigReady clears it so the start-up choice runs at most once,
     * and MSG_SHOW_MY_AD_BEGIN clears it when the phase ends.
     */
    public boolean needToShowMyAdBegin;
    public Handler handler;
    Activity activity;
    static AlertDialog sharedAlertDialog;
    AlertDialog pendingDialog;

    /**
     * Delegates to AdConfig.reset(); it is static, so it can be called without a controller
     * instance.
     */
    public static void clearFeaturedCache() {
        AdConfig.reset();
    }

    public ExitAdController(Activity a) {
        exitConfirmed = false;
        startTime = 0L;
        timeoutMillis = 1500L;
        configHandled = false;
        showAdWhenLoaded = false;
        needToShowMyAdBegin = true;
        pendingDialog = null;
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // Every message is dropped once the activity is finishing, so no dialog or ad is
                // started on a window that is going away.
                if (activity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 5:
                        // Like MSG_SHOW_ADMOB but it checks only the launcher count, and it
                        // schedules the end of start-up only when that check passes.
                        if (AppUtils.checkLauncherAppCount(activity)) {
                            showInterstitialIfLoaded();
                            sendEmptyMessageDelayed(MSG_SHOW_MY_AD_BEGIN, 500);
                        }
                        break;
                    // Fallback timer. It fires 6000 ms after construction when an interstitial is
                    // loading, otherwise after timeoutMillis. It tries the interstitial once more
                    // and ends start-up 500 ms later.
                    case MSG_SHOW_ADMOB:
                        if (AppUtils.checkLauncherAppCount(activity) && needToShowMyAdBegin
                                && AppUtils.isNetworkAvailable(activity)) {
                            showInterstitialIfLoaded();
                        }
                        // Posted even when the checks fail, so this path always ends start-up.
                        sendEmptyMessageDelayed(MSG_SHOW_MY_AD_BEGIN, 500);
                        break;
                    // Ends the start-up phase. Removing 105 and 106 first drops the duplicates
                    // queued by the several paths that post them.
                    case MSG_SHOW_MY_AD_BEGIN:
                        removeMessages(MSG_SHOW_MY_AD_BEGIN);
                        removeMessages(MSG_SHOW_ADMOB);
                        needToShowMyAdBegin = false;
                        showAdWhenLoaded = false;
                        hideLoading();
                        break;
                    // Also sent by message 102; handleConfigReady decides what start-up content to
                    // show.
                    case 0:
                        handleConfigReady();
                        break;
                    // Picks the first AdConfig.adList entry with a non-empty package name that was
                    // not already shown at start-up and is not installed. The shown list is a
                    // ';'-joined string checked with contains, so the match is a substring test.
                    case MSG_SHOW_APP_BEGIN:
                        String packageNames = AppUtils.getPref(activity, PRE_KEY_SHOWED_APP_BEGIN, "");
                        AdItem itemTemp = null;
                        for (int i = 0; AdConfig.adList != null && i < AdConfig.adList.size(); i++) {
                            AdItem item = AdConfig.adList.get(i);
                            if (item != null && item.packageName != null && !item.packageName.equals("") && !packageNames.contains(item.packageName) && !AppUtils.isPackageInstalled(activity, item.packageName)) {
                                itemTemp = item;
                                break;
                            }
                        }
                        // With no candidate, it falls back to the interstitial when
                        // AdConfig.showAdIfNone allows it; otherwise start-up ends once the
                        // minimum delay has passed.
                        if (itemTemp == null) {
                            if (AdConfig.showAdIfNone && admobEnabled) {
                                showInterstitialIfLoaded();
                            } else {
                                scheduleNextCheck();
                            }
                        } else {
                            final AdItem item = itemTemp;
                            // The item is recorded as shown before the dialog appears, so it is
                            // not offered again even if the dialog never shows.
                            AppUtils.saveVersionedString(activity, AppUtils.appsKey, AppUtils.smappPrefix + item.packageName);
                            String lastShowedApps = AppUtils.getPref(activity, PRE_KEY_SHOWED_APP_BEGIN, "");
                            // Appends with a leading ';'. For example, an empty value plus "com.a"
                            // gives ";com.a", and a later "com.b" gives ";com.a;com.b".
                            AppUtils.saveString(activity, PRE_KEY_SHOWED_APP_BEGIN, lastShowedApps + ";" + item.packageName);
                            final Dialog sharedDialog = new Dialog(activity, R.style.no_bg_dialog);
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.en, null);
                            ((TextView) layout.findViewById(R.id.en_title)).setText(item.name);
                            ((TextView) layout.findViewById(R.id.en_content)).setText(item.description);
                            ImageView icon = layout.findViewById(R.id.en_icon);
                            // Known package names map to bundled icons; any other package keeps
                            // the icon set in the layout.
                            if (item.packageName.equals("com.m2c.studio.silde.keypad")) {
                                icon.setImageResource(R.drawable.ic_slidekeypad);
                            } else if (item.packageName.equals("com.m2c.studio.silde.flower")) {
                                icon.setImageResource(R.drawable.ic_slideflower);
                            } else if (item.packageName.equals("com.m2c.studio.transparent.screen")) {
                                icon.setImageResource(R.drawable.ic_transparent);
                            } else if (item.packageName.equals("com.m2c.studio.holo.gram.hallowmas")) {
                                icon.setImageResource(R.drawable.ic_holo);
                            } else if (item.packageName.equals("com.joylot.destroy.screen")) {
                                icon.setImageResource(R.drawable.ic_destroyip);
                            } else if (item.packageName.equals("com.carre.hologram.keypad.prank.simulated")) {
                                icon.setImageResource(R.drawable.ic_holokeypad);
                            } else if (item.packageName.equals("com.laser.simulated.prank.virtual")) {
                                icon.setImageResource(R.drawable.ic_laser);
                            } else if (item.packageName.equals("com.night.vision.simulated.prank")) {
                                icon.setImageResource(R.drawable.ic_nightvision);
                            } else if (item.packageName.equals("com.almefen.changer.effect")) {
                                icon.setImageResource(R.drawable.ic_voicechanger);
                            }
                            Button okButton = layout.findViewById(R.id.en_ok_btn);
                            // Button labels come from the item: extraInfo for the OK button and
                            // category for the cancel button.
                            okButton.setText(item.extraInfo);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    sharedDialog.dismiss();
                                    // Both buttons post MSG_SHOW_MY_AD_BEGIN to end start-up, then
                                    // record the choice under a different prefix (smappPrefix
                                    // here, cloappPrefix on cancel).
                                    handler.sendEmptyMessage(MSG_SHOW_MY_AD_BEGIN);
                                    AppUtils.openMarketPage(activity, item.packageName);
                                    String smapp = AppUtils.smappPrefix;
                                    AppUtils.saveVersionedString(activity, AppUtils.appsKey, smapp + item.packageName);
                                    if (AdConfig.showAdAfterDialog) {
                                        showInterstitialIfLoaded();
                                    }
                                }
                            });
                            Button cancelButton = layout.findViewById(R.id.en_exit_btn);
                            cancelButton.setText(item.category);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    sharedDialog.dismiss();
                                    handler.sendEmptyMessage(MSG_SHOW_MY_AD_BEGIN);
                                    String clapp = AppUtils.cloappPrefix;
                                    AppUtils.saveVersionedString(activity, AppUtils.appsKey, clapp + item.packageName);
                                    if (AdConfig.showAdAfterDialog) {
                                        showInterstitialIfLoaded();
                                    }
                                }
                            });
                            sharedDialog.setCancelable(true);
                            sharedDialog.setContentView(layout);
                            try {
                                if (!activity.isFinishing()) {
                                    // Cancels the pending fallback timers so they neither end
                                    // start-up nor hide the loading view while the dialog waits to
                                    // appear.
                                    handler.removeMessages(MSG_SHOW_MY_AD_BEGIN);
                                    handler.removeMessages(MSG_SHOW_ADMOB);
                                    // Holds the dialog until timeoutMillis after construction.
                                    // With 400 ms elapsed, 1500 - 400 gives a 1100 ms post; with
                                    // 2000 ms elapsed the result is -500, so the dialog shows at
                                    // once.
                                    long delay = getRemainingDelay();
                                    if (delay > 0) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                try {
                                                    // Checked again because the activity may start
                                                    // finishing during the delay.
                                                    if (!activity.isFinishing()) {
                                                        hideLoading();
                                                        sharedDialog.show();
                                                    }
                                                } catch (Exception ex) {
                                                }
                                            }
                                        }, delay);
                                    } else {
                                        hideLoading();
                                        sharedDialog.show();
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                        break;
                    // Runs the config-ready step first, then the background ad-list refresh, in
                    // that order on this queue.
                    case 102:
                        sendEmptyMessage(0);
                        sendEmptyMessage(104);
                        break;
                    case 1:
                        // arg1 == 1 sends the user to the home screen instead of finishing the
                        // activity.
                        final boolean isHomeIntent = msg.arg1 == 1;
                        // The exit dialog appears only before the user has confirmed, with network
                        // and a passing launcher check; otherwise the exit happens directly.
                        if (!exitConfirmed && AppUtils.isNetworkAvailable(activity) && AppUtils.checkLauncherAppCount(activity)) {
                            final Dialog sharedDialog = new Dialog(activity, R.style.no_bg_dialog);
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.exit_without_admob, null);
                            Button button = layout.findViewById(R.id.exit_more_btn);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    sharedDialog.dismiss();
                                    // The more button opens the more-apps page without exiting.
                                    AppUtils.openMoreApps(activity);
                                }
                            });
                            button = layout.findViewById(R.id.exit_ok_btn);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    sharedDialog.dismiss();
                                    exitConfirmed = true;
                                    goHomeOrFinish(isHomeIntent);
                                }
                            });
                            button = layout.findViewById(R.id.exit_cancel_btn);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    sharedDialog.dismiss();
                                }
                            });
                            sharedDialog.setCancelable(true);
                            sharedDialog.setContentView(layout);
                            try {
                                if (!activity.isFinishing()) {
                                    // Outside touches do not dismiss the dialog; back or the
                                    // buttons do.
                                    sharedDialog.setCanceledOnTouchOutside(false);
                                    sharedDialog.show();
                                    sharedDialog.show();
                                }
                            } catch (Exception ex) {
                            }
                        } else {
                            goHomeOrFinish(isHomeIntent);
                        }
                        break;
                    case MSG_SHOW_FAILED_ADS:
                        AppUtils.openMoreApps(activity);
                        break;
                    // Fetches the "al" parameter off the main thread and parses it into
                    // AdConfig.pendingAdList. The list is cleared first only when the network is
                    // up, and the listed sentinel values leave it empty.
                    case 104:
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                String pids = OnlineConfigAgent.getInstance().getConfigParams(activity, "al");
                                if (pids != null && !pids.equals("")) {
                                    AdConfig.getInstance();
                                    if (AppUtils.isNetworkAvailable(activity)) {
                                        AdConfig.pendingAdList.clear();
                                        if (pids != null && !pids.equals("") && !pids.equals(";") && !pids.equals("\ufffd\ufffd")) {
                                            AdConfig.parseExitConfig(pids, AdConfig.pendingAdList);
                                        }
                                    }
                                }
                            }
                        }).start();
                        return;
                }
            }
        };
        activity = a;
        admobEnabled = true;
        needToShowMyAdBegin = true;
        startTime = SystemClock.uptimeMillis();
        // finish() does not stop this constructor, so the setup below still runs.
        if (adSlotId.equals("")) {
            activity.finish();
        }
        // The "loading" view, if the layout has one, stays visible until hideLoading runs: when
        // start-up ends, when an interstitial is shown or closed, or when a dialog appears.
        View v = getLoadingView();
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        // When the checks pass, the fallback timer waits 6000 ms to give the interstitial time to
        // load; otherwise it fires after timeoutMillis, which is 1500 ms.
        if (AppUtils.checkLauncherAppCount(activity) && needToShowMyAdBegin && AppUtils.isNetworkAvailable(activity)) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_ADMOB, 6000);
            if (admobEnabled) {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitId + "/" + adSlotId);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                // Closing the ad cancels the pending timers and hides the loading view; onAdLoaded
                // shows the ad only if a show was already requested.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public final void onAdClosed() {
                        super.onAdClosed();
                        handler.removeMessages(MSG_SHOW_MY_AD_BEGIN);
                        handler.removeMessages(MSG_SHOW_ADMOB);
                        hideLoading();
                    }

                    @Override
                    public final void onAdLoaded() {
                        super.onAdLoaded();
                        if (showAdWhenLoaded) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        } else {
            handler.sendEmptyMessageDelayed(MSG_SHOW_ADMOB, timeoutMillis);
        }
        if (AppUtils.isNetworkAvailable(activity)) {
            setupOnlineConfig();
        }
        if (AppUtils.isNetworkAvailable(activity)) {
            setupOnlineConfig();
        }
        // When either check fails, start-up ends once the minimum delay has elapsed.
        if (!AppUtils.checkLauncherAppCount(activity) || !AppUtils.isNetworkAvailable(activity)) {
            scheduleNextCheck();
        }
    }

    private static final int MSG_SHOW_ADMOB = 106;
    private static final int MSG_SHOW_FAILED_ADS = 2;
    private static final int MSG_SHOW_MY_AD_BEGIN = 105;
    private static final int MSG_SHOW_APP_BEGIN = 101;

    private static final String PRE_KEY_SHOWED_APP_BEGIN = "AlreadyShowedApp_Begin";

    /**
     * Either opens the launcher with an ACTION_MAIN/CATEGORY_HOME intent, leaving the activity
     * alive, or finishes the activity.
     */
    final void goHomeOrFinish(final boolean isHomeIntent) {
        if (isHomeIntent) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(home);
        } else {
            activity.finish();
        }
    }

    /**
     * Posts MSG_SHOW_MY_AD_BEGIN no earlier than timeoutMillis after construction, or at once if
     * that time has already passed.
     */
    private void scheduleNextCheck() {
        long remainingDelay = getRemainingDelay();
        if (remainingDelay > 0) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_MY_AD_BEGIN, remainingDelay);
        } else {
            handler.sendEmptyMessage(MSG_SHOW_MY_AD_BEGIN);
        }
    }

    /**
     * Can be negative, and callers treat any value of zero or less as no wait. For example,
     * timeoutMillis 1500 with a start at 10000 and now at 10600 gives 900.
     */
    private long getRemainingDelay() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        return timeoutMillis - elapsed;
    }

    /**
     * If the ad is missing or still loading, only the flag is set, and onAdLoaded shows the ad
     * later. When interstitialAd is null, nothing acts on the flag until MSG_SHOW_MY_AD_BEGIN
     * clears it.
     */
    final void showInterstitialIfLoaded() {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            showAdWhenLoaded = true;
        } else {
            interstitialAd.show();
            hideLoading();
            showAdWhenLoaded = false;
        }
    }

    /**
     * The ad config is loaded on two paths: the listener loads fresh data when the fetch arrives,
     * and the code after updateOnlineConfig loads whatever getAdConfigJson returns now, on a
     * background thread.
     */
    private void setupOnlineConfig() {
        OnlineConfigAgent.getInstance().setDebugMode(false);
        OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
            @Override
            public final void onDataReceived(JSONObject data) {
                if (configHandled) {
                    return;
                }
                configHandled = true;
                // Persisting success lets later launches use the built-in JSON in getAdConfigJson
                // before any new fetch succeeds.
                AppUtils.saveBoolean(activity, "getParams_success", true);

                if (data != null) {
                    AppUtils.saveString(activity, "av", OnlineConfigAgent.getInstance().getConfigParams(activity, "av"));
                }
                String json = getAdConfigJson();
                // Here AdConfig.loadConfig runs on the listener's thread and receives handler;
                // with no JSON, start-up falls back to MSG_SHOW_ADMOB immediately.
                if (AppUtils.checkLauncherAppCount(activity) && json != null && !json.equals("")) {
                    AdConfig.getInstance();
                    AdConfig.loadConfig(activity, json, handler);
                    return;
                }
                handler.sendEmptyMessage(MSG_SHOW_ADMOB);
            }
        });
        OnlineConfigAgent.getInstance().updateOnlineConfig(activity);

        // Skips the early load once start-up is over.
        if (!needToShowMyAdBegin) {
            return;
        }
        final String json = getAdConfigJson();
        if (AppUtils.checkLauncherAppCount(activity) && json != null && !json.equals("")) {
            Thread t = new Thread(new Runnable() {
                @Override
                public final void run() {
                    AdConfig.getInstance();
                    AdConfig.loadConfig(activity, json, handler);
                }
            });
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();
        }

    }

    /**
     * Returns the fetched "ak" parameter. Failing that, if an earlier fetch succeeded, it returns
     * a built-in JSON with two entries and two numeric flags; otherwise it returns "", which
     * callers treat as no config.
     */
    private String getAdConfigJson() {
        String json = OnlineConfigAgent.getInstance().getConfigParams(activity, "ak");
        if (json != null && !json.equals("")) {
            return json;
        }
        boolean umeng_params_success = AppUtils.getBoolean(activity, "getParams_success", false);
        if (umeng_params_success) {
            return "{\n" +
                    "\"ap1\":{\"nn\":\"Screen Mirroring\",\"pp\":\"com.dualscreen.screenmirroring\",\"dd\":\"Screen Mirroring is the best app for Connect & mirroring your phone to your TV !\",\"oo\":\"Yes, Get it!\",\"cc\":\"Cancel\",\"ss\":\"2\"}, \n" +
                    "\"ap2\":{\"nn\":\"TV Remote Control\",\"pp\":\"com.television.remote.control\",\"dd\":\"Universal IR Remote Control for all TVs.\",\"oo\":\"Yes, Get it!\",\"cc\":\"Cancel\",\"ss\":\"2\"}, \n" +
                    "\"zhihou\":0, \n" +
                    "\"weikong\":1\n" +
                    "}";
        }
        return "";
    }

    /**
     * synchronized so overlapping calls cannot both pass the needToShowMyAdBegin check before it
     * is cleared.
     */
    private synchronized void handleConfigReady() {
        // "ao" holds the start-up sequence; an empty or missing value defaults to "dd".
        String showSeq = OnlineConfigAgent.getInstance().getConfigParams(activity, "ao");
        if (showSeq == null || showSeq.equals("")) {
            showSeq = "dd";
        }
        boolean umeng_params_success = AppUtils.getBoolean(activity, "getParams_success", false);

        // Runs at most once because the flag is cleared before the network check. A call without
        // network therefore shows nothing and returns before the scheduleNextCheck below.
        if (AdConfig.configLoaded && umeng_params_success && needToShowMyAdBegin) {
            needToShowMyAdBegin = false;
            if (!AppUtils.isNetworkAvailable(activity)) {
                return;
            }
            String show = showSeq;
            if (show == null || show.equals("") || show.equals(";") || show.equals("\ufffd\ufffd")) {
                show = "";
            }
            // Pk_TYPE_AD is "am" and triggers the interstitial, while Pk_TYPE_AM is "dd" and posts
            // MSG_SHOW_APP_BEGIN. Matching uses contains, so "am;dd" does both and the default
            // "dd" shows only the app dialog.
            if (show.contains(Pk_TYPE_AD) && AppUtils.checkLauncherAppCount(activity)) {
                showInterstitialIfLoaded();
            }
            if (show.contains(Pk_TYPE_AM) && AppUtils.checkLauncherAppCount(activity)) {
                handler.sendEmptyMessage(MSG_SHOW_APP_BEGIN);
            }
        }
        if (!AppUtils.isNetworkAvailable(activity)) {
            scheduleNextCheck();
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    final void hideLoading() {
        View v = getLoadingView();
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks the view up by the resource name "loading" at run time, so the id need not exist at
     * compile time; callers null-check the result.
     */
    private View getLoadingView() {
        Resources res = activity.getResources();
        int id = res.getIdentifier("loading", "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    static {
        // Runs once at class load, before any constructor, so adUnitId is complete when the
        // interstitial is created.
        adUnitId += adIdPrefix;
        adUnitId += adIdPart1;
        adUnitId += adIdPart2;
        adUnitId += adIdPart3;
        adUnitId += adIdPart4;
    }

    /**
     * handleConfigReady matches these as substrings of the "ao" value.
     */
    private static final String Pk_TYPE_AD = "am";
    private static final String Pk_TYPE_AM = "dd";
}
