/*
 * Stand-in for the online-parameter service. No server is asked: the parameters are those a fetch
 * would have cached on the device, kept in the "online_config" preferences.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

public final class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();
    private UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    private static SharedPreferences params(Context context) {
        return context.getSharedPreferences("online_config", 0);
    }

    public String getConfigParams(Context context, String key) {
        return params(context).getString(key, "");
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the cached parameters to the listener on the main thread, or null when there are none.
     */
    public void updateOnlineConfig(Context context) {
        final Map<String, ?> all = params(context).getAll();
        final UmengOnlineConfigureListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onDataReceived(all.isEmpty() ? null : new JSONObject(all));
            }
        });
    }
}
