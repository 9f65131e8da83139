package com.mitanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.mitanix.sdk.channel.ChannelActivity;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import dzo.standin.DzoServerStandIn;
import vn.talvifen.library.DzoPopupLogin;
import vn.talvifen.library.R;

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
        return launch(ChannelActivity.class);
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

    /** The first result with this code that reached the game after its first {@code from} messages; null after the timeout. */
    public static JSONObject awaitGameResult(int code, int from, long timeoutMs) {
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            for (int i = from; i < UnityPlayer.messages.size(); i++) {
                try {
                    JSONObject result = new JSONObject(UnityPlayer.messages.get(i).message());
                    if (result.getInt("code") == code) {
                        found[0] = result;
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
            return false;
        }, timeoutMs);
        return found[0];
    }

    /** The game asks for login and the SDK's login popup comes up; returns it. */
    public static DzoPopupLogin loginPopup() {
        XLUserPlugin.getInstance().login();
        if (!waitFor(() -> DzoPopupLogin.getInstance().dialog != null && DzoPopupLogin.getInstance().dialog.isShowing(), 10000))
            throw new AssertionError("no login popup");
        return DzoPopupLogin.getInstance();
    }

    /** A guest login through the popup's button; the login result that reached the game. */
    public static JSONObject loginAsGuest() {
        int from = UnityPlayer.messages.size();
        loginPopup().dialog.findViewById(R.id.login_BtnPlayAsGuest).performClick();
        return awaitGameResult(XLCode.CODE_LOGIN_SUCCESS, from, 15000);
    }

    /** Launches the game and, once the SDK is inited, logs in as a guest. */
    public static JSONObject launchAndLoginAsGuest() {
        launch();
        awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000);
        return loginAsGuest();
    }

    /** Launches a host activity of the test's own (e.g. the game as built for another target) as launch() does. */
    public static <T extends ChannelActivity> ActivityController<T> launch(Class<T> host) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9d8e7b6a41");
        return Robolectric.buildActivity(host, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Runs the action with System.exit stopped: the SDK ends the process on a crash and on the server's exit and restart commands. */
    public static void withoutExit(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(null);
        }
    }
}
