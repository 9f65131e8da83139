package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    @Test
    public void paidPurchaseReachesTheGameWithTheCoinBalance() throws Exception {
        TestHost.loginAsGuest();
        BillingClient.setTestProduct("gem_100", BillingClient.ProductType.INAPP, "22.000 đ");
        BillingClient.setTestPurchaseState("gem_100", Purchase.PurchaseState.PURCHASED);
        TestHost.server.setPaid("tx-1", "22000", "VND");

        XLPayPlugin.getInstance().pay(new PayParams("gem_100", "item-1", "role-1", "tx-1"));

        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_PAY_SUCCESS, 15000));
        JSONObject coin = TestHost.awaitGameResult(XLCode.CODE_GET_SDK_INFO, 5000);
        assertEquals("DZO-GET-COIN", new JSONObject(coin.getJSONObject("data").getString("data")).getString("type"));
    }
}
