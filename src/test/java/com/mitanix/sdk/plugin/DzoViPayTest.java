package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class DzoViPayTest {
    // The player taps Pay on the DzoVi page; the page hands the stand-in's answer to the SDK and goes to the close page.
    static void payOnThePage() throws Exception {
        WebViewActivity page = WebPages.open().get();
        WebPages.tap(shadowOf(page.webView).getLastLoadedUrl(), "Pay");
        WebPages.answer(page, TestHost.server.webResponses.get(TestHost.server.webResponses.size() - 1), DzoSDK.GetInstance().GetUrlCloseDzoVi());
    }

    @Test
    public void dzoViPaymentOnTheWebPageReachesTheGameAndTheCaller() throws Exception {
        TestHost.launchAndLoginAsGuest();
        TestHost.server.setPurchaseType("vi_100", 3);
        TestHost.server.setPaid("tx-1", "50000", "VND");
        TestHost.server.setPaid("tx-2", "50000", "VND");

        XLPayPlugin.getInstance().pay(new PayParams("vi_100", "item-1", "role-1", "tx-1"));
        payOnThePage();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_PAY_SUCCESS, 15000));

        // The game's own DzoVi call: its DzoViPayCallback gets the result with the sku and its transaction.
        List<String> result = new ArrayList<>();
        DzoSDK.GetInstance().PurchaseDzoViProduct("vi_100", "item-2", "role-1", "tx-2", (code, msg, transactionId, sku, gameTransaction) -> result.add(code + "|" + sku + "|" + gameTransaction));
        payOnThePage();
        assertEquals(List.of("0|vi_100|tx-2"), result);
    }
}
