/*
 * On the UI thread, logs the SDK's pending bind id and passes it to the success listener's
 * callback, reading the stored field again each time.
 */
package vn.talvifen.library;

// [FIREBASE]
class FirebaseDynamicLinkReport implements Runnable{
    public final FirebaseDynamicLinkSuccessListener parent;
    public FirebaseDynamicLinkReport(FirebaseDynamicLinkSuccessListener _prt) {parent = _prt;}
    @Override
    public void run() {
        LogClass.d(DzoSDK.TAG, "[Firebase] Get Dynamic Links: " + DzoSDK.getPendingBindIdField(parent.parent.sdk));
        parent.callback.callResult(DzoSDK.getPendingBindIdField(parent.parent.sdk));
    }
}
