package vn.talvifen.library;

/**
 * Second maintenance callback. It also only ends the wait loop, whatever the outcome.
 */
class DzoSDK$13$2 extends MyCallback {
    public final DzoSDK$13 parent;

    public DzoSDK$13$2(DzoSDK$13 parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        DzoSDK$13.setRequestDone(this.parent,true);
    }
}
