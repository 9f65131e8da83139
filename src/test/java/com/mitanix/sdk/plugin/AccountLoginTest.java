package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.talvifen.library.DzoPopupLogin;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.R;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @Test
    public void accountLoginRefusesAnEmptyFieldShowsTheServersRefusalThenLogsIn() throws Exception {
        TestHost.server.addAccount("player1", "secret1");
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        DzoPopupLogin popup = TestHost.loginPopup();
        EditText user = popup.dialog.findViewById(R.id.login_DzoAcc_UserNameField);
        EditText pass = popup.dialog.findViewById(R.id.login_DzoAcc_PassField);

        // No password: refused by the popup's own check, nothing is sent.
        user.setText("player1");
        popup.dialog.findViewById(R.id.login_BtnLogin_DzoAcc).performClick();
        // The 300 ms wait turns the looper so the toast from the popup's local check is posted
        // before it is read.
        TestHost.waitFor(() -> false, 300);
        assertEquals(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.BtnLoginDzoAcc_Failed_Message_01), ShadowToast.getTextOfLatestToast());
        // No request path ending in loginDzoID shows that the popup's check stopped the login
        // before any network call.
        assertFalse(TestHost.server.paths.stream().anyMatch(p -> p.endsWith("loginDzoID")));

        // A wrong password: the server's message, and the popup stays.
        pass.setText("wrong");
        popup.dialog.findViewById(R.id.login_BtnLogin_DzoAcc).performClick();
        assertTrue(TestHost.waitFor(() -> "[S] Login failed".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(popup.dialog.isShowing());
        assertNull(TestHost.gameResult(XLCode.CODE_LOGIN_SUCCESS));

        // The game asking for the login again keeps the open popup and what was typed in it.
        XLUserPlugin.getInstance().login();
        TestHost.waitFor(() -> false, 300);
        assertEquals("player1", ((EditText) popup.dialog.findViewById(R.id.login_DzoAcc_UserNameField)).getText().toString());

        pass.setText("secret1");
        popup.dialog.findViewById(R.id.login_BtnLogin_DzoAcc).performClick();
        JSONObject data = TestHost.awaitGameResult(XLCode.CODE_LOGIN_SUCCESS, 15000).getJSONObject("data");
        assertEquals(TestHost.server.hashIds.get("dzo:player1"), data.getString("gameUid"));
        // Passes when the popup has no dialog or its dialog is no longer showing.
        assertFalse(DzoPopupLogin.getInstance().dialog != null && DzoPopupLogin.getInstance().dialog.isShowing());
    }
}
