/*
 * Sends a deep-link string from the Firebase path to DzoSDK.callSendReferer for this task's SDK.
 */
package vn.talvifen.library;

// [FIREBASE]
class FirebaseRefererCallback extends MyCallback<String> {
    public final DeepLinkTask parent;
    public FirebaseRefererCallback(DeepLinkTask _prt) {parent = _prt;}
    @Override
    public void callResult(String data) {
        DzoSDK.callSendReferer(parent.sdk, data);
    }
}
