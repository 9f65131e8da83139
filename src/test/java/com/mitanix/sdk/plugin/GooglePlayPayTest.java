/*
 * Checks that a store purchase the server has recorded as paid reaches the game in two ways. After
 * a guest login, XLPayPlugin.pay delivers its outcome as game messages, and IAPManager.Purchase
 * delivers it to a callback. The store product, its purchase state and the server's payment are
 * all set before each purchase is made.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    @Test
    public void paidPurchaseReachesTheGameWithTheCoinBalance() throws Exception {
        TestHost.launchAndLoginAsGuest();
        BillingClient.setTestProduct("gem_100", BillingClient.ProductType.INAPP, "22.000 đ");
        // Product and state are set before pay, so the purchase flow finds gem_100 listed and
        // already marked PURCHASED.
        BillingClient.setTestPurchaseState("gem_100", Purchase.PurchaseState.PURCHASED);
        // tx-1 is the game transaction in the PayParams below, and 22000 VND is the amount that
        // goes with the listed price.
        TestHost.server.setPaid("tx-1", "22000", "VND");

        XLPayPlugin.getInstance().pay(new PayParams("gem_100", "item-1", "role-1", "tx-1"));

        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_PAY_SUCCESS, 15000));
        JSONObject coin = TestHost.awaitGameResult(XLCode.CODE_GET_SDK_INFO, 5000);
        // The coin message nests its payload as a JSON string under data.data, so it is parsed a
        // second time to read the type.
        assertEquals("DZO-GET-COIN", new JSONObject(coin.getJSONObject("data").getString("data")).getString("type"));

        // The game's own in-app call (IAPManager.Purchase, through MultiPurchase_v2): its callback gets the verified purchase.
        TestHost.server.setPaid("tx-2", "22000", "VND");
        // The result arrives later, so the callback adds to a list that is polled for up to 15
        // seconds.
        List<DzoIAPPurchaseCallback.Result> results = new ArrayList<>();
        IAPManager.GetInstance().Purchase("gem_100", "item-2", "role-1", "tx-2", results::add);
        assertTrue(TestHost.waitFor(() -> !results.isEmpty(), 15000));
        assertEquals(DzoIAPPurchaseCallback.Result.Status.Success, results.get(0).status);
        // money must be the string the server was given for tx-2.
        assertEquals("22000", results.get(0).money);
    }
}
