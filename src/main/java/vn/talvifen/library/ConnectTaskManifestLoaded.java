/*
 * Callback that, when its result arrives, marks its parent ConnectTask's request done.
 */
package vn.talvifen.library;

class ConnectTaskManifestLoaded extends MyCallback {
    public final ConnectTask parent;

    public ConnectTaskManifestLoaded(ConnectTask parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        // Passes the same true as the failed-manifest callback, so this flag alone does not tell
        // the two outcomes apart.
        ConnectTask.setRequestDone(this.parent,true);
    }
}
