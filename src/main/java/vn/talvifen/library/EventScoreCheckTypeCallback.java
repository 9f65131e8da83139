/*
 * Receives the result of a purchase-type check for an event-score purchase. It hands the raw
 * response to EventScoreCheckTypeHandler on the UI thread. The handler reads the app, user, server
 * and role ids and the caller's callback from the fields stored here.
 */
package vn.talvifen.library;

import android.widget.Toast;

import vn.talvifen.library.DzoGlobalEnum.TypeMultiPurchase;
import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;

class EventScoreCheckTypeCallback extends MyCallback {
    public final String appId;
    public final String userId;
    public final String serverId;
    public final String roleId;
    public final DzoVi_EventScoreRequest_Callback callback;
    public final DzoSDK sdk;

    public EventScoreCheckTypeCallback(DzoSDK sdk, String appId, String userId, String serverId, String roleId, DzoVi_EventScoreRequest_Callback dzoVi_EventScoreRequest_Callback) {
        this.sdk = sdk;
        this.appId = appId;
        this.userId = userId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.callback = dzoVi_EventScoreRequest_Callback;
    }

    @Override
    public void callResult(Object obj) {
        try {
            // Only a failure to post the handler reaches the catch; errors raised later inside the
            // handler are not caught here.
            DzoSDK.currentActivity.runOnUiThread(new EventScoreCheckTypeHandler(this, obj));
        } catch (Exception e2) {
            String error2 = "MultiPurchase_v2 | CheckType | Set Data Error: " + e2.toString();
            // The toast tags the failure with the SCORE purchase type value narrowed to byte and
            // sub-code 3; the caller's callback is not invoked on this path.
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) TypeMultiPurchase.SCORE_PURCHASE.GetValue() + " - 3]", Toast.LENGTH_SHORT).show();
            LogClass.e( DzoSDK.TAG, error2);
        }
    }
}
