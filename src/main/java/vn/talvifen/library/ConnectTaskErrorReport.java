/*
 * Runnable posted to the UI thread that reports a failed connect to the caller's connect callback.
 * It passes the error's numeric value as the code and also embeds it in the message text.
 */
package vn.talvifen.library;

import vn.talvifen.library.DzoGlobalEnum.TypeError;

class ConnectTaskErrorReport implements Runnable {
    public final ConnectTask parent;
    public final TypeError typeError;

    public ConnectTaskErrorReport(ConnectTask parent, TypeError typeError) {
        this.parent = parent;
        this.typeError = typeError;
    }

    @Override
    public void run() {
        this.parent.connectCallback.callbackOnError(this.typeError.GetValue(), "Failed to connect to the server! [Error Code: " + this.typeError.GetValue() + "]");
    }
}
