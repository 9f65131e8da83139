package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LoadingDialog;
import vn.talvifen.library.Utilities;

@RunWith(RobolectricTestRunner.class)
public class RefusedReceiptTest {
    static String logIap() {
        return Utilities.ReadFromFile(DzoSDK.currentActivity, "Log_IAP.dat");
    }

    @Test
    public void unpaidPurchasesGiveNoPaySuccessAndARefusedReceiptIsKeptUntilResentPaid() {
        TestHost.launchAndLoginAsGuest();
        // The SDK first checks the store's owned purchases against its receipt log.
        assertTrue(TestHost.waitFor(() -> DzoSDK.GetInstance().confirmPendingStarted, 15000));
        // The store lists gem_100, but the player leaves its purchase screen unpaid.
        BillingClient.setTestProduct("gem_100", BillingClient.ProductType.INAPP, "22.000 đ");
        XLPayPlugin.getInstance().pay(new PayParams("gem_100", "item-1", "role-1", "tx-1"));
        assertTrue(TestHost.waitFor(() -> LoadingDialog.GetInstance().dialog == null, 15000));
        // The game still hears that the payment failed.
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_PAY_FAIL, 15000));

        // gem_200 is paid at the store, but the server has no payment for it: it refuses the receipt, which stays pending.
        BillingClient.setTestProduct("gem_200", BillingClient.ProductType.INAPP, "44.000 đ");
        BillingClient.setTestPurchaseState("gem_200", Purchase.PurchaseState.PURCHASED);
        XLPayPlugin.getInstance().pay(new PayParams("gem_200", "item-2", "role-1", "tx-2"));
        assertTrue(TestHost.waitFor(() -> TestHost.server.paths.stream().anyMatch(p -> p.endsWith("VerifyInAppPurchase"))
                && LoadingDialog.GetInstance().dialog == null && logIap().contains("tx-2"), 15000));
        assertNull(TestHost.gameResult(XLCode.CODE_PAY_SUCCESS));

        // Once the server has the payment, resending the pending receipts gets it accepted and it leaves the log.
        TestHost.server.setPaid("tx-2", "44000", "VND");
        assertTrue(TestHost.waitFor(() -> !DzoSDK.GetInstance().resendingReceipts, 15000));
        DzoSDK.GetInstance().ResendReceiptPending();
        assertTrue(TestHost.waitFor(() -> !logIap().contains("tx-2"), 15000));
        assertEquals(1, TestHost.server.approved.size());
    }
}
