package com.mitanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.mitanix.sdk.channel.ChannelActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import dzo.standin.DzoServerStandIn;

/**
 * The host's part for the tests: the server stand-in, the device's identity, the launch of ChannelActivity as
 * Android launches a launcher activity, and the main looper turning while background work runs.
 * Each test class runs in its own JVM (surefire reuseForks=false), since the SDK keeps its state in statics.
 */
public final class TestHost {
    public static final DzoServerStandIn server = DzoServerStandIn.start();

    static {
        System.setProperty("dzo.server.url", server.url());
    }

    private TestHost() {
    }

    public static ActivityController<ChannelActivity> launch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9d8e7b6a41");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(ChannelActivity.class, launcher).setup();
    }

    /** Turns the main looper until the condition holds; false after the timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The last result with this code that reached the game, or null. */
    public static JSONObject gameResult(int code) {
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            try {
                JSONObject result = new JSONObject(UnityPlayer.messages.get(i).message());
                if (result.getInt("code") == code) return result;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static JSONObject awaitGameResult(int code, long timeoutMs) {
        waitFor(() -> gameResult(code) != null, timeoutMs);
        return gameResult(code);
    }

    /** Launches, waits for init, and logs in as a guest through the login popup; the login result that reached the game. */
    public static JSONObject guestLogin() {
        launch();
        if (awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000) == null) throw new AssertionError("no init result");
        com.mitanix.sdk.plugin.XLUserPlugin.getInstance().login();
        vn.talvifen.library.DzoPopupLogin popup = vn.talvifen.library.DzoPopupLogin.getInstance();
        if (!waitFor(() -> popup.dialog != null && popup.dialog.isShowing(), 10000)) throw new AssertionError("no login popup");
        popup.dialog.findViewById(vn.talvifen.library.R.id.login_BtnPlayAsGuest).performClick();
        JSONObject result = awaitGameResult(XLCode.CODE_LOGIN_SUCCESS, 15000);
        if (result == null) throw new AssertionError("no login result");
        return result;
    }
}
