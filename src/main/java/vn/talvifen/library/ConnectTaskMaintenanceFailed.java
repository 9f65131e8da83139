/*
 * Failure callback for the maintenance request; like the success callback, it only ends the
 * parent's wait, and isMaintenancePassed decides the outcome.
 */
package vn.talvifen.library;

class ConnectTaskMaintenanceFailed extends MyCallback {
    public final ConnectTask parent;

    public ConnectTaskMaintenanceFailed(ConnectTask parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        ConnectTask.setRequestDone(this.parent,true);
    }
}
