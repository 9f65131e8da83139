package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vn.talvifen.library.DzoPopupLogin;
import vn.talvifen.library.DzoSDK;

/**
 * A later start of the game: the process that logged in is gone, and what stays is the device's storage (the
 * SDK's shared preferences) and the server. In one JVM the process end is the host activity's destruction and the
 * loss of the SDK's memory (its one instance; Init builds a new one that reads the saved login as Create does).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenLoginTest {
    @Test
    public void aLaterStartLogsInByTheSavedTokenAndAnUnknownTokenFallsBackToThePopup() throws Exception {
        ActivityController<ChannelActivity> run = TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        JSONObject first = TestHost.loginAsGuest().getJSONObject("data");

        run = restart(run);
        int pings = pingTokens();
        int from = UnityPlayer.messages.size();
        XLUserPlugin.getInstance().login();
        JSONObject data = TestHost.awaitGameResult(XLCode.CODE_LOGIN_SUCCESS, from, 15000).getJSONObject("data");
        assertEquals(first.getString("gameUid"), data.getString("gameUid"));
        assertEquals(first.getString("gameToken"), data.getString("gameToken"));
        assertEquals(pings + 1, pingTokens());
        assertNull(DzoPopupLogin.getInstance().dialog);

        // The server no longer knows the saved token: the popup comes up and the saved login is cleared.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("KEY_DZO_TOKEN", "expired-token").commit();
        restart(run);
        from = UnityPlayer.messages.size();
        XLUserPlugin.getInstance().login();
        assertTrue(TestHost.waitFor(() -> DzoPopupLogin.getInstance().dialog != null && DzoPopupLogin.getInstance().dialog.isShowing(), 15000));
        assertEquals(pings + 2, pingTokens());
        assertNull(TestHost.awaitGameResult(XLCode.CODE_LOGIN_SUCCESS, from, 500));
        assertEquals("", prefs.getString("KEY_DZO_TOKEN", ""));
    }

    private static ActivityController<ChannelActivity> restart(ActivityController<ChannelActivity> run) {
        run.pause().stop().destroy();
        DzoSDK.instance = null;
        int from = UnityPlayer.messages.size();
        ActivityController<ChannelActivity> next = TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, from, 15000));
        return next;
    }

    private static int pingTokens() {
        return (int) TestHost.server.paths.stream().filter(p -> p.endsWith("v1/Authen/pingToken")).count();
    }
}
