/*
 * Callback that forwards each string it receives to DzoSDK.callSendReferer for the owning task's
 * sdk.
 */
package vn.talvifen.library;

// [APPSFLYER]
class AppsFlyerRefererCallback extends MyCallback<String> {
    public final DeepLinkTask parent;
    public AppsFlyerRefererCallback(DeepLinkTask _prt) {parent = _prt;}
    @Override
    public void callResult(String data) {
        DzoSDK.callSendReferer(parent.sdk, data);
    }
}
