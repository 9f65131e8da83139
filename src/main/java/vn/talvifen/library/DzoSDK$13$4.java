package vn.talvifen.library;

/**
 * Second manifest callback. It also only ends the wait loop.
 */
class DzoSDK$13$4 extends MyCallback {
    public final DzoSDK$13 parent;

    public DzoSDK$13$4(DzoSDK$13 parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        DzoSDK$13.setRequestDone(this.parent,true);
    }
}
