// Stand-in for the Play Install Referrer library's referrer details.
package com.android.installreferrer.api;

/**
 * Holds referrer values passed straight to its constructor, where the library fills them from the
 * referrer service's answer.
 */
public class ReferrerDetails {
    private final String installReferrer, installVersion;
    private final long clickSeconds, installBeginSeconds, clickServerSeconds, installBeginServerSeconds;

    public ReferrerDetails(String installReferrer, long clickSeconds, long installBeginSeconds,
                           long clickServerSeconds, long installBeginServerSeconds, String installVersion) {
        this.installReferrer = installReferrer;
        this.clickSeconds = clickSeconds;
        this.installBeginSeconds = installBeginSeconds;
        this.clickServerSeconds = clickServerSeconds;
        this.installBeginServerSeconds = installBeginServerSeconds;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginSeconds;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return clickServerSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginServerSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }
}
