/*
 * Logs in through Apple, Google and Facebook in turn and checks that each gives the game the hash
 * id the server keeps for that provider's account. Apple is first tried with no test user; this
 * ends in a failure toast, leaves the popup up and sends no token request. Between providers the
 * player switches user or logs out, and the next popup is opened only once the old dialog is gone.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.unity3d.player.UnityPlayer;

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
public class ProviderLoginTest {
    @Test
    public void appleGoogleAndFacebookAccountsLogInThroughTheServersTokenExchange() throws Exception {
        Activity activity = TestHost.launch().get();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));

        // Apple, cancelled by the player: its message, and the popup stays.
        DzoPopupLogin popup = TestHost.loginPopup();
        popup.dialog.findViewById(R.id.login_BtnSignIn_Apple).performClick();
        // The expected text is the localized failure string, so the check holds in whatever
        // language the SDK uses.
        assertTrue(TestHost.waitFor(() -> LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_AppleSignIn_Failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(popup.dialog.isShowing());
        assertFalse(TestHost.server.paths.stream().anyMatch(p -> p.endsWith("apple/AccessToken")));

        FirebaseAuth.setTestUser("apple-uid-1", "player@privaterelay.example", "apple-id-token-1");
        String uid = uidAfter(popup, R.id.login_BtnSignIn_Apple, null);
        // The server keys hash ids by provider prefix and account: apple and gg use the email, and
        // fb uses the access token.
        assertEquals(TestHost.server.hashIds.get("apple:player@privaterelay.example"), uid);

        // Google and Facebook sign in on a screen of their own, whose result comes back through the game's activity.
        XLUserPlugin.getInstance().switchUser();
        // Waiting until the previous dialog is cleared keeps the next tap from landing on the old
        // popup.
        assertTrue(TestHost.waitFor(() -> DzoPopupLogin.getInstance().dialog == null, 15000));
        GoogleSignIn.setTestAccount("google-id-1", "google-id-token-1", "player@gmail.example");
        uid = uidAfter(TestHost.loginPopup(), R.id.login_BtnSignIn_Google, activity);
        assertEquals(TestHost.server.hashIds.get("gg:player@gmail.example"), uid);

        XLUserPlugin.getInstance().logout();
        assertTrue(TestHost.waitFor(() -> DzoPopupLogin.getInstance().dialog == null, 15000));
        LoginManager.setTestAccount("fb-user-1", "fb-token-1");
        uid = uidAfter(TestHost.loginPopup(), R.id.login_BtnLogin_FB, activity);
        assertEquals(TestHost.server.hashIds.get("fb:fb-token-1"), uid);
    }

    /** Taps a provider's button (its screen answering OK on the host activity, if it has one); the game's new hash id. */
    private static String uidAfter(DzoPopupLogin popup, int button, Activity host) throws Exception {
        // Counting messages before the tap lets the wait skip the earlier login result, which
        // would otherwise match at once.
        int from = UnityPlayer.messages.size();
        popup.dialog.findViewById(button).performClick();
        if (host != null) {
            // Google and Facebook start a screen for a result; the test answers it with RESULT_OK
            // and an empty intent, which stands for a successful sign-in.
            Intent screen = shadowOf(host).getNextStartedActivityForResult().intent;
            shadowOf(host).receiveResult(screen, Activity.RESULT_OK, new Intent());
        }
        JSONObject result = TestHost.awaitGameResult(XLCode.CODE_LOGIN_SUCCESS, from, 15000);
        return result.getJSONObject("data").getString("gameUid");
    }
}
