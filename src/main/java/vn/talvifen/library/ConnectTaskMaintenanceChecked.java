/*
 * Success callback for the maintenance request; it only marks the parent's request as done, so the
 * parent's polling loop exits.
 */
package vn.talvifen.library;

class ConnectTaskMaintenanceChecked extends MyCallback {
    public final ConnectTask parent;

    public ConnectTaskMaintenanceChecked(ConnectTask parent) {
        this.parent = parent;
    }

    @Override
    public void callResult() {
        ConnectTask.setRequestDone(this.parent,true);
    }
}
