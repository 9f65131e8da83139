/*
 * Pay plugin that hands each purchase to TalviFenSdk.pay with the held activity and reports a
 * conversion multiple of 1.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;

public class DzoPay extends IPay {
    public DzoPay(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(PayParams payParams) {
        TalviFenSdk.getInstance().pay(activity, payParams);
    }

    @Override
    public int getCurrencyConversionMultiple() {
        return 1;
    }
}
