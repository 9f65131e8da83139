package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.R;
import vn.talvifen.library.WebViewActivity;

/**
 * Binding is a PlayPark build's feature: only that build target names the server's bind endpoints (initServerUrls),
 * and the web view's bind request returns at once on the Dzo build.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {
    /** The game as built for PlayPark: its resources set buildTarget to 1. */
    public static class PlayParkGame extends ChannelActivity {
        private Resources playPark;

        @Override
        public Resources getResources() {
            if (playPark == null) {
                Resources base = super.getResources();
                playPark = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.buildTarget ? "1" : super.getString(id);
                    }
                };
            }
            return playPark;
        }
    }

    @Test
    public void theHomePagesBindButtonSignsInWithGoogleAndBindsItToTheLoggedInAccount() throws Exception {
        ActivityController<PlayParkGame> game = TestHost.launch(PlayParkGame.class);
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        String hashId = TestHost.loginAsGuest().getJSONObject("data").getString("gameUid");

        // The home page opens in the SDK's web view; its "Bind Google" button reports to the page bridge.
        DzoSDK.GetInstance().OpenDzoHome();
        Intent home = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        game.pause();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, home).setup();
        game.stop();
        WebViewActivity.WebAppInterface bridge = (WebViewActivity.WebAppInterface) shadowOf(web.get().webView).getJavascriptInterface("Android");
        bridge.RecieveResponse("{\"status\":0,\"msg\":\"\",\"typeCheck\":6,\"acctype\":3}");

        // The web view closes and the game comes back, as Android does after finish().
        assertTrue(web.get().isFinishing());
        web.pause();
        game.restart().resume();
        web.stop().destroy();

        // The Google sign-in screen comes up on the game and answers with the test's account.
        GoogleSignIn.setTestAccount("google-id-2", "google-id-token-2", "bind@gmail.example");
        assertTrue(TestHost.waitFor(() -> shadowOf(game.get()).peekNextStartedActivityForResult() != null, 5000));
        Intent screen = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        shadowOf(game.get()).receiveResult(screen, Activity.RESULT_OK, new Intent());

        // The server bound the Google account to the logged-in one and the player sees its answer. (Not waited past:
        // 3 s later the SDK restarts the app, which ends the process.)
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
        assertEquals(hashId, TestHost.server.hashIds.get("gg:bind@gmail.example"));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Successful), String.valueOf(shadowOf(answer).getMessage()));
    }
}
