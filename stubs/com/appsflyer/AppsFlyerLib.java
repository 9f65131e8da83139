// Stand-in for the AppsFlyer SDK: keeps what it is given for tests to read; sends nothing.
package com.appsflyer;

import android.content.Context;
import android.util.Pair;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static AppsFlyerLib instance = new AppsFlyerLib();
    private static Map<String, Object> testConversionData;
    private static DeepLink testDeepLink;

    public String devKey;
    public AppsFlyerConversionListener conversionListener;
    public DeepLinkListener deepLinkListener;
    public String customerUserId;
    public boolean debugLog;
    public boolean started;
    public String uninstallToken;
    public final String appsFlyerUID = UUID.randomUUID().toString();
    /** Logged events in order: event name and its values. */
    public final List<Pair<String, Map<String, Object>>> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Test-only: a fresh instance, with no conversion data or deep link set. */
    public static void resetForTest() {
        instance = new AppsFlyerLib();
        testConversionData = null;
        testDeepLink = null;
    }

    /** Test-only: conversion data that start() delivers to the conversion listener. */
    public static void setTestConversionData(Map<String, Object> data) {
        testConversionData = data;
    }

    /** Test-only: the deep link that start() delivers to the subscribed listener (null: NOT_FOUND). */
    public static void setTestDeepLink(String value, boolean deferred) {
        testDeepLink = new DeepLink(value, deferred);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void start(Context context) {
        started = true;
        if (conversionListener != null && testConversionData != null) {
            conversionListener.onConversionDataSuccess(testConversionData);
        }
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLinking(new DeepLinkResult(testDeepLink, null));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        events.add(new Pair<>(eventName, eventValues));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUID;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }
}
