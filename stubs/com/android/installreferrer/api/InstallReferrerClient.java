// Stand-in for the Play Install Referrer library: a device without the Play Store unless a test sets a referrer.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {
    private static ReferrerDetails testReferrer;
    private ReferrerDetails referrer;

    /** Test-only: the referrer the next connections answer OK with (null: no Play Store). */
    public static void setTestReferrer(ReferrerDetails referrer) {
        testReferrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        referrer = testReferrer;
        listener.onInstallReferrerSetupFinished(referrer != null ? InstallReferrerResponse.OK : InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return referrer;
    }

    public void endConnection() {
        referrer = null;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}
