package vn.talvifen.library;

// [APPSFLYER]
class DzoSDK$8$2$1 implements Runnable {
    public final DzoSDK$8$2 parent;
    public DzoSDK$8$2$1(DzoSDK$8$2 _prt) {parent = _prt;}
    @Override
    public void run() {
        parent.callback.callResult(DzoSDK.getPendingBindIdText(parent.parent.sdk));
    }
}
