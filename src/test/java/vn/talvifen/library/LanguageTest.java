/*
 * Drives the login popup's language panel and the SDK's ChangeLanguage call, checking both the
 * labels shown and the saved setting. With no saved language the SDK falls back to its configured
 * default, VN here. Picking Thai in the panel relabels the login button and the current-language
 * text at once and stores THA's value under KEY_LANGUAGE. After a guest login, switching to
 * English changes the localized strings and is reported to the server as "EN".
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;
import com.mitanix.sdk.plugin.XLUserPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void theLanguagePanelRelabelsTheLoginScreenAndTheChoiceIsKept() {
        ChannelActivity activity = TestHost.launch().get();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        // With no language saved yet, as on a first run, the configured default is taken.
        activity.getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE).edit().remove("KEY_LANGUAGE").commit();
        assertEquals(DzoGlobalEnum.Language.VN, DzoSDK.GetInstance().GetLanguage(activity));
        XLUserPlugin.getInstance().login();
        DzoPopupLogin popup = DzoPopupLogin.getInstance();
        assertTrue(TestHost.waitFor(() -> popup.dialog != null && popup.dialog.isShowing(), 10000));
        assertEquals("Đăng nhập", popup.loginDzoButton.getText().toString());

        popup.currentLanguagePanel.performClick();
        // languageIds and languageOptionViews run in parallel, so the index of THA's value in the
        // ids picks THA's view.
        popup.languageOptionViews.get(popup.languageIds.indexOf(DzoGlobalEnum.Language.THA.GetValue())).performClick();
        assertEquals("เข้าสู่ระบบ", popup.loginDzoButton.getText().toString());
        assertEquals(activity.getString(R.string.th_Login_CurrentLanguage), popup.currentLanguageText.getText().toString());
        // -1 is returned only if nothing was saved, so it cannot pass as THA's value.
        int kept = activity.getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE).getInt("KEY_LANGUAGE", -1);
        assertEquals(DzoGlobalEnum.Language.THA.GetValue(), kept);

        // The game's own call, once logged in, also tells the server.
        TestHost.loginAsGuest();
        DzoSDK.GetInstance().ChangeLanguage(activity, DzoGlobalEnum.Language.ENG);
        assertEquals("Log in", LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_BtnLogin_Dzo_TxtTitle));
        // The server sees the language as its upper-case code, and clientConfigs gathers every
        // config the server received.
        assertTrue(TestHost.waitFor(() -> TestHost.server.clientConfigs.stream().anyMatch(c -> c.get("language").getAsString().equals("EN")), 15000));
    }
}
