/*
 * Holds one multi-purchase request's details. When called back with no data, it starts the
 * score-event purchase for the order id in the stored check response and passes a result listener
 * that links back to this object. EventScorePurchaseResultReport later reads these fields through
 * parent.parent.
 */
package vn.talvifen.library;

import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

class EventScorePurchaseConfirmed extends MyCallback {
    public final DzoSDK sdk;
    public final DzoSDK.DzoCheckMultiPuchase_Response response;
    public final String sku;
    public final String itemId;
    public final String roleId;
    public final String gameTransaction;
    public final DzoMultiPurchaseCallback callback;
    public EventScorePurchaseConfirmed(DzoSDK _prt, DzoSDK.DzoCheckMultiPuchase_Response _response, String _sku, String _itemId, String _roleId, String _gameTransaction, DzoMultiPurchaseCallback _callback) {
        sdk = _prt;
        response = _response;
        sku = _sku;
        itemId = _itemId;
        roleId = _roleId;
        gameTransaction = _gameTransaction;
        callback = _callback;
    }
    @Override
    public void callResult() {
        // The response must be non-null, or reading dzoOrderId throws before any request is made.
        DzoSDK.callRequestEventScore(sdk, response.dzoOrderId, sku, itemId, roleId, gameTransaction, new EventScorePurchaseResult(this));
    }
}
