package vn.talvifen.library;

/**
 * Runs the success callback on the UI thread once both steps have succeeded.
 */
class DzoSDK$13$6 implements Runnable {
    public final DzoSDK$13 parent;

    public DzoSDK$13$6(DzoSDK$13 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.callback.callResult();
    }
}
