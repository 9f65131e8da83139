/*
 * Callback that, when its result arrives, marks its parent ConnectTask's request done.
 */
package vn.talvifen.library;

class ConnectTaskManifestFailed extends MyCallback {
    public final ConnectTask parent;

    public ConnectTaskManifestFailed(ConnectTask parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        // A failed manifest sets the request done with true, exactly as a loaded one does.
        ConnectTask.setRequestDone(this.parent,true);
    }
}
