// Stand-in for Google Play services' AdvertisingIdClient: a device without Play services unless a test sets an id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    private static final int SERVICE_MISSING = 1;
    private static String testId;

    /** Test-only: the advertising id the device answers with (null: no Play services). */
    public static synchronized void setTestAdvertisingId(String id) {
        testId = id;
    }

    public static synchronized Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (testId == null) throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
        return new Info(testId);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
