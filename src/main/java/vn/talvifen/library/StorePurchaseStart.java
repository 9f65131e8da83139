/*
 * Holds one multi-purchase request; callResult hands it to IAPManager's purchase with a
 * StorePurchaseResult built on this object, which reads these fields back when the store answers.
 */
package vn.talvifen.library;

import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

class StorePurchaseStart extends MyCallback {
    public final DzoSDK sdk;
    public final DzoSDK.DzoCheckMultiPuchase_Response response;
    public final String sku;
    public final String itemId;
    public final String roleId;
    public final String gameTransaction;
    public final DzoMultiPurchaseCallback callback;
    public StorePurchaseStart(DzoSDK _prt, DzoSDK.DzoCheckMultiPuchase_Response _response, String _sku, String _itemId, String _roleId, String _gameTransaction, DzoMultiPurchaseCallback _callback) {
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
        // The order ID comes from the server's check response given at construction, so response
        // must be non-null by the time this runs.
        IAPManager.GetInstance().Purchase_BaseOnMultiPurchase(
                response.dzoOrderId,
                sku,
                itemId,
                roleId,
                gameTransaction,
                123456789,
                new StorePurchaseResult(this));

    }
}
