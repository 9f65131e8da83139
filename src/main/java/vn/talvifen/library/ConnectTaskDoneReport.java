/*
 * Runnable posted to the UI thread that reports a successful connect by invoking the task's own
 * callback.
 */
package vn.talvifen.library;

class ConnectTaskDoneReport implements Runnable {
    public final ConnectTask parent;

    public ConnectTaskDoneReport(ConnectTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.callback.callResult();
    }
}
