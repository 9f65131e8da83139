package vn.talvifen.library;

/**
 * Ends the parent's maintenance wait loop. Success is read back from the SDK afterwards.
 */
class DzoSDK$13$1 extends MyCallback {
    public final DzoSDK$13 parent;

    public DzoSDK$13$1(DzoSDK$13 parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        DzoSDK$13.setRequestDone(this.parent,true);
    }
}
