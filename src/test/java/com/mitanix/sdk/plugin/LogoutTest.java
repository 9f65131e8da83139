/*
 * Runs logout and then switchUser, each after a fresh guest login. Each run must send a logout
 * result to the game, make the server drop the token, and reset the saved token and login type in
 * the SDK's preferences.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.DzoSDK;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutAndSwitchUserReachTheServerAndClearTheSavedLogin() throws Exception {
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE);

        // Both ways out share one loop body, and each starts with its own guest login, so the
        // second pass begins from a saved login again.
        for (Runnable leave : new Runnable[]{XLUserPlugin.getInstance()::logout, XLUserPlugin.getInstance()::switchUser}) {
            String token = new JSONObject(TestHost.loginAsGuest().getJSONObject("data").getString("gameToken")).getString("token");
            assertEquals(token, prefs.getString("KEY_DZO_TOKEN", ""));
            assertEquals(DzoGlobalEnum.TypeLogin.Guest.GetValue(), prefs.getInt("KEY_DZO_TYPELOGIN", -1));
            // Messages already sent are skipped by index, so the first pass's logout result cannot
            // satisfy the wait in the second pass.
            int from = UnityPlayer.messages.size();
            leave.run();
            assertNotNull(TestHost.awaitGameResult(XLCode.CODE_LOGOUT_SUCCESS, from, 15000));
            // The server revoked the token and the saved login is gone.
            assertFalse(TestHost.server.tokens.containsKey(token));
            assertEquals("", prefs.getString("KEY_DZO_TOKEN", ""));
            assertEquals(DzoGlobalEnum.TypeLogin.Unknown.GetValue(), prefs.getInt("KEY_DZO_TYPELOGIN", -1));
        }
    }
}
