package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.callback.DzoConnectCallBack;
import vn.talvifen.library.callback.DzoInitCallback;

/**
 * SDK chính của Talvifen
 */
public final class DzoSDK {

    public static String PREF_NAME = "DzoSDK";
    public static String TAG = "DzoSDK";

    /**
     * This is shared by all instances. Every entry point checks it for null and logs instead of
     * throwing.
     */
    public static Activity currentActivity;

    public String clientId;
    public String clientVersion;
    public String accountName;
    public String installReferer;
    public String deviceId;
    public String appId2;
    public String encryptKey;
    public String pendingUrl;
    public String savedConfig;
    public boolean isCreated;
    public boolean isInitialized;
    public boolean connected;
    public String serverConfig;
    public byte configFlagA;
    public boolean appsFlyerEnabled;
    public String bundleId2;
    public boolean firebaseEnabled;
    public Thread connectThread;
    public Thread retryThread;
    public String sessionData;
    public boolean isSdkReady;
    public Thread workerThread;
    public String deviceId4;
    public String trackEventUrl;
    public String appsFlyerParam1;
    public DzoInitCallback initCallback;
    public final String sdkKey;
    public final String lastHashIdKey;
    public final String sdkName;
    public final String platformName;
    public final String deviceType;
    public final String languageCode;
    public final String channelName;
    public final String storeName;
    public final String signatureKey;

    /**
     * Pairs a button label with the action run when that button is chosen in a dialog.
     */
    public static class DzoDialogButton {
        public String text;
        public MyCallback callback;

        public DzoDialogButton(String text, MyCallback callback) {
            this.text = text;
            this.callback = callback;
        }
    }


    /**
     * @desc        Lấy deviceId từ Google
     */
    public final void fetchAdvertisingId() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and may not be called on the main thread, hence
                    // the separate thread. On failure the error is only logged and no ID is set.
                    String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(currentActivity).getId();
                    LogClass.d(TAG, "[AdvertisingInfo] AdvertisingID: " + advertisingId);

