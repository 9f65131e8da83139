// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (implemented by the project).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
