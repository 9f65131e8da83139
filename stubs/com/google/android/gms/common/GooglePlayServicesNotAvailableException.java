// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: Play services are missing on this device.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error code " + errorCode);
        this.errorCode = errorCode;
    }
}
