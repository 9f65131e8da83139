package vn.talvifen.library;

// [FIREBASE]
class DzoSDK$8$3 extends MyCallback<String> {
    public final DzoSDK$8 parent;
    public DzoSDK$8$3(DzoSDK$8 _prt) {parent = _prt;}
    @Override
    public void callResult(String data) {
        DzoSDK.processLoginToken(parent.sdk, data);
    }
}
