/*
 * Runs on the UI thread and turns one score-event purchase outcome into a
 * DzoMultiPurchaseCallback.Result for the caller. It logs every received field at debug level. It
 * then builds a Success result for status 0, or a Failed result that carries the status as
 * errorCode. The sku, item, role and game-transaction values come from the
 * EventScorePurchaseConfirmed two parents up, not from the values this report received.
 */
package vn.talvifen.library;

import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

// Calling in : MultiPurchase
class EventScorePurchaseResultReport implements Runnable{
    /**
     * Read as parent.parent to get the original request and the caller's callback.
     */
    public final EventScorePurchaseResult parent;
    public final int statusCode;
    public final String message;
    public final float price ;
    public final long balance;
    public final String transactionId;
    /**
     * The sku as returned by the request; it appears only in the log, while the result uses the
     * request's own sku.
     */
    public final String sku;
    public final String gameTransaction;
    public EventScorePurchaseResultReport(EventScorePurchaseResult _prt, int _statusCode, String _message, float _price, long _balance, String _transactionId, String _sku, String _gameTransaction) {
        parent = _prt;
        statusCode = _statusCode;
        message = _message;
        price = _price;
        balance = _balance;
        transactionId = _transactionId;
        sku = _sku;
        gameTransaction = _gameTransaction;
    }
    @Override
    public void run() {
        String logResult = "MultiPurchase | Result Score Event Purchase status: " + statusCode +
                " | msg: " + message +
                " | price: " + price +
                " | balance: " + balance +
                " | transactionID: " + transactionId +
                " | sku: " + sku +
                " | gameTransaction: " + gameTransaction;
        LogClass.d(DzoSDK.TAG, logResult);
        // Only status 0 counts as success; any other value, negatives included, takes the Failed
        // branch.
        if(statusCode == 0) {
            // With a null caller callback, the outcome is only logged.
            if(parent.parent.callback != null) {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.Success;
                result.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.SCORE_PURCHASE;
                result.transactionID = transactionId;
                // The order id from the earlier check response, which ties this result to that
                // check step.
                result.dzoOrderId = parent.parent.response.dzoOrderId;
                result.sku = parent.parent.sku;
                result.itemID = parent.parent.itemId;
                result.roleID = parent.parent.roleId;
                result.gameTransaction = parent.parent.gameTransaction;
                result.msg = "MultiPurchase | Score Event Purchase | Purchase Successful";
                parent.parent.callback.callbackOnResult(result);
            }
        }
        else {
            if(parent.parent.callback != null) {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.Failed;
                result.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.SCORE_PURCHASE;
                result.transactionID = transactionId;
                result.dzoOrderId = parent.parent.response.dzoOrderId;
                result.sku = parent.parent.sku;
                result.itemID = parent.parent.itemId;
                result.roleID = parent.parent.roleId;
                result.gameTransaction = parent.parent.gameTransaction;
                // The raw status becomes errorCode and also appears in msg, e.g. status 5 gives
                // "Purchase Failed. ErrorCode: 5".
                result.errorCode = statusCode;
                result.msg = "MultiPurchase | Score Event Purchase | Purchase Failed. ErrorCode: " + statusCode;
                parent.parent.callback.callbackOnResult(result);
            }
        }
    }
}
