/*
 * Exercises the login popup's controls other than its sign-in buttons: the register,
 * forgot-password and terms links, the terms checkbox that gates login, and the language picker.
 * Each link's target is read from the intent its tap starts. The checkbox and language cases are
 * judged by the alert shown and by the request paths the server recorded.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.talvifen.library.DzoPopupLogin;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.R;
import vn.talvifen.library.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginPopupLinksTest {
    @Test
    public void termsLanguageRegisterAndForgotPasswordDoWhatTheirHandlersSay() {
        Activity activity = TestHost.launch().get();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        DzoPopupLogin popup = TestHost.loginPopup();
        // Every link page is expected under the server's /SDK/Pages/ path.
        String pages = TestHost.server.url() + "/SDK/Pages/";

        // Register, forgot password and the terms link open the manifest's pages in the SDK's web view.
        assertEquals(pages + "register.html", webPageAfterClick(activity, popup.dialog.findViewById(R.id.login_Register_DzoAcc)));
        assertEquals(pages + "resetpassword.html", webPageAfterClick(activity, popup.dialog.findViewById(R.id.login_ForgotPass_DzoAcc)));
        assertEquals(pages + "terms.html", webPageAfterClick(activity, popup.dialog.findViewById(R.id.login_TxtTermsOfUse_01)));

        // Terms unticked: a login is refused with the reminder and nothing is sent.
        popup.dialog.findViewById(R.id.login_Checkbox_TermsOfUse).performClick();
        popup.dialog.findViewById(R.id.login_BtnPlayAsGuest).performClick();
        // The condition is never true, so this only gives the click 300 ms to take effect; the
        // returned false is ignored.
        TestHost.waitFor(() -> false, 300);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(TestHost.server.paths.stream().anyMatch(p -> p.endsWith("loginGuest")));

        // The language panel opens its list; an option becomes the SDK's saved language and goes to the server.
        popup.dialog.findViewById(R.id.login_ChooseLangue_PanelCurrent).performClick();
        TestHost.waitFor(() -> false, 300);
        assertEquals(View.VISIBLE, popup.languageList.getVisibility());
        int current = DzoSDK.GetInstance().GetLanguage(activity).GetValue();
        // Picks whichever of the first two options is not the current language, so the tap is a
        // real change: if the first option's id equals the current language, the second option is
        // used.
        int option = popup.languageIds.get(0) == current ? 1 : 0;
        popup.languageOptionViews.get(option).performClick();
        assertTrue(TestHost.waitFor(() -> TestHost.server.paths.stream().anyMatch(p -> p.endsWith("asset/Clientconfig")), 15000));
        // The -1 default makes a missing KEY_LANGUAGE fail instead of matching by chance.
        assertEquals((int) popup.languageIds.get(option), RuntimeEnvironment.getApplication()
                .getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE).getInt("KEY_LANGUAGE", -1));
    }

    /**
     * Taps the link, checks that the next started activity is WebViewActivity and returns its url
     * extra; getNextStartedActivity consumes the intent, so each call sees only its own tap.
     */
    private static String webPageAfterClick(Activity activity, View link) {
        link.performClick();
        TestHost.waitFor(() -> false, 200);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }
}
