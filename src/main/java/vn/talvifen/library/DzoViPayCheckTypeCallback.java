/*
 * Receives the result of a purchase-type check for a DzoVi purchase. It hands the raw response to
 * DzoViPayCheckTypeHandler on the UI thread. The handler reads the app, user, server and role ids
 * and the caller's callback from the fields stored here.
 */
package vn.talvifen.library;

import android.widget.Toast;

import vn.talvifen.library.DzoGlobalEnum.TypeMultiPurchase;
import vn.talvifen.library.callback.DzoViPayCallback;

class DzoViPayCheckTypeCallback extends MyCallback {
    public final String appId;
    public final String userId;
    public final String serverId;
    public final String roleId;
    public final DzoViPayCallback callback;
    public final DzoSDK sdk;

    public DzoViPayCheckTypeCallback(DzoSDK sdk, String appId, String userId, String serverId, String roleId, DzoViPayCallback dzoViPayCallback) {
        this.sdk = sdk;
        this.appId = appId;
        this.userId = userId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.callback = dzoViPayCallback;
    }

    @Override
    public void callResult(Object obj) {
        try {
            // Only a failure to post the handler reaches the catch; errors inside the handler are
            // not caught here.
            DzoSDK.currentActivity.runOnUiThread(new DzoViPayCheckTypeHandler(this, obj));
        } catch (Exception e) {
            String error = "MultiPurchase_v2 | CheckType | Set Data Error: " + e.toString();
            // The toast tags the failure with the DZOVI purchase type value narrowed to byte and
            // sub-code 3; the caller's callback is not invoked on this path.
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) TypeMultiPurchase.DZOVI_PURCHASE.GetValue() + " - 3]", Toast.LENGTH_SHORT).show();
            LogClass.e( DzoSDK.TAG, error);
        }
    }
}
