/*
 * Buys a product paid from the player's score instead of the store, through a confirm dialog. The
 * server gets the product's purchase type, a price of 30 and a score of 100. Closing the dialog
 * buys nothing, confirming takes 30 off, and a direct PurchaseDzoVi_EventScoreRequest call takes
 * another 30.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.UI.DzoMultiPurchaseDialogConfirm;

@RunWith(RobolectricTestRunner.class)
public class ScorePurchaseTest {
    /**
     * Returns the shared confirm dialog once it is showing, and fails after 15 seconds, so its
     * buttons are never tapped before it exists.
     */
    static DzoMultiPurchaseDialogConfirm confirmDialog() {
        DzoMultiPurchaseDialogConfirm confirm = DzoMultiPurchaseDialogConfirm.GetInstance();
        assertTrue(TestHost.waitFor(() -> confirm.dialog != null && confirm.dialog.isShowing(), 15000));
        return confirm;
    }

    @Test
    public void scorePurchaseThroughTheConfirmDialogReachesTheGameWithTheNewBalance() throws Exception {
        String hashId = TestHost.launchAndLoginAsGuest().getJSONObject("data").getString("gameUid");
        TestHost.server.setPurchaseType("pack_1", 2);
        TestHost.server.setPrice("pack_1", 30);
        TestHost.server.setScore(hashId, 100);

        // Closed at the dialog: nothing is bought.
        XLPayPlugin.getInstance().pay(new PayParams("pack_1", "item-1", "role-1", "tx-1"));
        confirmDialog().closeButton.performClick();
        // Waiting for the closed dialog to be cleared keeps the next confirmDialog call from
        // returning this one.
        assertTrue(TestHost.waitFor(() -> DzoMultiPurchaseDialogConfirm.GetInstance().dialog == null, 5000));
        assertNull(TestHost.gameResult(XLCode.CODE_PAY_SUCCESS));

        // Bought at the dialog: the server takes the price from the score, and the game gets the pay result and the new balance.
        XLPayPlugin.getInstance().pay(new PayParams("pack_1", "item-1", "role-1", "tx-2"));
        DzoMultiPurchaseDialogConfirm confirm = confirmDialog();
        // The content line is the product id and its price, joined by " - ".
        assertEquals("pack_1 - 30", confirm.contentText.getText().toString());
        confirm.confirmButton.performClick();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_PAY_SUCCESS, 15000));
        // 100 minus the price of 30 leaves 70.
        assertEquals(70L, (long) TestHost.server.scores.get(hashId));
        JSONObject coin = new JSONObject(TestHost.awaitGameResult(XLCode.CODE_GET_SDK_INFO, 5000).getJSONObject("data").getString("data"));
        assertEquals(70, coin.getLong("DzoCoin"));

        // The game's own score call: its DzoVi_EventScoreRequest_Callback gets the price and the balance.
        List<String> result = new ArrayList<>();
        DzoSDK.GetInstance().PurchaseDzoVi_EventScoreRequest("pack_1", "item-1", "role-1", "tx-3", (status, msg, price, balance, orderId, sku, gameTransaction) -> result.add(status + "|" + price + "|" + balance + "|" + gameTransaction));
        assertTrue(TestHost.waitFor(() -> !result.isEmpty(), 15000));
        // The third purchase takes 30 more from 70, leaving 40; status 0 goes with the success,
        // and the price prints as 30.0 because it arrives as a floating-point value.
        assertEquals(List.of("0|30.0|40|tx-3"), result);
    }
}
