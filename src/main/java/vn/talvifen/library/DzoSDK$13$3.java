package vn.talvifen.library;

/**
 * Ends the parent's manifest wait loop. Success is checked afterwards.
 */
class DzoSDK$13$3 extends MyCallback {
    public final DzoSDK$13 parent;

    public DzoSDK$13$3(DzoSDK$13 parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        DzoSDK$13.setRequestDone(this.parent,true);
    }
}
