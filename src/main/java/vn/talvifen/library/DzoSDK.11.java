package vn.talvifen.library;

import android.app.Activity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DzoSDK {
    public static String TAG = "DzoSDK";

    public static String LOG_CRASH_FILENAME = "LogCrash.dat";

    public static Activity currentActivity;

    public DzoGlobalEnum.Language language;

    public byte bannerState;
    public byte adMode;
    public String appId2;

    public String bundleId2;
    public byte platform;

    public String sdkVersion;
    public String sdkSubVersion;
    public final String apiDomain;
    public final String sdkCode;
    public final String environment;

    public boolean isInitialized;
    public boolean connected;
    public boolean isCreated;
    public String publicKey;
    public String serviceId;
    public String deviceModel;
    public String appVersion;
    public String serverGameId;
    public boolean isSdkReady;
    public boolean isMaintenancePassed;
    public String gameServerName;

    public String deviceId3;
    public String packageName;
    public String urlClientConfig;
    public String appStateC;
    public String loginUrl;
    public String advertisingId;

    public byte configFlag;
    public final String signKey;
    public final String encryptKey;

    public ManifestInfo manifestInfo;
    public boolean isManifestLoaded;
    public String groupEndpoint;

    public boolean coinsLoaded;

    // Set while the crash log thread is sending
    public boolean isSendingLogCrash;
    public String sdkToken;
    public Thread iconThread;
    public String appId3;

    public final String hashKey;

    public DzoGlobalClass.LogData logData;

    public final String appKey;
    public final String logTag;

    public final void sendClientConfig() {
        if (!isInitialized) {
            LogClass.e(TAG,"[Error] SendClientConfig: Not Init DzoSDK yet!");
            return;
        }

        if (!connected) {
            LogClass.e(TAG,"[Error] SendClientConfig: Not Connect DzoSDK yet!");
            return;
        }

        // Read the clock once and reuse the same seconds string for the sign, ClientTime and the
        // bundleID encryption, so all three agree. For example, 12345678 ms becomes "12345".
        final String time = String.valueOf(System.currentTimeMillis() / 1000L);

        JsonObject postData = new JsonObject();
        postData.addProperty("publicKey", publicKey);
        postData.addProperty("serviceID", serviceId);
        postData.addProperty("deviceId", deviceId3);
        postData.addProperty("advertisingID", advertisingId);
        postData.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_KEY_PLACEHOLDER", time, "", ""));
        postData.addProperty("serverGameID", serverGameId);
        postData.addProperty("SDK_Ver", sdkVersion);
        postData.addProperty("SDK_SubVer", sdkSubVersion);
        // Parsed back from the same string the sign used, so the number sent matches the signed
        // value.
        postData.addProperty("ClientTime", Long.parseLong(time));// seconds == milisec / 1000
        postData.addProperty("platform", platform);
        postData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, time, bundleId2));
        postData.addProperty("sdkToken", sdkToken);

        postData.addProperty("language", Utilities.GetLanguageCode(language));
        postData.addProperty("timeZone", Utilities.GetTimeZoneInfo());

        Gson gSon = new Gson();
        String jsonString = gSon.toJson(postData);
        // The payload carries the SDK token, so only the URL is logged
        LogClass.d(TAG, ">>> SendClientConfig <<<\nURL: " + urlClientConfig);

        // The request is asynchronous and both callbacks only log, so nothing here changes state
        // whether the request succeeds or fails.
        Utilities.PostMethodRequest(currentActivity, urlClientConfig, jsonString,
            response -> LogClass.d(TAG, ">>> SendClientConfig Response: " + response.toString()),
            error -> {
                if (error != null)
                    LogClass.e(TAG,"[Error] SendClientConfig: " + error.toString());
                else
                    LogClass.e(TAG,"[Error] SendClientConfig!");
            });
    }

    public final void sendDataCheck() {
        // Returns silently, unlike the other guards, when there is no activity to send the request
        // through.
        if (currentActivity == null)
            return;

        if (!isInitialized) {
            LogClass.e(TAG, ">>> SendDataCheck Error: Not Init DzoSDK yet!");
            return;
        }

        // Both the maintenance check and the manifest load must have passed. The else branch
        // reports which one did not.
        if (isMaintenancePassed && isManifestLoaded) {
            if (!connected) {
                LogClass.e(TAG, ">>> SendDataCheck Error: Not Connect DzoSDK yet!");
                return;
            }

            if (manifestInfo.pathsDataCheck == null || manifestInfo.pathsDataCheck.length == 0) {
                LogClass.d(TAG, ">>> SendDataCheck: pathsDataCheck is empty");
                return;
            }

            if (Utilities.IsEmpty(appStateC)) {
                LogClass.e(TAG, ">>> SendDataCheck Error: URL_FILES_DATACHECK is Null!");
                return;
            }

            // One entry per path, in the same order as pathsDataCheck. A file that fails adds ""
            // so the positions still line up.
            List<String> listCheckSum = new ArrayList<>();
            int countError = 0;
            for (int i = 0; i < manifestInfo.pathsDataCheck.length; i++) {
                try {
                    listCheckSum.add(Encryptor.GetMD5ChecksumFile(manifestInfo.pathsDataCheck[i]));
                } catch (Exception ex) {
                    LogClass.e(TAG, "[Error] SendDataCheck process file: " + manifestInfo.pathsDataCheck[i] + " | ex: " + ex);
                    listCheckSum.add("");
                    countError++;
                }
            }
            // Only aborts when every file failed. A partial result is still sent, with "" for the
            // files that failed.
            if (countError == manifestInfo.pathsDataCheck.length) {
                LogClass.e(TAG, ">>> SendDataCheck Error: All Files DataCheck is Failed");
                return;
            }

            Gson gson = new Gson();
            final String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

            JsonObject postData = new JsonObject();
            postData.addProperty("publicKey", publicKey);
            postData.addProperty("serviceID", serviceId);
            postData.addProperty("deviceId", deviceId3);
            postData.addProperty("advertisingID", advertisingId);
            postData.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_KEY_PLACEHOLDER", timeStamp, "", ""));
            postData.addProperty("serverGameID", serverGameId);
            postData.addProperty("SDK_Ver", sdkVersion);
            postData.addProperty("SDK_SubVer", sdkSubVersion);
            postData.addProperty("ClientTime", Long.parseLong(timeStamp));
            // The app version is encrypted with publicKey rather than sent as plain text.
            postData.addProperty("version", Encryptor.EncryptString(publicKey, appVersion));
            postData.addProperty("platform", platform);
            postData.addProperty("tokenAuthen", sdkToken);
            postData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, timeStamp, bundleId2));
            // The checksum list is serialized to a JSON string and stored as a string property, so
            // it is encoded twice in the final payload.
            postData.addProperty("listDataCheck", gson.toJson(listCheckSum));

            String jsonString = gson.toJson(postData);
            // The payload carries the auth token, so only the URL is logged
            LogClass.d(TAG, ">>> SendDataCheck <<<\nURL: " + appStateC);

            Utilities.PostMethodRequest(currentActivity, appStateC, jsonString,
                response -> LogClass.d(TAG, ">>> SendDataCheck Response: " + response.toString()),
                error -> {
                    if (error != null)
                        LogClass.d(TAG, ">>> SendDataCheck Error: " + error.toString());
                    else
                        LogClass.d(TAG, ">>> SendDataCheck Error");
                });
        } else {
            if (!isMaintenancePassed)
                LogClass.e(TAG, ">>> SendDataCheck Error: CheckMaintenance is Failed!");
            else
                LogClass.e(TAG, ">>> SendDataCheck Error: GetManifest is Failed!");
        }
    }

    public final void sendLogCrash() {
        // Only one send runs at a time. The flag is cleared by the worker thread when it finishes.
        if (isSendingLogCrash)
            return;

        if (currentActivity == null) {
            LogClass.e(TAG, "[Error] SendLogCrash: currentActivity == null");
            return;
        }

        // Needs only isCreated, not isInitialized or connected like the other senders.
        if (!isCreated) {
            LogClass.e(TAG, "[Error] SendLogCrash: Not Created DzoSDK yet!");
            return;
        }

        // Returns silently when the crash-log feature is switched off.
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug))
            return;

        try {
            LogClass.d(TAG, "Start check send log crash");

            // Load from file only when nothing is held in memory yet.
            if (logData == null)
                loadCrashLog();

            // With no log data or an empty list, the crash file is reset to "" instead of starting
            // a thread.
            if (logData == null) {
                logData = null;
                Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");
            } else if (logData.listDetail == null || logData.listDetail.size() == 0) {
                logData = null;
                Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");
            } else {

                // Sending runs off the calling thread because it waits on each response and sleeps
                // between sends.
                iconThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        int index = 0;
                        while (isCoinsLoaded(DzoSDK.this) && isCoinsLoaded(DzoSDK.this)) {
                            if (getLogData(DzoSDK.this) == null)
                                break;

                            if (getLogData(DzoSDK.this).listDetail == null)
                                break;

                            if (getLogData(DzoSDK.this).listDetail.size() == 0)
                                break;

                            if (index >= getLogData(DzoSDK.this).listDetail.size())
                                break;

                            // Send one log detail at a time
                            final DzoGlobalClass.LogDetail logDetail = getLogData(DzoSDK.this).listDetail.get(index);

                            final List<DzoGlobalClass.LogDetail> listLogDetail = new ArrayList<>();
                            listLogDetail.add(logDetail);

                            // Both flags are set from the callback thread. AtomicBoolean makes
                            // those writes visible to this thread.
                            final AtomicBoolean isWaitingResponse = new AtomicBoolean(false);
                            final AtomicBoolean isSuccess = new AtomicBoolean(false);

                            trackEvent(DzoSDK.this,getSdkToken(DzoSDK.this), listLogDetail, true, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean result) {
                                    isSuccess.set(result);
                                    isWaitingResponse.set(true);
                                }
                            });

                            // Polls once a second until the callback reports a result.
                            while (!isWaitingResponse.get()) {
                                try {
                                    getIconThread(DzoSDK.this);
                                    Thread.sleep(1000);
                                } catch (Exception ex) {
                                }
                            }

                            // On success the entry is removed and the next one moves into the same
                            // index, so the index stays put. On failure the index advances and the
                            // entry is kept so it is saved again.
                            if (isSuccess.get())
                                getLogData(DzoSDK.this).listDetail.remove(logDetail);
                            else
                                index++;

                            if (getLogData(DzoSDK.this).listDetail.size() == 0)
                                break;

                            if (index >= getLogData(DzoSDK.this).listDetail.size())
                                break;

                            try {
                                getIconThread(DzoSDK.this);
                                // Waits 5 seconds between sends.
                                Thread.sleep(5000);
                            } catch (Exception ex) {
                            }

                        }

                        // When everything was sent, the file is emptied. Otherwise the entries
                        // that are left are encrypted with GetSecrectKey and written back for a
                        // later attempt.
                        if (getLogData(DzoSDK.this).listDetail.size() == 0) {
                            getLogData(DzoSDK.this).listDetail.clear();
                            Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");
                        } else {
                            final String json = new Gson().toJson(getLogData(DzoSDK.this));
                            final String encrypt = Encryptor.EncryptString(GetInstance().GetSecrectKey(), json);
                            Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, encrypt);
                        }

                        setSendingLogCrash(DzoSDK.this, false);
                    }
                });

                // Set before start() so a second call made while the thread is starting returns
                // early.
                isSendingLogCrash = true;
                iconThread.start();
            }

        } catch (Exception ex) {
            LogClass.e(TAG, "[Error] SendLogCrash ex: " + ex);
        }
    }
}
