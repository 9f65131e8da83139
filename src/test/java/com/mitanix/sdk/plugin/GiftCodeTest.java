package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.mitanix.sdk.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest {
    @Test
    public void giftCodeClaimedOnTheHomePageReachesTheGameWhichConsumesIt() throws Exception {
        TestHost.launchAndLoginAsGuest();
        List<String> claims = new ArrayList<>();
        // The callback only records each claim as code|server, so the assertion can compare the
        // exact pairs.
        DzoSDK.GetInstance().claimGiftCodeCallback = (giftCode, serverID) -> claims.add(giftCode + "|" + serverID);

        // The player opens the home page and claims a code for server 7 in its form.
        DzoSDK.GetInstance().OpenDzoHome();
        ActivityController<WebViewActivity> controller = WebPages.open();
        WebViewActivity page = controller.get();
        String home = shadowOf(page.webView).getLastLoadedUrl();
        // Resolves claim.html against the home page URL and carries over its token; for example a
        // home of .../home.html?token=abc gives
        // .../claim.html?token=abc&code=GIFT-2024&serverID=7.
        String claim = new URL(new URL(home), "claim.html?token=" + Uri.parse(home).getQueryParameter("token") + "&code=GIFT-2024&serverID=7").toString();
        WebPages.get(claim);
        WebPages.answer(page, TestHost.server.webResponses.get(TestHost.server.webResponses.size() - 1), claim);
        assertTrue(TestHost.waitFor(() -> !claims.isEmpty(), 5000));
        assertEquals(List.of("GIFT-2024|7"), claims);

        // The player closes the page; the game consumes the code it gave, and the server records its use.
        page.closeButton.performClick();
        controller.pause().stop().destroy();
        // The consume runs after the web view is destroyed, so it goes through the SDK alone
        // rather than the page.
        DzoSDK.GetInstance().ConsumeGiftCode("GIFT-2024");
        assertTrue(TestHost.waitFor(() -> TestHost.server.giftCodes.contains("GIFT-2024"), 15000));
    }
}
