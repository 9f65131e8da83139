/*
 * Mutable record for one purchase receipt held by DzoPurchaseReceiptData. A new instance starts in
 * Verifying with isDone false, every string empty rather than null, and timePurchase at 0, so the
 * list code's equals calls and empty checks work on a fresh receipt.
 */
package vn.talvifen.library.PurchaseReceipt;

public class DzoPurchaseReceiptDetail {
    public State myState;
    public boolean isDone;

    public String serverGameID;
    public String dzoOrderId;
    public String sku;
    public String itemID;
    public String roleID;
    public String gameTransaction;

    public String transactionID;
    public String productType;

    public String tokenPurchase;
    public String purchaseData;
    /**
     * Subtracted from System.currentTimeMillis in the pending queries, so it must hold epoch
     * milliseconds.
     */
    public long timePurchase;

    public int purchaseState;
    public boolean isAcknowledged;

    public DzoPurchaseReceiptDetail() {
        myState = State.Verifying;
        isDone = false;
        serverGameID = "";
        dzoOrderId = "";
        sku = "";
        itemID = "";
        roleID = "";
        gameTransaction = "";
        transactionID = "";
        productType = "";
        tokenPurchase = "";
        purchaseData = "";
        timePurchase = 0;
        purchaseState = 0;
        isAcknowledged = false;
    }

    public enum State {
        Verifying, ConfirmPendingPurchase, Done
    }
}
