package vn.talvifen.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.concurrent.locks.Lock;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.callback.DzoBroadcastCallback;
import vn.talvifen.library.callback.DzoCoinUpdateCallback;
import vn.talvifen.library.callback.DzoIconHomeCallback;
import vn.talvifen.library.callback.DzoInitCallback;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;
import vn.talvifen.library.callback.DzoTag18PlusCallback;
import vn.talvifen.library.callback.DzoViPayCallback;
import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;

public final class DzoSDK
{
    public static String TAG = "DzoSDK";
    /**
     * Static and shared by every instance. All UI work, toasts and intents in this class go
     * through this activity, and each public method guards against null first.
     */
    public static Activity currentActivity;
    public static DzoIconHomeCallback iconHomeCallback;
    public static DzoBroadcastCallback broadcastCallback;
    public static DzoTag18PlusCallback tag18PlusCallback;
    public String userName;
    public DzoCoinUpdateCallback coinUpdateCallback;
    public String userId;
    public byte platform;
    public String accessToken;
    public ManifestInfo manifestInfo;
    public boolean isManifestLoaded;
    public boolean isMaintenancePassed;
    public boolean isInitialized;
    public String URL_DZO_HOME;
    public boolean connected;
    public boolean hasNewVersion;
    public boolean isUnderMaintenance;
    public String sdkVersion;
    public String sdkSubVersion;
    public String bundleId;
    public String publicKey;
    public String serviceId;
    public String serverGameId;
    public String refreshToken;
    public String deviceId;
    public String advertisingId;
    public DzoPurchaseReceiptData purchaseReceiptData;
    public String displayName;
    public String email;
    public String sdkToken;
    public boolean isLoggedIn;
    public DzoGlobalEnum.TypeLogin loginType;
    public String callbackUrl;
    public DzoInitCallback initCallback;
    public final String appId;
    public final String clientId;
    public final String gameCode;
    public final String partnerCode;
    public final String loginUrl;
    public final String registerUrl;
    public final String checkUrl;
    public long dzoCoin;
    /**
     * Used only with tryLock in OnActivityResult, so contention drops results instead of blocking
     * the caller.
     */
    public Lock activityLock;

    public class ManifestInfo
    {
        public String app_permission;
        public String broadCastInfo;
        public String fbApp_CheckLikeFB;
        public String fbApp_FanpageID;
        public String fbApp_GroupID;
        public String msg;
        public String[] pathsDataCheck;
        public String resultCheckversion;
        public int status;
        public String termsOfUse_Url;
        public String[] url_banner;
        public String url_home;
        public String url_register;
        public String url_resetpassword;
        public String url_verify_inapp_payment;
        public String url_vi_payment;
    }