                    setAdvertisingId(DzoSDK.this, advertisingId);
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    LogClass.e(TAG, "[AdvertisingInfo] Get Info: " + e);
                }
            }
        }).start();
    }

    // Static accessors used from the SDK's callbacks
    public static void accessSetPurchaseCallback(DzoSDK sdk, DzoIAPPurchaseCallback callback) {
        sdk.setPurchaseCallback(callback);
    }

    public static void accessSendQueuedEvents(DzoSDK sdk, ArrayList list) {
        sdk.sendQueuedEvents(list);
    }

    /**
     * Returns the thread it was given, so the caller can store and use it in one expression.
     */
    public static Thread setRetryThread(DzoSDK sdk, Thread retryThread) {
        sdk.retryThread = retryThread;
        return retryThread;
    }

    public static void accessRunAfterDelay(DzoSDK sdk, long delay) {
        sdk.runAfterDelay(delay);
    }

    /**
     * @desc        Lưu lại ReferCode
     */
    public final void setReferCode(String referCode) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }
        // The field is set before the asynchronous apply(), so getReferCode returns the new value
        // at once, even before the write reaches disk.
        this.deviceId4 = referCode;

        SharedPreferences settings = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("KEY_REFERCODE", this.deviceId4);
        editor.apply();

        LogClass.d(TAG, ">>> SetReferCode: " + referCode);
    }

    /**
     * @desc        Lấy lại ReferCode đã lưu
     */
    public final String getReferCode() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return "";
        }
        // The in-memory value is used as a cache. When it is empty, the value is re-read from
        // preferences, and "" comes back if nothing was saved. "" is also returned when there is
        // no activity.
        if (Utilities.IsEmpty(this.deviceId4)) {
            SharedPreferences settings = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            this.deviceId4 = settings.getString("KEY_REFERCODE", "");
        }

        LogClass.d(TAG, ">>> GetReferCode: " + this.deviceId4);
        return this.deviceId4;
    }

    // Start loading (Popup) --------------------------------------------------------------------
    public final void scheduleDelayedStart() {
        // Scheduled on the main looper 50 ms later. The actual waiting and connecting happen on
        // the worker thread created below, not on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentActivity == null) {
                    LogClass.e(TAG, getNullActivityHint());
                    return;
                }

                // Only one worker thread runs at a time. A start requested while the previous one
                // is still alive is dropped, not queued.
                if (workerThread != null && workerThread.isAlive()) {
                    return;
                }

                workerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogClass.d(TAG, ">>> Init Thread Start!");

                            // The loading dialog and connect() run only while not connected. Once
                            // connected, a later start just logs and returns.
                            if (!connected) {
                                // The 200 ms wait gives the activity window time to attach. A
                                // dialog shown before the window has a token has nothing to attach
                                // to, so that case only logs and connect() still runs.
                                Thread.sleep(200);
                                if (currentActivity == null) {
                                    LogClass.e(TAG, getNullActivityHint());
                                    return ;
                                }
                                if (currentActivity.getWindow().getDecorView().getWindowToken() != null) {
                                    LoadingDialog.GetInstance().Show(currentActivity);
                                } else {
                                    LogClass.e(TAG, "Create thread show x loading fail. Decor View is not valid.");
                                }
                                connect();
                            } else {
                                LogClass.d(TAG, ">>> This thread is update user loop!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                workerThread.start();
            }
        }, 50);
    }

    /**
     * @desc        Hiển thị thông báo connect xong UI + khởi tạo các callback + tạo các trường dữ liệu
     */
    public final void connect() {
        // The guards run in this order: activity, init, already connected, connect thread still
        // alive. A duplicate call while a connect is in flight is rejected with a log.
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }
        if (!isInitialized) {
            LogClass.e(TAG, ">>> Connect Error: Not Init DzoSDK yet!");
            return;
        }
        if (connected) {
            LogClass.d(TAG, "App has been already connected");
            return;
        }
        if (connectThread != null && connectThread.isAlive()) {
            LogClass.e(TAG, "Connect failed: threadConnect != null && threadConnect.isAlive()");
            return;
        }

        final DzoConnectCallBack connectCallback = new DzoConnectCallBack() {
            @Override
            public void callbackOnError(int code, String msg) {
                LogClass.e(TAG, "msg: " + msg + " | code: " + code);

                // The retry thread is stored first and started further down through the same
                // accessor. A connect error therefore always leaves retryThread pointing at the
                // newest attempt.
                setRetryThread(DzoSDK.this, new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getRetryThread(DzoSDK.this);
                            // The 100 ms pause comes before the loading dialog is hidden and the
                            // counter is bumped.
                            Thread.sleep(100);

                            LoadingDialog.GetInstance().Hide();
                            incrementRequestCounter(DzoSDK.this);

                            // At or past the threshold the user chooses between Try Again and
                            // Exit. Below it, a reconnect starts without asking.
                            if (getRequestCounter(DzoSDK.this) >= 1) {
                                String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Connect_Title_Connect_Error);
                                String msgPopupRequestFail = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Connect_Msg_Connect_Error);
                                // The localized error text must carry exactly one format
                                // placeholder for the code. For an exception raised in the connect
                                // thread, it shows -1.
                                String message = String.format(msgPopupRequestFail, Integer.valueOf(code));
                                DzoDialogButton button_1 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtTryAgain), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        // The result code is reset to 0 before reconnecting, so
                                        // the new attempt does not start from the failed state.
                                        setResultCode(DzoSDK.this, 0);
                                        LogClass.d(TAG, ">>> Re-Connect!");
                                        reconnect(DzoSDK.this);
                                    }
                                });
                                DzoDialogButton button_2 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtExit), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        Utilities.ExitApp(currentActivity);
                                    }
                                });

                                Utilities.CreateDialog(currentActivity, title, message, button_1, button_2);
                            } else {
                                LogClass.d(TAG, ">>> Re-Connect!");
                                reconnect(DzoSDK.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));

                getRetryThread(DzoSDK.this).start();
            }

            @Override
            public void callbackResult(Status status) {
                LoadingDialog.GetInstance().Hide();

                // Both notices prefer the banner popup when the data holds a non-empty banner URL.
                // Otherwise they fall back to a one-button dialog built from the server message.
                if (status == Status.HaveNewVersion) {
                    if (getResultCheckversion(DzoSDK.this).GetData() != null && !Utilities.IsEmpty(getResultCheckversion(DzoSDK.this).GetData().GetUrlBanner())) {
                        LogClass.d(TAG, ">>> Have new version. Version: " + getResultCheckversion(DzoSDK.this).GetData().GetVersion() + " | Redirect Link: " + getResultCheckversion(DzoSDK.this).GetData().GetUrl() + " | Banner: " + getResultCheckversion(DzoSDK.this).GetData().GetUrlBanner());

                        DzoSDK.this.ShowPopupMaintenace(DzoPopupMaintenace.Type.Update, getResultCheckversion(DzoSDK.this).GetData().GetUrl(), getResultCheckversion(DzoSDK.this).GetData().GetUrlBanner());
                    } else {
                        LogClass.d(TAG, ">>> Have new version. Msg: " + getResultCheckversion(DzoSDK.this).GetMsg());

                        String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Title_HaveNewVersion);
                        String msg = getResultCheckversion(DzoSDK.this).GetMsg();
                        DzoDialogButton button_1 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtUpdate), new MyCallback() {
                            @Override
                            public void callResult() {
                                // Both branches exit the app, so the user cannot continue on the
                                // old version. The store URL is opened first only when one is
                                // present.
                                if (getResultCheckversion(DzoSDK.this).GetData() != null && !Utilities.IsEmpty(getResultCheckversion(DzoSDK.this).GetData().GetUrl())) {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResultCheckversion(DzoSDK.this).GetData().GetUrl()));
                                    currentActivity.startActivity(myIntent);
                                    Utilities.ExitApp(currentActivity);
                                } else {
                                    Utilities.ExitApp(currentActivity);
                                }
                            }
                        });

                        Utilities.CreateDialog(currentActivity, title, msg, button_1, null);
                    }
                } else if (status == Status.HaveMaintenanceNotice){
                    if (getMaintenanceInfo(DzoSDK.this).GetData() != null && !Utilities.IsEmpty(getMaintenanceInfo(DzoSDK.this).GetData().GetUrlBanner())) {
                        LogClass.d(TAG, ">>> Have Maintenance Notice. Banner: " + getMaintenanceInfo(DzoSDK.this).GetData().GetUrlBanner());

                        DzoSDK.this.ShowPopupMaintenace(DzoPopupMaintenace.Type.Maintenance, "", getMaintenanceInfo(DzoSDK.this).GetData().GetUrlBanner());
                    } else {
                        LogClass.d(TAG, ">>> Have Maintenance Notice. Msg: " + getMaintenanceInfo(DzoSDK.this).GetMsg());

                        String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Title_HaveMaintenanceNotice);
                        String msg = getMaintenanceInfo(DzoSDK.this).GetMsg();
                        DzoDialogButton button_1 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtExit), new MyCallback() {
                            @Override
                            public void callResult() {
                                Utilities.ExitApp(currentActivity);
                            }
                        });

                        Utilities.CreateDialog(currentActivity, title, msg, button_1, null);
                    }
                } else {
                    // On success, a purchase callback is installed that only logs the outcome of
                    // resending earlier purchases. Any status not listed here falls to the last
                    // branch, which reads paymentResendData.
                    accessSetPurchaseCallback(DzoSDK.this, new DzoIAPPurchaseCallback() {
                        @Override
                        public void callbackOnResult(Result result) {
                            if (result.status == Result.Status.Success) {
                                LogClass.d(TAG, ">>> Resend IAP Success --- money: " + result.money + " | transactionID: " + result.transactionID + " | sku: " + result.sku + " | lastHashID: " + result.lastHashID);
                            } else if (result.status == Result.Status.Success_Payment_OtherAccount) {
                                LogClass.d(TAG, ">>> Resend IAP Success_Payment_OtherAccount --- money: " + result.money + " | transactionID: " + result.transactionID + " | sku: " + result.sku + " | lastHashID: " + result.lastHashID);
                            }
                            else if (result.status == Result.Status.CheckLogicError) {
                                LogClass.d(TAG, ">>> Resend IAP method error: --- errorCode: " + result.errorCode);
                            } else if (result.status == Result.Status.ErrorProcessToStore) {
                                LogClass.d(TAG, ">>> Resend IAP Process to Store error: --- errorCode: " + result.errorCode);
                            } else if (result.status == Result.Status.User_Canceled) {
                                LogClass.d(TAG, ">>> Resend IAP | User_Canceled");
                            } else {
                                LogClass.e(TAG, ">>> Resend IAP Success but verify to server error. You must save this receiptData and re-send to server.\nsku: " + result.paymentResendData.sku + " | dzoOrderId: " + result.paymentResendData.dzoOrderId + " | itemID: " + result.paymentResendData.itemID + " | roleID: " + result.paymentResendData.roleID + " | gameTransaction: " + result.paymentResendData.gameTransaction + " | errorCode: " + result.errorCode + " | jsonStringPayment: " + result.paymentResendData.jsonStringPayment);
                            }
                        }
                    });
                    // initCallback may be null. OnInitSuccess fires only on the Success status,
                    // never for maintenance or a new version.
                    if (initCallback != null) {
                        initCallback.OnInitSuccess();
                    }
                }
            }
        };
        final MyCallback callback = new MyCallback() {
            @Override
            public void callResult() {
                // connected is set before the maintenance and version checks. A maintenance notice
                // or a required update still counts as connected, so later connect() calls return
                // early instead of starting again.
                setConnected(DzoSDK.this, true);

                // Check maintenance
                if (getMaintenanceInfo(DzoSDK.this) != null && getMaintenanceInfo(DzoSDK.this).GetStatus() == 0) {
                    setMaintenance(DzoSDK.this, true);
                    connectCallback.callbackResult(DzoConnectCallBack.Status.HaveMaintenanceNotice);
                } else if (getResultCheckversion(DzoSDK.this) != null && getResultCheckversion(DzoSDK.this).GetStatus() == 0) {
                    setNewVersion(DzoSDK.this, true);
                    connectCallback.callbackResult(DzoConnectCallBack.Status.HaveNewVersion);
                } else {
                    LogClass.d(TAG, ">>> Connect Success!");
                    connectCallback.callbackResult(DzoConnectCallBack.Status.Success);

                    // These steps run only on the plain success path and only after
                    // callbackResult(Success). OnInitSuccess has already fired by the time the
                    // pending token is sent and ConnectSDK is tracked.
                    fixerLastState(DzoSDK.this);
                    if (!Utilities.IsEmpty(getPendingUrl(DzoSDK.this))) {
                        DzoSDK.this.SendTokenFirebaseToDzoSDKServer(getPendingUrl(DzoSDK.this));
                    }
                    DzoSDK.this.TrackEventGame("ConnectSDK", null);

                    // uiManager runs only when the UI is not blocked and a pending bind value
                    // exists. Otherwise nothing is shown after connecting.
                    if (!isUiBlocked(DzoSDK.this) && !Utilities.IsEmpty(getPendingBindIdField(DzoSDK.this))) {
                        uiManager(DzoSDK.this);
                    }
                }
            }
        };
        // Runs the connection sequence and reports through the callbacks above
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception thrown by the sequence is routed to callbackOnError with code
                    // -1. This starts the retry thread, which hides the loading dialog and either
                    // asks the user or reconnects.
                    callback.callResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    connectCallback.callbackOnError(-1, e.toString());
                }
            }
        });

        connectThread.start();
    }

    /**
     * @desc        Bắt đầu gọi Install Referrer để kiểm tra
     */
    public final void checkInstallReferrer() {
        // A referrer that is already stored ends the check here. Because the JSON is saved before
        // processLoginToken runs, the query is made at most once per stored value.
        if (!Utilities.IsEmpty(GetInstallReferer())) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogClass.d(TAG, ">>> Start CheckInstallReferrer <<<");

                    final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(currentActivity).build();
                    referrerClient.startConnection(new InstallReferrerStateListener() {

                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            String caseCheck;
                            switch (responseCode) {
                                case InstallReferrerClient.InstallReferrerResponse.OK:
                                    // Connection established
                                    caseCheck = "OK";
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: " + caseCheck);

                                    ReferrerDetails response = null;
                                    try {
                                        // If reading the details throws RemoteException, nothing
                                        // is stored. The next checkInstallReferrer call will query
                                        // again.
                                        response = referrerClient.getInstallReferrer();

                                        // The stored JSON has six keys: installReferrer, the two
                                        // click and the two install-begin timestamps (device and
                                        // server seconds), and installVersion.
                                        JsonObject params = new JsonObject();
                                        params.addProperty("installReferrer", response.getInstallReferrer());
                                        params.addProperty("referrerClickTimestampSeconds", response.getReferrerClickTimestampSeconds());
                                        params.addProperty("installBeginTimestampSeconds", response.getInstallBeginTimestampSeconds());
                                        params.addProperty("referrerClickTimestampServerSeconds", response.getReferrerClickTimestampServerSeconds());
                                        params.addProperty("installBeginTimestampServerSeconds", response.getInstallBeginTimestampServerSeconds());
                                        params.addProperty("installVersion", response.getInstallVersion());

                                        Gson gson = new Gson();
                                        final String json = gson.toJson(params);


                                        SetInstallReferer(json);

                                        // processLoginToken is posted to the UI thread and
                                        // receives the same JSON string that was just stored.
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                processLoginToken(DzoSDK.this, json);
                                            }
                                        });
                                    } catch (RemoteException e) {
                                        LogClass.e(TAG, "[Error] CheckInstallReferrer process response: " + e);
                                    }

                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                    // API not available in the current Play Store app
                                    caseCheck = "FEATURE_NOT_SUPPORTED - API not available on the current Play Store app.";
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: " + caseCheck);
                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                    // Connection couldn't be established
                                    caseCheck = "SERVICE_UNAVAILABLE - Connection couldn't be established.";
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: " + caseCheck);
                                    break;
                                default:
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: UNKNOWN" + " - Code: " + responseCode);
                            }
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                            LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: ReferrerServiceDisconnected");
                        }
                    });
                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] CheckInstallReferrer: " + e);
                }
            }
        }, 50);
    }

    // Gửi sự kiện ReEngagements lên AppsFlyer, Firebase và server
    public void TrackEventGame_ReEngagements(String content) {

        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }

        // Tracking requires a created SDK; connecting is not required. These events can be sent
        // before connect() succeeds.
        if (!isCreated) {
            LogClass.e(TAG, ">>> TrackEventGame_ReEngagements Error: Not Created DzoSDK yet!");
            return;
        }

        Gson gson = new Gson();
        String eventName = "ReEngagements";

        // titles and cells are paired by index for the server row. Here they are ReEngagements→""
        // and Content→content.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> cells = new ArrayList<>();

        titles.add("ReEngagements");
        cells.add("");
        titles.add("Content");
        cells.add(content);

        // App Flyer
        Hashtable params = null;
        String eventNameAppsFlyer = eventName;
        if (appsFlyerEnabled) {
            // Init params and event name
            params = new Hashtable();
            params.put("af_param_1", appsFlyerParam1);
            params.put("af_content", content);
            // For content "abc" the AppsFlyer event name becomes "ReEngagements|Content_abc".
            // Firebase still logs the plain "ReEngagements" name.
            eventNameAppsFlyer += "|" + "Content_" + content;
        }
        // Firebase
        Bundle bundle = null;
        if (firebaseEnabled) {
            // Init params
            bundle = new Bundle();
            bundle.putString("PackageName", bundleId2);
            bundle.putString("content", content);
        }


        if (appsFlyerEnabled) {
            try {
                final Hashtable finnalParams = params;

                // The JSON is built only for the log lines in the listener below.
                final String json = gson.toJson(params);
                AppsFlyerLib.getInstance().logEvent(currentActivity, eventNameAppsFlyer, finnalParams, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        LogClass.d(TAG,"[AppsFlyerLib] >>> EventName: " + eventName + " | data: " + json);
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogClass.e(TAG,"[AppsFlyerLib] [Error] >>> EventName: " + eventName + " | data: " + json + " | i: " + i + " | s: " + s);
                    }
                });
            } catch (Exception e) {
                LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_ReEngagements: " + e);
            }
        }
        if (firebaseEnabled) {
            try {
                final String json = gson.toJson(bundle);
                FirebaseAnalytics.getInstance(currentActivity).logEvent(eventName, bundle);
                LogClass.d(TAG,"[Firebase] >>> eventName: " + eventName + " | data: " + json);
            } catch (Exception e) {
                LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_ReEngagements: " + e);
            }
        }

        // AppsFlyer and Firebase are sent before this check. An empty trackEventUrl skips only the
        // server event.
        if (Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_ReEngagements Error: URL_TRACK_EVENT = NULL!");
            return;
        }
        trackEvent(titles, cells);
    }

    // Gửi sự kiện ScreenView lên AppsFlyer, Firebase và server
    public void TrackEventGame_ScreenView(String screenName) {

        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }

        if (!isCreated) {
            LogClass.e(TAG, ">>> TrackEventGame_Login Error: Not Created DzoSDK yet!");
            return;
        }

        Gson gson = new Gson();
        String eventName = "ScreenView";

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> cells = new ArrayList<>();

        titles.add("ScreenView");
        cells.add("");
        titles.add("ScreenName");
        cells.add(screenName);

        // App Flyer
        Hashtable params = null;
        String eventNameAppsFlyer = eventName;
        if (appsFlyerEnabled) {
            // Init params and event name
            params = new Hashtable();
            params.put("ScreenName", screenName);
            params.put("af_param_1", appsFlyerParam1);
            params.put("af_content", screenName);
            // For screenName "Shop" the AppsFlyer event name becomes "ScreenView|ScreenName_Shop".
            eventNameAppsFlyer += "|" + "ScreenName" + "_" + screenName;
        }
        // Firebase
        Bundle bundle = null;
        // Firebase receives its standard screen_view event with screen_name, and screen_class
        // taken from the current activity's local class name.
        if (firebaseEnabled) {
            // Init params
            bundle = new Bundle();
            bundle.putString("PackageName", bundleId2);
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", currentActivity.getLocalClassName());
        }


        if (appsFlyerEnabled) {
            try {
                final Hashtable finnalParams = params;

                final String json = gson.toJson(params);
                AppsFlyerLib.getInstance().logEvent(currentActivity, eventNameAppsFlyer, finnalParams, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        LogClass.d(TAG,"[AppsFlyerLib] >>> EventName: " + eventName + " | data: " + json);
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogClass.e(TAG,"[AppsFlyerLib] [Error] >>> EventName: " + eventName + " | data: " + json + " | i: " + i + " | s: " + s);
                    }
                });
            } catch (Exception e) {
                LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_ScreenView: " + e);
            }
        }
        if (firebaseEnabled) {
            try {
                final String json = gson.toJson(bundle);
                FirebaseAnalytics.getInstance(currentActivity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                LogClass.d(TAG,"[Firebase] >>> eventName: " + FirebaseAnalytics.Event.SCREEN_VIEW + " | data: " + json);
            } catch (Exception e) {
                LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_ScreenView: " + e);
            }
        }

        // As with ReEngagements, the analytics events have already been sent. Only the server
        // event depends on trackEventUrl.
        if (Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_ScreenView Error: URL_TRACK_EVENT = NULL!");
            return;
        }
        trackEvent(titles, cells);
    }
}
