/*
 * Takes a resolved Firebase dynamic link and stores its string form as the SDK's pending bind id.
 * If the stored value is not empty, it posts a FirebaseDynamicLinkReport to the UI thread to pass
 * it on.
 */
package vn.talvifen.library;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

class FirebaseDynamicLinkSuccessListener implements OnSuccessListener<PendingDynamicLinkData> {
    public final DeepLinkTask parent;
    public final MyCallback callback;
    public FirebaseDynamicLinkSuccessListener(DeepLinkTask _prt, MyCallback _callback) {parent = _prt; callback=_callback;}
    @Override
    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        // Null data means no link was pending, so nothing is stored or sent.
        if(pendingDynamicLinkData != null){
            try {
                // A null link makes the toString below throw, and that is only logged at debug
                // level.
                Uri deepLink = pendingDynamicLinkData.getLink();
                String deeplinkValue = deepLink.toString();
                DzoSDK.setPendingBindId(parent.sdk, deeplinkValue);
                if(!Utilities.IsEmpty(DzoSDK.getPendingBindIdField(parent.sdk))) {
                    DzoSDK.currentActivity.runOnUiThread(new FirebaseDynamicLinkReport(this));
                }
            }catch (Exception ex) {
                LogClass.d(DzoSDK.TAG, "[Firebase] Get Dynamic Links Error: " + ex);
            }
        }
    }
}
