package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoPopupCheckLikeFB;
import vn.talvifen.library.callback.DzoClaimGiftCodeCallback;
import vn.talvifen.library.callback.DzoIconHomeCallback;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuWebPagesTest {
    final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void floatMenuOpensTheHomePageAndThePagesLeadWhereTheCodeSays() throws Exception {
        // The server's first ping reply: next ping in 2 s, 3 notifications.
        TestHost.server.setPingCommand(0, System.currentTimeMillis() / 1000 + "|2|||3", null);
        DzoSDK.GetInstance().RegisterCallbackDzoFloating(new DzoIconHomeCallback() {
            public void OnShow() { events.add("show"); }
            public void OnHide() { events.add("hide"); }
            public void OnUpdateCountNotification(int count) { events.add("count " + count); }
        });
        TestHost.server.fanpageId = "fanpage-1";
        // The player has the Facebook app and is signed in to it.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "fb-user-1"));
        ActivityController<ChannelActivity> game = TestHost.launch();
        TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000);
        TestHost.loginAsGuest();

        // After login the float menu shows in the game's window and its badge follows the server.
        assertTrue(TestHost.waitFor(() -> floatMenu() != null && events.contains("count 3"), 15000));
        assertTrue(events.contains("show"));
        assertTrue(TestHost.waitFor(() -> "3".contentEquals(floatMenu().notificationButton.getText()), 5000));

        // Its home button opens the stand-in's home page with the session token.
        ActivityController<WebViewActivity> page = tapHome(game);
        WebViewActivity web = page.get();
        String token = DzoSDK.GetInstance().GetDzoToken();
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith(TestHost.server.url() + "/SDK/Pages/home.html?token=" + token + "&"));
        assertNotNull(TestHost.server.tokens.get(token));
        // A link to an outside address opens in the browser, without the page's bridge; a link to the server's own page stays here.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.org/news"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());
        String own = TestHost.server.url() + "/SDK/Pages/home.html?token=" + token;
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, own));
        assertEquals(own, shadowOf(web.webView).getLastLoadedUrl());
        // The web page is in front: the float menu leaves.
        assertTrue(TestHost.waitFor(() -> floatMenu() == null, 5000));

        // A gift code claimed on the page reaches the game's callback.
        String[] claimed = new String[2];
        DzoSDK.GetInstance().claimGiftCodeCallback = new DzoClaimGiftCodeCallback() {
            public void OnClaimGiftCode(String giftCode, String serverID) { claimed[0] = giftCode; claimed[1] = serverID; }
        };
        load(web, "claim.html?token=" + token + "&code=GIFT-7&serverID=12");
        bridge(web).RecieveResponse(TestHost.server.webResponses.get(TestHost.server.webResponses.size() - 1));
        assertTrue(TestHost.waitFor(() -> claimed[0] != null, 5000));
        assertEquals("GIFT-7", claimed[0]);
        assertEquals("12", claimed[1]);

        // The page's like check: not liked yet, so the check popup shows until the player likes the fan page.
        bridge(web).RecieveResponse("{\"status\":0,\"msg\":\"\",\"typeCheck\":5}");
        assertTrue(TestHost.waitFor(() -> isShowing(DzoPopupCheckLikeFB.peekInstance()), 5000));
        GraphRequest.setTestLikedPages("fanpage-1");
        assertTrue(TestHost.waitFor(() -> DzoPopupCheckLikeFB.peekInstance().dialog == null, 10000));
        String js = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:try{ReceiveClient('"));
        String sent = Encryptor.DecryptString(DzoSDK.GetInstance().GetSecrectKey(), js.split("'")[1]);
        assertTrue(sent, sent.contains("\"likeFB\":true"));

        // The close button returns to the game, and the float menu with it.
        web.closeButton.performClick();
        assertTrue(web.isFinishing());
        back(game, page);
        assertTrue(TestHost.waitFor(() -> floatMenu() != null, 5000));

        // The close page closes the page.
        page = tapHome(game);
        web = page.get();
        assertFalse(web.isFinishing());
        finished(web, "close.html");
        assertTrue(web.isFinishing());
        back(game, page);

        // The share page shares the player's invite link on Facebook.
        page = tapHome(game);
        finished(page.get(), "sharefb.html");
        assertTrue(page.get().isFinishing());
        back(game, page);
        facebookReturns(game.get());
        assertTrue(TestHost.waitFor(() -> !ShareDialog.getTestShared().isEmpty(), 5000));
        ShareContent shared = ShareDialog.getTestShared().get(0);
        assertEquals(TestHost.server.url() + "/SDK/Pages/layout.html?referCode=" + DzoSDK.GetInstance().getReferCode(), ((ShareLinkContent) shared).getContentUrl().toString());

        // The repair page sends the pending receipts again.
        Thread resend = DzoSDK.GetInstance().resendReceiptThread;
        page = tapHome(game);
        finished(page.get(), "repair.html");
        assertTrue(page.get().isFinishing());
        assertTrue(DzoSDK.GetInstance().resendReceiptThread != resend);
        back(game, page);

        // The forced-logout page logs the player out: a loading dialog while the server is asked, then the game hears of it.
        int loadings = loadingDialogs().size();
        page = tapHome(game);
        finished(page.get(), "forgelogout.html");
        assertTrue(page.get().isFinishing());
        back(game, page);
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_LOGOUT_SUCCESS, 15000));
        assertTrue(TestHost.waitFor(() -> floatMenu() == null && events.contains("hide"), 5000));
        assertEquals(loadings + 1, loadingDialogs().size());
        assertFalse(loadingDialogs().get(loadings).isShowing());
        assertTrue(Utilities.IsEmpty(DzoSDK.GetInstance().GetDzoToken()));

        // Logged in again, the forced-restart page clears the session and starts the game anew.
        TestHost.loginAsGuest();
        assertTrue(TestHost.waitFor(() -> floatMenu() != null, 15000));
        page = tapHome(game);
        WebViewActivity restartPage = page.get();
        TestHost.withoutExit(() -> finished(restartPage, "forgerestart.html"));
        assertTrue(page.get().isFinishing());
        assertTrue(Utilities.IsEmpty(DzoSDK.GetInstance().GetDzoToken()));
        Intent relaunch = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    static List<Dialog> loadingDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.LoadingView_Style_01_ProcessBar) != null) found.add(d);
        return found;
    }

    /** The Facebook screen that the activity started for its result comes back done. */
    static void facebookReturns(Activity activity) {
        Intent[] started = new Intent[1];
        assertTrue(TestHost.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode >= 0 && "com.facebook.FacebookActivity".equals(next.intent.getComponent().getClassName())) started[0] = next.intent;
            return started[0] != null;
        }, 5000));
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, null);
    }

    static boolean isShowing(DzoPopupCheckLikeFB popup) {
        return popup != null && popup.dialog != null && popup.dialog.isShowing();
    }

    static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(DzoSDK.currentActivity.getWindowManager())).getViews();
    }

    static DzoFloatMenu floatMenu() {
        for (View v : windows()) if (v instanceof DzoFloatMenu && v.getVisibility() == View.VISIBLE) return (DzoFloatMenu) v;
        return null;
    }

    /** Taps the float menu's icon as a player does; the web page that it starts, launched as Android launches it. */
    static ActivityController<WebViewActivity> tapHome(ActivityController<ChannelActivity> game) {
        DzoFloatMenu menu = floatMenu();
        TestHost.waitFor(() -> !menu.animating, 5000);
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        game.pause();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        game.stop();
        return web;
    }

    /** The WebView leaves the page that it finished and comes back to the game. */
    static void back(ActivityController<ChannelActivity> game, ActivityController<WebViewActivity> web) {
        web.pause();
        game.restart().start().resume();
        web.stop().destroy();
    }

    /** What the WebView does when a page of the stand-in has loaded. */
    static void finished(WebViewActivity web, String page) {
        String url = TestHost.server.url() + "/SDK/Pages/" + page;
        web.webView.loadUrl(url);
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
    }

    /** Loads a page of the stand-in as the WebView does (its scripts run nowhere: their bridge calls are the test's). */
    static void load(WebViewActivity web, String page) throws Exception {
        String url = TestHost.server.url() + "/SDK/Pages/" + page;
        web.webView.loadUrl(url);
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
    }

    static WebViewActivity.WebAppInterface bridge(WebViewActivity web) {
        return (WebViewActivity.WebAppInterface) shadowOf(web.webView).getJavascriptInterface("Android");
    }
}
