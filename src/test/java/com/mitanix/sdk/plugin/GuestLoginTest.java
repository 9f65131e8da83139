/*
 * Drives a guest login from start to finish. After init succeeds, login opens the login popup and
 * a tap on its guest button logs in. The result the game receives is then checked against the
 * token and hash id the server issued and against this device's id.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talvifen.library.DzoPopupLogin;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.R;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    @Test
    public void guestButtonLogsInAndTheGameGetsTheHashIdAndToken() throws Exception {
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));

        XLUserPlugin.getInstance().login();
        // login only shows the popup, so the guest button is tapped only once the dialog exists
        // and is showing; otherwise findViewById would run on a null dialog.
        assertTrue(TestHost.waitFor(() -> DzoPopupLogin.getInstance().dialog != null
                && DzoPopupLogin.getInstance().dialog.isShowing(), 10000));
        // The server's reply carries no message.
        TestHost.server.loginMessage = null;
        DzoPopupLogin.getInstance().dialog.findViewById(R.id.login_BtnPlayAsGuest).performClick();

        JSONObject result = TestHost.awaitGameResult(XLCode.CODE_LOGIN_SUCCESS, 15000);
        JSONObject data = result.getJSONObject("data");
        // gameToken is itself a JSON string holding the token and the device id, so it is parsed
        // apart from data.
        JSONObject gameToken = new JSONObject(data.getString("gameToken"));
        // The hash id and token are the ones the server issued to this device's guest account.
        assertEquals(TestHost.server.tokens.get(gameToken.getString("token")), data.getString("gameUid"));
        assertTrue(TestHost.server.hashIds.containsValue(data.getString("gameUid")));
        assertEquals(DzoSDK.GetInstance().GetDeviceID(), gameToken.getString("deviceId"));
    }
}
