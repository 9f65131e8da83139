package vn.talvifen.library;

import vn.talvifen.library.DzoGlobalEnum.TypeError;

/**
 * Reports a connect failure on the UI thread. The error value is passed as the code and also shown
 * in the message.
 */
class DzoSDK$13$5 implements Runnable {
    public final DzoSDK$13 parent;
    public final TypeError typeError;

    public DzoSDK$13$5(DzoSDK$13 parent, TypeError typeError) {
        this.parent = parent;
        this.typeError = typeError;
    }

    @Override
    public void run() {
        this.parent.connectCallback.callbackOnError(this.typeError.GetValue(), "Failed to connect to the server! [Error Code: " + this.typeError.GetValue() + "]");
    }
}
