/*
 * Receives the event-score request outcome on whatever thread calls it. It reposts every field
 * unchanged to the UI thread as an EventScorePurchaseResultReport, which reads the original
 * request through this object's parent.
 */
package vn.talvifen.library;

import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;

// Calling in : MultiPurchase
class EventScorePurchaseResult implements DzoVi_EventScoreRequest_Callback {
    /**
     * A link back to the request, so the report can reach its sku, ids and caller callback.
     */
    public final EventScorePurchaseConfirmed parent;
    public EventScorePurchaseResult(EventScorePurchaseConfirmed _prt) {parent = _prt;}
    @Override
    public void callbackResult(final int statusCode,
                               final String message,
                               final float price,
                               final long balance,
                               final String transactionId,
                               final String sku,
                               final String gameTransaction) {
        DzoSDK.currentActivity.runOnUiThread(new EventScorePurchaseResultReport(this, statusCode, message, price, balance, transactionId, sku, gameTransaction));
    }
}
