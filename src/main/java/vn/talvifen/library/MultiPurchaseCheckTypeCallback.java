/*
 * Keeps one multi-purchase request's sku, item, role and game transaction. When the check result
 * arrives, it posts a MultiPurchaseCheckTypeHandler to the UI thread to continue. If posting
 * throws, the user sees a localized failure toast tagged "[3]". A non-null caller callback also
 * gets a CheckLogicError result with errorCode 3 and the exception text as msg.
 */
package vn.talvifen.library;

import android.widget.Toast;

import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

class MultiPurchaseCheckTypeCallback extends MyCallback {
    public final DzoSDK sdk;
    public final String sku;
    public final String itemId;
    public final String roleId;
    public final String gameTransaction;
    public final DzoMultiPurchaseCallback callback;
    public MultiPurchaseCheckTypeCallback(DzoSDK _prt, String _sku, String _itemId, String _roleId, String _gameTransaction, DzoMultiPurchaseCallback _callback) {
        sdk = _prt;
        sku = _sku;
        itemId = _itemId;
        roleId = _roleId;
        gameTransaction = _gameTransaction;
        callback = _callback;
    }
    @Override
    public void callResult(final Object payload) {
        try {
            // The payload is passed on unread; the handler does all the parsing.
            DzoSDK.currentActivity.runOnUiThread(new MultiPurchaseCheckTypeHandler(this,payload));
        }catch (Exception ex) {
            // notify to user
            String msg = "MultiPurchase | CheckType | Set Data Error: " + ex.toString();

            String msgUI = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [3]";
            Toast.makeText(DzoSDK.currentActivity, msgUI, Toast.LENGTH_SHORT).show();

            // With a null caller callback, the toast is the only report.
            if(callback != null) {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                result.errorCode = 3;
                result.msg = msg;
                callback.callbackOnResult(result);
            }
        }
    }
}
