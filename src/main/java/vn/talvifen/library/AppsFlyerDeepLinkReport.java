/*
 * Runnable posted on the UI thread that passes the SDK's pending bind id, read when it runs, to
 * the listener's callback.
 */
package vn.talvifen.library;

// [APPSFLYER]
class AppsFlyerDeepLinkReport implements Runnable {
    public final AppsFlyerDeepLinkListener parent;
    public AppsFlyerDeepLinkReport(AppsFlyerDeepLinkListener _prt) {parent = _prt;}
    @Override
    public void run() {
        parent.callback.callResult(DzoSDK.getPendingBindIdField(parent.parent.sdk));
    }
}
