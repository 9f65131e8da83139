package com.mitanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.mitanix.tools.log.XlcwLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The framework's core: holds the channel's settings and the host activity, creates the plugins,
 * passes the activity's lifecycle to the channel's callback and sends each result to the game.
 */
public class XLSDK {
    private static final String TAG = "XLSDK";
    /** The channel's settings in assets: plugin classes and the values getValueByKey reads. */
    private static final String CONFIG_FILE = "xlsdk_config.properties";
    /** Every result reaches the game as UnitySendMessage(GAME_OBJECT, GAME_METHOD, {"code":..,"msg":..,"data":{bundle}}). */
    public static final String GAME_OBJECT = "XLSDKCallback";
    public static final String GAME_METHOD = "OnResult";
    private static XLSDK instance;
    private final Properties config = new Properties();
    private Activity activity;
    private ActivityCallbackAdapter activityCallback;

    public static XLSDK getInstance() {
        if (instance == null) {
            instance = new XLSDK();
        }
        return instance;
    }

    public void loadConfig(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (IOException e) {
            XlcwLog.privateW(TAG, "loadConfig >> " + e);
        }
    }

    public String getValueByKey(String key) {
        return config.getProperty(key);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * The host activity's create: the plugins are made first, so the callback the user plugin
     * registers sees this create.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        loadConfig(activity);
        XLUserPlugin.getInstance().init();
        XLPayPlugin.getInstance().init();
        XLAnalyticsPlugin.getInstance().init();
        if (activityCallback != null) activityCallback.onCreate(activity, savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) activityCallback.onWindowFocusChanged(hasFocus);
    }

    public void dispatchKeyEvent(KeyEvent event) {
        if (activityCallback != null) activityCallback.dispatchKeyEvent(event);
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    /**
     * Init success reaches the game, then the analytics plugin starts (which removes the splash).
     */
    public void onResultForOnInitSuccess(String msg) {
        onResult(XLCode.CODE_INIT_SUCCESS, msg);
        activity.runOnUiThread(() -> XLAnalyticsPlugin.getInstance().start());
    }

    public void onResult(int code, String msg) {
        onResult(code, msg, null);
    }

    public void onResult(int code, String msg, Bundle bundle) {
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    data.put(key, bundle.get(key));
                }
            }
            result.put("code", code).put("msg", msg).put("data", data);
        } catch (JSONException e) {
            XlcwLog.privateW(TAG, "onResult >> " + e);
        }
        XlcwLog.privateD(TAG, "onResult >> " + result);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, result.toString());
    }
}
