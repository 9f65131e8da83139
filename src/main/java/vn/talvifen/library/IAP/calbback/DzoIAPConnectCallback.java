/*
 * Single-method callback that receives a Play Billing BillingResult.
 */
package vn.talvifen.library.IAP.calbback;

import com.android.billingclient.api.BillingResult;

public interface DzoIAPConnectCallback {
    void callbackOnSuccess(BillingResult billingResult);
}
