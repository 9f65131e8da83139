package vn.talvifen.library;

// [FIREBASE]
class DzoSDK$8$5$1 implements Runnable{
    public final DzoSDK$8$5 parent;
    public DzoSDK$8$5$1(DzoSDK$8$5 _prt) {parent = _prt;}
    @Override
    public void run() {
        LogClass.d(DzoSDK.TAG, "[Firebase] Get Dynamic Links: " + DzoSDK.getLastLoginName(parent.parent.sdk));
        parent.callback.callResult(DzoSDK.getLastLoginName(parent.parent.sdk));
    }
}
