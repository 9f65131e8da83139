package vn.talvifen.library;

import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;

// Calling in : MultiPurchase
class DzoSDK$49$1 implements DzoVi_EventScoreRequest_Callback {
    public final DzoSDK$49 parent;
    public DzoSDK$49$1(DzoSDK$49 _prt) {parent = _prt;}
    @Override
    public void callbackResult(final int statusCode,
                               final String message,
                               final float price,
                               final long balance,
                               final String transactionId,
                               final String sku,
                               final String gameTransaction) {
        DzoSDK.currentActivity.runOnUiThread(new DzoSDK$49$1$1(this, statusCode, message, price, balance, transactionId, sku, gameTransaction));
    }
}
