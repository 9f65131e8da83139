// Stand-in for Google Play Billing's BillingClientStateListener (implemented by the project).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
