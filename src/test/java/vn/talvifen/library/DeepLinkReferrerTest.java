/*
 * Checks that a returning player's launch data reaches the server and that the incoming link then
 * opens in the SDK's web page. The test pre-sets a saved login token, an advertising ID, an
 * install referrer, AppsFlyer conversion data, an AppsFlyer deep link and a Firebase link, then
 * launches the game and waits for init. It reads every referrer body the test server recorded and
 * the activity the game started next.
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkReferrerTest {
    @Test
    public void linksAndReferrersAreSentWithTheAdIdAndTheLinkOpensOnceConnected() throws Exception {
        // A returning player (a login token saved) opens the game from an AppsFlyer link and a Firebase link.
        Context app = RuntimeEnvironment.getApplication();
        // The token goes under KEY_DZO_TOKEN in the preferences named by dzoSdkTAG, so the SDK
        // starts this run already holding a login.
        app.getSharedPreferences(app.getString(R.string.dzoSdkTAG), Context.MODE_PRIVATE).edit().putString("KEY_DZO_TOKEN", "saved-login-token").commit();
        AdvertisingIdClient.setTestAdvertisingId("ad-1234");
        InstallReferrerClient.setTestReferrer(new ReferrerDetails("utm_source=fb_ads", 1700000000, 1700000100, 1700000001, 1700000101, "1.0"));
        AppsFlyerLib.setTestConversionData(Map.of("media_source", "fb_ads", "af_status", "Non-organic"));
        AppsFlyerLib.setTestDeepLink("invite-42", false);
        FirebaseDynamicLinks.setTestLink(Uri.parse("https://dzo.page.link/event7"));
        ChannelActivity activity = TestHost.launch().get();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));

        // One expected value per source: the AppsFlyer deep link, the Firebase link, the install
        // referrer string and the conversion status.
        List<String> expected = List.of("invite-42", "https://dzo.page.link/event7", "utm_source=fb_ads", "Non-organic");
        // The bodies may arrive in any order and from separate requests, so the test only waits
        // until there are at least four before it reads them.
        assertTrue(TestHost.waitFor(() -> TestHost.server.referrers.size() >= expected.size(), 15000));
        List<String> sent = new ArrayList<>();
        for (String body : TestHost.server.referrers) {
            JSONObject request = new JSONObject(body);
            assertEquals("ad-1234", request.getString("advertisingID"));
            String data = request.getString("trackingData");
            // A JSON payload is re-serialised through JSONObject so that the contains check below
            // sees one canonical form; a plain string is kept as it is.
            sent.add(data.startsWith("{") ? new JSONObject(data).toString() : data);
        }
        // Each expected value must appear in some sent body, not in a fixed one; a failure reports
        // the missing value.
        for (String value : expected) assertTrue(value, sent.stream().anyMatch(s -> s.contains(value)));

        // The link is kept apart from the login token and opens its page with that token.
        DzoSDK sdk = DzoSDK.GetInstance();
        // Handling the links must leave the saved login token unchanged.
        assertEquals("saved-login-token", sdk.GetDzoToken());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL must carry that token, the SDK's serviceId, and pendingBindIdField as the
        // content parameter, in that order.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("Pages/Deeplink.aspx?token=saved-login-token&serviceid=" + sdk.serviceId + "&content=" + sdk.pendingBindIdField + "&"));
    }
}
