/*
 * Base for channel pay plugins: PluginFactory builds subclasses through a public constructor
 * taking one Activity, and XLPayPlugin passes each purchase to pay.
 */
package com.mitanix.sdk;

import android.app.Activity;

/**
 * Base for pay plugins.
 */
public abstract class IPay {
    public static final int PLUGIN_TYPE = Constants.PLUGIN_TYPE_PAY;
    /**上下文*/
    public Activity activity;

    public IPay(Activity activity) {
        this.activity = activity;
    }

    public abstract void pay(PayParams payParams);

    public int getCurrencyConversionMultiple() {
        return Constants.CURRENCY_CONVERSION_MULTIPLE_DEFAULT;
    }
}