    /**
     * Page and Profile build the same web address and Group adds a groups segment. Any other
     * typeLink is logged and dropped without a toast.
     */
    public void LinkToFBApp(int typeLink, String pageID)
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        // The installed-app check runs on the calling thread before anything is posted. Without
        // the Facebook app the user only sees a toast and no browser fallback is tried.
        if (!Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager()))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled), Toast.LENGTH_SHORT).show();
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LogClass.d(TAG, ">>> LinkToFBApp | typeLink: " + typeLink + " | pageID: " + pageID);

                    String url = "";
                    if (typeLink == DzoGlobalEnum.TypeLinkToFBApp.Page.GetValue())
                    {
                        url = "https://www.facebook.com/" + pageID;
                    }
                    else if (typeLink == DzoGlobalEnum.TypeLinkToFBApp.Group.GetValue())
                    {
                        url = "https://www.facebook.com/groups/" + pageID;
                    }
                    else if (typeLink == DzoGlobalEnum.TypeLinkToFBApp.Profile.GetValue())
                    {
                        url = "https://www.facebook.com/" + pageID;
                    }
                    else
                    {
                        LogClass.e(TAG, ">>> [Error] LinkToFBApp: Invalid typeLink");
                        return;
                    }

                    String appUri = "fb://facewebmodal/f?href=" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                    currentActivity.startActivity(intent);
                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> [Error] LinkToFBApp: " + ex);
                }
            }
        });
    }

    /**
     * Unlike LinkToFBApp, this falls back to the browser when the Facebook app is missing, and
     * does the package check inside the posted runnable.
     */
    public void LinkToFBAppWithUrl(String url)
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager())) // Facebook APP
                    {
                        LogClass.d(TAG, ">>> LinkToFBApp | url: " + url);

                        String appUri = "fb://facewebmodal/f?href=" + url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                        currentActivity.startActivity(intent);
                    }
                    else // WebBrowser
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        currentActivity.startActivity(intent);
                    }
                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> [Error] LinkToFBApp: " + ex);
                }
            }
        });
    }

    /**
     * Requires a loaded manifest with a non-empty fanpage ID. Otherwise a generic error toast
     * tagged [404] is shown.
     */
    public void LinkToFBApp_Fanpage()
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (manifestInfo == null || Utilities.IsEmpty(manifestInfo.fbApp_FanpageID))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Error) + " [404]", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager()))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled), Toast.LENGTH_SHORT).show();
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LogClass.d(TAG, ">>> LinkToFBApp | fanpageID: " + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_FanpageID);

                    String url = "https://www.facebook.com/" + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_FanpageID;
                    String appUri = "fb://facewebmodal/f?href=" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                    currentActivity.startActivity(intent);
                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> LinkToFBApp Error: " + ex);
                }
            }
        });
    }

    /**
     * Same guards and flow as the fanpage link, but builds a groups address from fbApp_GroupID.
     */
    public void LinkToFBApp_Group()
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (manifestInfo == null || Utilities.IsEmpty(manifestInfo.fbApp_GroupID))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Error) + " [404]", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager()))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled), Toast.LENGTH_SHORT).show();
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LogClass.d(TAG, ">>> LinkToFBApp | groupID: " + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_GroupID);

                    String url = "https://www.facebook.com/groups/" + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_GroupID;
                    String appUri = "fb://facewebmodal/f?href=" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                    currentActivity.startActivity(intent);

                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> LinkToFBApp Error: " + ex);
                }
            }
        });
    }

    /**
     * purchaseReceiptData is replaced before any check, so after this call it holds an empty
     * receipt when there is no activity, no file, empty content or a parse error.
     */
    public void LoadLogIAP()
    {
        purchaseReceiptData = new DzoPurchaseReceiptData();

        if (currentActivity == null)
        {
            LogClass.e(TAG, "[Error] LoadLogIAP: currentActivity == null");
            return;
        }

        try
        {
            String strData = Utilities.ReadFromFile(currentActivity, "Log_IAP.dat");

            if (!Utilities.IsEmpty(strData))
            {
                // Only non-empty file content is parsed. A Gson failure is caught below and the
                // empty receipt set above stays in place.
                purchaseReceiptData = new Gson().fromJson(strData, DzoPurchaseReceiptData.class);
            }

            LogClass.d(TAG, "LoadLogIAP");
        }
        catch (Exception ex)
        {
            LogClass.e(TAG, "[Error] LoadLogIAP: " + ex);
        }
    }

    /**
     * Logout has three outcomes. With no login type or no token, data is cleared locally and
     * success is reported without a request. After a server reply, data is cleared and success is
     * reported. On a network error nothing is cleared and OnLogoutSuccess is not called.
     */
    public void LogOut()
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (!isInitialized)
        {
            LogClass.e(TAG, ">>> LogOut Error: Not Init DzoSDK yet!");
            return;
        }

        if (!isMaintenancePassed || !isManifestLoaded)
        {
            String msg = !isMaintenancePassed ? "CheckMaintenance is Failed!" : "GetManifest is Failed!";
            LogClass.e(TAG, ">>> LogOut Error: " + msg);
            return;
        }

        if (GetTypeLogin() == DzoGlobalEnum.TypeLogin.Unknown || Utilities.IsEmpty(GetDzoToken()))
        {
            ClearData();
            initCallback.OnLogoutSuccess();
            return;
        }

        // Seconds, not milliseconds: 12345678 ms becomes 12345. The same timestampStr feeds the
        // sign and the bundleID encryption, so both match ClientTime.
        long timestamp = System.currentTimeMillis() / 1000;
        String timestampStr = String.valueOf(timestamp);

        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("publicKey", publicKey);
        jsonData.addProperty("serviceID", serviceId);
        jsonData.addProperty("deviceId", deviceId);
        jsonData.addProperty("advertisingID", advertisingId);
        jsonData.addProperty("sign", computeSign(publicKey, deviceId, "YOUR_SIGN_SECRET", timestampStr, "", ""));
        jsonData.addProperty("serverGameID", serverGameId);
        jsonData.addProperty("SDK_Ver", sdkVersion);
        jsonData.addProperty("SDK_SubVer", sdkSubVersion);

        jsonData.addProperty("ClientTime", timestamp);// unix time Seconds
        jsonData.addProperty("platform", platform);
        jsonData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, timestampStr, bundleId));

        String jsonStr = new Gson().toJson(jsonData);
        String url = callbackUrl;

        LogClass.d(TAG, ">>> LogOut <<<\nURL: " + url + "\nJsonString: " + jsonStr);

        // The dialog is shown before the request and hidden in both the success and the error
        // handler, so every path closes it.
        LoadingDialog.GetInstance().Show();
        Utilities.PostMethodRequest(currentActivity, url, jsonStr, response ->
        {
            LoadingDialog.GetInstance().Hide();

            LogClass.d(TAG, ">>> LogOut Response: " + response.toString());

            ClearData();
            initCallback.OnLogoutSuccess();
        }, error ->
        {
            LoadingDialog.GetInstance().Hide();

            if (error != null)
                LogClass.e(TAG, ">>> LogOut Error: " + error.toString());
            else
                LogClass.e(TAG, ">>> LogOut Error!");
        });
    }

    /**
     * Checks run in a fixed order: activity, init, maintenance/manifest, connection, new version,
     * maintenance flag. Only the first failing one is logged. A null activity returns with no log
     * at all.
     */
    public void Login()
    {
        if (currentActivity == null)
        {
            return;
        }

        if (!isInitialized)
        {
            LogClass.e(TAG, ">>> Login Error: Not Init DzoSDK yet!");
            return;
        }

        if (!isMaintenancePassed || !isManifestLoaded)
        {
            String msg = !isMaintenancePassed ? "CheckMaintenance is Failed!" : "GetManifest is Failed!";
            LogClass.e(TAG, ">>> Login Error: " + msg);
            return;
        }

        if (!connected)
        {
            LogClass.e(TAG, ">>> Login Error: Not Connect DzoSDK yet!");
            return;
        }

        if (hasNewVersion)
        {
            LogClass.e(TAG, ">>> Login Failed: Have New Version!");
            return;
        }

        if (isUnderMaintenance)
        {
            LogClass.e(TAG, ">>> Login Failed: Have Under Maintenance!");
            return;
        }

        // The tag is hidden first, so a repeated Login shows it fresh rather than stacking it.
        hideTag18Plus();
        show18PlusTag();

        // A stored token with a known login type skips the popup and logs in silently. Either one
        // missing falls back to the login popup.
        if (loginType == DzoGlobalEnum.TypeLogin.Unknown || Utilities.IsEmpty(sdkToken))
        {
            ShowPopupLogin();
        }
        else
        {
            loginWithToken(sdkToken);
        }
    }

    /**
     * _callback may be null. Input errors are then only logged. sku and roleID must be non-empty,
     * while _itemID and _gameTransaction are passed on unchecked.
     */
    public void MultiPurchase(String _sku, String _itemID, String _roleID, String _gameTransaction, DzoMultiPurchaseCallback _callback)
    {
        if (!isInitialized)
        {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Init DzoSDK yet!");
            return;
        }

        if (!connected)
        {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Connect DzoSDK yet!");
            return;
        }

        if (Utilities.IsEmpty(_sku))
        {
            String errorMsg = "MultiPurchase error: sku is Null";
            LogClass.e(TAG, errorMsg);

            if (_callback != null)
            {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                result.msg = errorMsg;
                _callback.callbackOnResult(result);
            }
            return;
        }

        if (Utilities.IsEmpty(_roleID))
        {
            String errorMsg = "MultiPurchase error: roleID is Null";
            LogClass.e(TAG, errorMsg);

            if (_callback != null)
            {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                result.msg = errorMsg;
                _callback.callbackOnResult(result);
            }
            return;
        }

        // The success handler forwards only DzoMultiPurchaseCallback.Result objects. Any other
        // object reaching it is dropped without a callback.
        startMultiPurchase(_sku, _itemID, _roleID, _gameTransaction, new MyCallback()
        {
            @Override
            public void callResult(Object object)
            {
                // Hands the purchase result on to the game
                if (_callback != null && object instanceof DzoMultiPurchaseCallback.Result)
                {
                    _callback.callbackOnResult((DzoMultiPurchaseCallback.Result) object);
                }
            }
        }, new MyCallback()
        {
            @Override
            public void callResult(Object object)
            {
                String errorMsg;
                if (object != null)
                {
                    errorMsg = "MultiPurchase | CheckType | Process To Server Error: " + object.toString();
                    LogClass.e(TAG, errorMsg);
                }
                else
                {
                    errorMsg = "MultiPurchase | CheckType | Process To Server Error!";
                    LogClass.e(TAG, errorMsg);
                }

                // The toast suffix [-1] [0] matches errorCode 0 set on the result below.
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [0]", Toast.LENGTH_SHORT).show();

                if (_callback != null)
                {
                    DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                    result.status = DzoMultiPurchaseCallback.Result.Status.ProcessToServerError;
                    result.errorCode = 0;
                    result.msg = errorMsg;
                    _callback.callbackOnResult(result);
                }
            }
        });
    }

    /**
     * Unlike MultiPurchase, this entry point does not check isInitialized or connected itself. It
     * only validates sku, roleID and _checkType.
     */
    public void MultiPurchase_v2(String _sku, String _itemID, String _roleID, String _gameTransaction, int _checkType, DzoIAPPurchaseCallback _callback)
    {
        if (Utilities.IsEmpty(_sku))
        {
            String errorMsg = "MultiPurchase_v2 error: sku is Null";
            LogClass.e(TAG, errorMsg);

            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = errorMsg;

            if (_callback != null)
            {
                _callback.callbackOnResult(result);
            }

            return;
        }

        if (Utilities.IsEmpty(_roleID))
        {
            String errorMsg = "MultiPurchase_v2 error: roleID is Null";
            LogClass.e(TAG, errorMsg);

            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = errorMsg;

            if (_callback != null)
            {
                _callback.callbackOnResult(result);
            }
            return;
        }

        // Only the check type equal to Utilities.dataCheckPurchase is accepted. Any other value
        // shows a failure toast and returns CheckLogicError.
        if (_checkType != Utilities.dataCheckPurchase)
        {
            String errorMsg = "MultiPurchase_v2 error: This function is not supported. Please call function DzoSDK.GetInstance().MultiPurchase(String _sku, String _itemID, String _roleID, String _gameTransaction, DzoMultiPurchaseCallback _callback)";
            LogClass.e(TAG, errorMsg);

            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + Utilities.dataCheckPurchase + "]", Toast.LENGTH_SHORT).show();

            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            if (_callback != null)
            {
                _callback.callbackOnResult(result);
            }
            return;
        }

        // The same startMultiPurchase is used as in MultiPurchase, but here only
        // DzoIAPPurchaseCallback.Result objects are forwarded to the game.
        startMultiPurchase(_sku, _itemID, _roleID, _gameTransaction, new MyCallback()
        {
            @Override
            public void callResult(Object object)
            {
                // Hands the purchase result on to the game
                if (_callback != null && object instanceof DzoIAPPurchaseCallback.Result)
                {
                    _callback.callbackOnResult((DzoIAPPurchaseCallback.Result) object);
                }
            }
        }, new MyCallback()
        {
            @Override
            public void callResult(Object object)
            {
                String errorMsg;
                if (object != null)
                {
                    errorMsg = "MultiPurchase_v2 | CheckType | Process To Server Error: " + object.toString();
                    LogClass.e(TAG, errorMsg);
                }
                else
                {
                    errorMsg = "MultiPurchase_v2 | CheckType | Process To Server Error!";
                    LogClass.e(TAG, errorMsg);
                }

                // A server failure on this path is reported as CheckLogicError with the Unknown
                // error code, not as ProcessToServerError.
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE.GetValue() + " - 0" + "]", Toast.LENGTH_SHORT).show();

                DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.Unknown.GetValue();
                result.msg = errorMsg;
                if (_callback != null)
                {
                    _callback.callbackOnResult(result);
                }
            }
        });
    }

    /**
     * If activityLock is held elsewhere, tryLock fails and this result is dropped, not queued. The
     * lock is released as soon as the runnable is posted, not when it runs.
     */
    public void OnActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (activityLock.tryLock())
        {
            try
            {
                if (currentActivity == null)
                {
                    LogClass.e(TAG, getNullActivityHint());
                    return;
                }

                if (!isInitialized)
                {
                    LogClass.e(TAG, "!isInitialized");
                    return;
                }

                if (!IsMyRequestCode(requestCode))
                {
                    return;
                }

                LogClass.d(TAG, ">>> OnActivityResult | requestCode:" + requestCode + " | resultCode: " + resultCode);

                currentActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Google sign-in is checked first and returns, so a request code claimed
                        // by Google never reaches the Facebook handler.
                        if (GoogleSignInAPI.IsMyRequestCode(requestCode))
                        {
                            GoogleSignInAPI.GetInstance().onActivityResult(requestCode, resultCode, data);
                            return;
                        }

                        if (FacebookAPI.IsMyRequestCode(requestCode))
                        {
                            FacebookAPI.GetInstance().OnActivityResult(requestCode, resultCode, data);
                        }
                    }
                });
            }
            finally
            {
                activityLock.unlock();
            }
        }
    }

    /**
     * Opens the home web view only when a home URL and a token exist and no WebViewActivity is
     * already active. This keeps a second web view from stacking.
     */
    public void OpenDzoHome()
    {
        if (Utilities.IsEmpty(URL_DZO_HOME))
        {
            LogClass.e(TAG, "URL_DZO_HOME is Null!!!");
            return;
        }

        if (WebViewActivity.isActive)
        {
            LogClass.e(TAG, "WebViewActivity.isActive");
            return;
        }

        if (Utilities.IsEmpty(GetDzoToken()))
        {
            LogClass.e(TAG, "Token is Null!!!");
            return;
        }

        SwitchWebViewScene(DzoGlobalEnum.WebType.Home, buildAuthUrl());
    }

    /**
     * On PlayPark builds the first argument is passed as an empty string. On other builds
     * forcedUseMultiPurchase blocks the call, and _callback is never invoked on that path.
     */
    public void PurchaseDzoViProduct(final String _sku, final String _itemID, final String _roleID, final String _gameTransaction, final DzoViPayCallback _callback)
    {
        if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
        {
            purchaseDzoViProduct("", _sku, _itemID, _roleID, _gameTransaction, _callback);
        }
        else
        {
            if (DzoSDK.GetInstance().forcedUseMultiPurchase)
            {
                String errorMsg = "[PURCHASE] PurchaseDzoViProduct error: This function is no longer supported. Please call function DzoSDK.GetInstance().MultiPurchase to replace.";
                LogClass.e(TAG, errorMsg);
                return;
            }

            DzoSDK.GetInstance().multiPurchaseDzoVi(_sku, _itemID, _roleID, _gameTransaction, _callback);
        }
    }

    /**
     * Same routing as PurchaseDzoViProduct. When forcedUseMultiPurchase blocks the call, only a
     * log line is written and _callback gets no result.
     */
    public void PurchaseDzoVi_EventScoreRequest(final String _sku, final String _itemID, final String _roleID, final String _gameTransaction, final DzoVi_EventScoreRequest_Callback _callback)
    {
        if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
        {
            purchaseDzoViEventScore("", _sku, _itemID, _roleID, _gameTransaction, _callback);
        }
        else
        {
            if (DzoSDK.GetInstance().forcedUseMultiPurchase)
            {
                String errorMsg = "[PURCHASE] PurchaseDzoVi_EventScoreRequest error: This function is no longer supported. Please call function DzoSDK.GetInstance().MultiPurchase to replace.";
                LogClass.e(TAG, errorMsg);
                return;
            }

            DzoSDK.GetInstance().multiPurchaseScore(_sku, _itemID, _roleID, _gameTransaction, _callback);
        }
    }

    /// <summary>
    /// Update Dzo Coin After Login.
    /// </summary>
    public void RegisCallbackUpdateDzoCoin(DzoCoinUpdateCallback _callback)
    {
        // Stored even when null, so passing null removes the previous callback.
        coinUpdateCallback = _callback;

        if (_callback != null)
        {
            // The callback receives dzoCoin as it stands once getDzoCoin() returns. Any exception
            // is swallowed and the registration is kept.
            try
            {
                getDzoCoin();
                coinUpdateCallback.callbackResult(dzoCoin);
            }
            catch (Exception ex)
            {

            }
        }
    }

    /**
     * These callbacks live in static fields. All instances share them, the last registration wins,
     * and null clears them.
     */
    public void RegisterCallbackDzoBroadcast(DzoBroadcastCallback callback)
    {
        broadcastCallback = callback;
    }

    public void RegisterCallbackDzoFloating(DzoIconHomeCallback callback)
    {
        iconHomeCallback = callback;
    }

    public void RegisterCallbackDzoTag18Plus(DzoTag18PlusCallback _callback)
    {
        tag18PlusCallback = _callback;
    }
}
