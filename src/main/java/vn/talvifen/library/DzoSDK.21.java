package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.UI.DzoPopupShowClip;
import vn.talvifen.library.callback.DzoCoinUpdateCallback;
import vn.talvifen.library.callback.DzoInitCallback;
import vn.talvifen.library.callback.DzoLogInCallback;

public final class DzoSDK {
    public static String PREF_NAME = "DzoSDK";
    public static String TAG = "DzoSDK";
    public static Activity currentActivity;
    public String cachedValue;
    public String fbShareHashTag;
    public DzoCoinUpdateCallback coinUpdateCallback;
    public String savedValue;
    public byte platform;
    public String pendingValue;
    public String appsFlyerUid;
    public String lastValue;
    public String dataCheckKey;
    public String countryCode;
    public boolean dataCheckFlag;
    public String storedText;
    public DzoGlobalEnum.Language language;
    public String extraText;
    public byte modeValue;
    public Thread workerThread;
    public String sdkVersion;
    public String sdkSubVersion;
    public boolean appsFlyerEnabled;
    public String bundleId2;
    public String publicKey;
    public boolean isEnabled;
    public String serviceId;
    public String serverGameId;
    public String sessionValue;
    public String deviceId3;
    public String userValue;
    public String advertisingId;
    public DzoPurchaseReceiptData purchaseReceiptData;
    public boolean isActive;
    public String gameValue;
    public String sdkToken;
    public boolean isReady;
    public Thread backgroundThread;
    public DzoGlobalEnum.TypeLogin loginType;
    public String trackEventUrl;
    public String deviceValue;
    public DzoInitCallback initCallback;
    public final String presetKey;
    public final String presetCode;
    public final String presetName;
    public final String presetPath;
    public final String presetTag;
    public final String presetHint;
    public final String presetId;
    public final String presetLabel;
    public boolean isStarted;
    public long dzoCoin;

    /**
     * Button shown in an SDK dialog
     */
    public static class DzoDialogButton {
        public String text;
        public MyCallback callback;

        /**
         * Create button for dialog
         *
         * @param text     value content
         * @param callback callback
         */
        public DzoDialogButton(String text, MyCallback callback) {
            this.text = text;
            this.callback = callback;
        }
    }

    /**
     * BlockedUIDetail
     */
    public class DzoBlockedUIDetail {
        @Expose
        public int x;

        @Expose
        public int y;

        @Expose
        public int width;

        @Expose
        public int height;

        @Expose
        public float alpha;

        @Expose
        public String hexColor;

        @Expose
        public String msg; //text that will be showed in view

        /**
         * Create detail of view that blocks UI
         *
         * @param x        position x
         * @param y        position y
         * @param width    width of view
         * @param height   height of view
         * @param msg      content text that will be shown in view
         * @param hexColor color of background-view
         * @param alpha    value alpha of background color in view
         */
        public DzoBlockedUIDetail(int x, int y, int width, int height, String msg, String hexColor, float alpha) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.msg = msg;
            this.hexColor = hexColor;
            this.alpha = alpha;
        }
    }

    /**
     * GetBannerDetails
     */
    public class DzoBannerDetail {

        /**
         * The banner type.
         */
        @Expose
        public int showType;

        /**
         * String of url image.
         */
        @Expose
        public String url;

        /**
         * String of url redirect
         */
        @Expose
        public String redirectUrl;

        /**
         * value time next time that SDK will show again
         */
        @Expose
        public long nextTimeToShowAgain;

        /**
         * value time that SDK will remove this banner from list
         */
        @Expose
        public long timeToRemove;

        @Expose
        public String action;

        @Expose
        public long serverTime;

        /**
         * Create detail of banner
         *
         * @param url         string content
         * @param redirectUrl string content
         * @param showType    value type
         */
        public DzoBannerDetail(String url, String redirectUrl, int showType) {
            this.url = url;
            this.redirectUrl = redirectUrl;
            this.nextTimeToShowAgain = System.currentTimeMillis();
            this.timeToRemove = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
            this.showType = showType;
            this.active = true;
        }

        public boolean active;

        /**
         * The bitmap
         */
        public Bitmap bitmap;

        /**
         * GetBitMap
         *
         * @return Bitmap
         */
        public Bitmap GetBitMap() {
            return this.bitmap;
        }

        /**
         * IsActive
         *
         * @return boolean
         */
        public boolean IsActive() {
            return active;
        }

        /**
         * SetActive
         *
         * @param active boolean
         */
        public void SetActive(boolean active) {
            this.active = active;
        }

        /**
         * SetBitMap
         *
         * @param bitmap Bitmap
         */
        public void SetBitMap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

    }

    /**
     * Record event & param & value to DZO Server
     *
     */
    public final void trackEvent(ArrayList<String> list_string, ArrayList<String> list_param) {
        if (currentActivity == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            long time = System.currentTimeMillis() / 1000;
            String timeString = String.valueOf(time);
            String sign = computeSign(publicKey, deviceId3, "SIGN_SALT_PLACEHOLDER", timeString, "", "");

            String _bundleID = Encryptor.EncryptStringForBundleID(sdkVersion, timeString, bundleId2);
            String _deviceId3 = deviceId3;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("publicKey", publicKey);
            jsonObject.addProperty("serviceID", serviceId);
            jsonObject.addProperty("deviceId", _deviceId3);
            jsonObject.addProperty("advertisingID", advertisingId);
            jsonObject.addProperty("sign", sign);
            jsonObject.addProperty("serverGameID", serverGameId);
            jsonObject.addProperty("SDK_Ver", sdkVersion);
            jsonObject.addProperty("SDK_SubVer", sdkSubVersion);
            jsonObject.addProperty("ClientTime", time);
            jsonObject.addProperty("platform", platform);
            jsonObject.addProperty("bundleID", _bundleID);
            jsonObject.addProperty("SDK_Token", sdkToken);
            jsonObject.addProperty("ParameterName", gson.toJson(list_string));
            jsonObject.addProperty("value", gson.toJson(list_param));

            DisplayMetrics displayMetrics = currentActivity.getApplicationContext().getResources().getDisplayMetrics();

            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            String cprValue = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId2 + "|" + screenWidth + "|"
                    + screenHeight;
            String dataCheck = Encryptor.EncryptStringForDataCheck(sdkVersion, timeString, cprValue);
            jsonObject.addProperty("dataCheck", dataCheck);
            if (appsFlyerEnabled) {
                try {
                    if (Utilities.IsEmpty(appsFlyerUid)) {
                        appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(currentActivity);
                    }
                    jsonObject.addProperty("appsFlyerUID", appsFlyerUid);
                } catch (Exception ex) {
                    // Do nothing
                }
            }
            String jsonObjectString = gson.toJson(jsonObject);

            LogClass.d(TAG, ">>> TrackEventGame <<<\n" + "URL: " + trackEventUrl + "\n" + "JsonString: "
                    + jsonObjectString);

            Utilities.PostMethodRequest(currentActivity, trackEventUrl, jsonObjectString, response -> {
                String msg = "";
                try {
                    if (Utilities.IsEmpty(response.toString())) {
                        return;
                    }
                    LogClass.d(TAG, ">>> TrackEventGame Success: " + response.toString());

                    JsonObject result = JsonParser.parseString(response.toString()).getAsJsonObject();
                    int status = result.get("status").getAsInt();
                    try {
                        msg = result.get("msg").getAsString();
                    } catch (Exception e) {
                        //Do nothing
                    }
                    if (status == 101) {
                        isActive = false; // inactive
                        String msgContent = "Bạn bị ép thoát khỏi ứng dụng!";
                        if (!Utilities.IsEmpty(msg)) {
                            String[] msg_array = msg.split("\\|");
                            if (msg_array.length == 3) {
                                msgContent = Utilities.IsEmpty(msg_array[2]) ? msgContent : msg_array[2];
                            }
                        }

                        final String message = msgContent;

                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Utilities.ExitApp(currentActivity);
                                    }
                                };
                                handler.postDelayed(runnable, 5 * 1000);

                                String title_dialog = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                DzoDialogButton button_dialog = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtExit), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        handler.removeCallbacks(runnable);
                                        Utilities.ExitApp(currentActivity);
                                    }
                                });
                                Utilities.CreateDialog(currentActivity, title_dialog, message, button_dialog, null);
                            }
                        });
                    } else if (status == 102) {
                        isActive = false; // inactive
                        String msgContent = "Bạn bị ép khởi động lại ứng dụng!";
                        if (!Utilities.IsEmpty(msg)) {
                            String[] msg_array = msg.split("\\|");
                            if (msg_array.length == 3) {
                                msgContent = Utilities.IsEmpty(msg_array[2]) ? msgContent : msg_array[2];
                            }
                        }

                        final String message = msgContent;

                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        ClearData();
                                        Utilities.RestartApp(currentActivity);
                                    }
                                };
                                handler.postDelayed(runnable, 5 * 1000);

                                String title_dialog = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                DzoDialogButton button_dialog = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        handler.removeCallbacks(runnable);
                                        ClearData();
                                        Utilities.RestartApp(currentActivity);
                                    }
                                });
                                Utilities.CreateDialog(currentActivity, title_dialog, message, button_dialog, null);
                            }
                        });
                    } else if (status == 100) {
                        isActive = false; // inactive
                        String msgContent = "Đã có sự cố, vui lòng đăng nhập lại!";
                        if (!Utilities.IsEmpty(msg)) {
                            String[] msg_array = msg.split("\\|");
                            if (msg_array.length == 3) {
                                msgContent = Utilities.IsEmpty(msg_array[2]) ? msgContent : msg_array[2];
                            }
                        }

                        final String message = msgContent;

                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        ClearData();
                                        initCallback.OnLogoutSuccess();
                                    }
                                };
                                handler.postDelayed(runnable, 5 * 1000);

                                String title_dialog = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                DzoDialogButton button_dialog = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        handler.removeCallbacks(runnable);
                                        ClearData();
                                        initCallback.OnLogoutSuccess();
                                    }
                                });
                                Utilities.CreateDialog(currentActivity, title_dialog, message, button_dialog, null);
                            }
                        });
                    } else {
                        try {
                            String redirect_url = result.get("redirect_url").getAsString();

                            if (!Utilities.IsEmpty(redirect_url)) {
                                String[] redirect_url_array = redirect_url.split("\\|");
                                if (redirect_url_array.length >= 2) {
                                    switch (Integer.parseInt(redirect_url_array[0])) {
                                        case 0: {
                                            // Redirect to web
                                            if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing)) {
                                                String url = redirect_url_array[1];
                                                if (!Utilities.IsEmpty(url)) {
                                                    SwitchWebViewScene(DzoGlobalEnum.WebType.RedirectFromBanner, url);
                                                }
                                            } else {
                                                LogClass.e(TAG, ">>> TrackEventGame Response | " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing));
                                            }
                                            break;
                                        }
                                        case 1: {
                                            // Show clip
                                            if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing)) {
                                                String game_id = redirect_url_array[1];
                                                if (!Utilities.IsEmpty(game_id)) {
                                                    DzoPopupShowClip.GetInstance().Show(game_id);
                                                }
                                            } else {
                                                LogClass.e(TAG, ">>> TrackEventGame Response | " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing));
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Do nothing
                        }

                        try {
                            String list_json = result.get("Banner_List_Json").getAsString();
                            if (!Utilities.IsEmpty(list_json)) {
                                Type listType = new TypeToken<ArrayList<DzoBannerDetail>>() {
                                }.getType();
                                final ArrayList<DzoBannerDetail> list = new Gson().fromJson(list_json, listType);
                                addBannersToNeedToShow(list);
                                LogClass.d(TAG, ">>> TrackEventGame Response | AddBannerDetails: " + list_json);
                                ShowBanners();
                            }
                        } catch (Exception ex) {
                            // Do nothing
                        }

                        String list_blocked_uis = result.get("BlockedUI_List_Json").getAsString();
                        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.BlockedUI)) {
                            return;
                        }
                        if (!Utilities.IsEmpty(list_blocked_uis)) {
                            Type listType = new TypeToken<ArrayList<DzoBlockedUIDetail>>() {
                            }.getType();
                            ArrayList<DzoBlockedUIDetail> list = new Gson().fromJson(list_blocked_uis, listType);
                            LogClass.d(TAG, ">>> TrackEventGame Response | Have list Blocked UI: " + list_blocked_uis);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Utilities.CreateViewBlockedUI(currentActivity, list.get(i).x, list.get(i).y, list.get(i).width, list.get(i).height, list.get(i).msg, list.get(i).hexColor, list.get(i).alpha);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    //Do nothing
                }
            }, e -> {
                if (e != null) {
                    LogClass.e(TAG, ">>> TrackEventGame Error [0]: " + e.toString());
                } else {
                    LogClass.e(TAG, ">>> TrackEventGame Error [0]");
                }
            });
        } catch (Exception ex) {
            LogClass.e(TAG, ">>> TrackEventGame Error [1]: " + ex);
        }
    }

    /**
     * Handle login result
     *
     */
    public final void handleLoginResult(DzoLogInCallback.Result result) {
        if (result.status == DzoLogInCallback.Result.Status.Success) {
            // Set handle token
            if (!Utilities.IsEmpty(result.tokenAuthen)) {
                setDzoToken(result.tokenAuthen);
            }
            // Set refer code
            if (!Utilities.IsEmpty(result.referCode)) {
                setReferCode(result.referCode);
            }
            if (!Utilities.IsEmpty(result.Banner_List_Json)) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<DzoBannerDetail>>() {
                    }.getType();
                    final ArrayList<DzoBannerDetail> list = gson.fromJson(result.Banner_List_Json, listType);
                    addBannerDetails(list);
                    addBannersToNeedToShow(list);
                    LogClass.d(TAG, ">>> HandleLoginResult | AddBannerDetails: " + result.Banner_List_Json);
                } catch (Exception ex) {
                    LogClass.e(TAG, "[Error] HandleLoginResult | AddBannerDetails: " + ex);
                }
            }
            // Set hashID
            if (!Utilities.IsEmpty(result.hashID)) {
                setHashId(result.hashID);
            }
            if (!Utilities.IsEmpty(result.url_fbShareReferCode_LinkInstallApp)) {
                this.countryCode = result.url_fbShareReferCode_LinkInstallApp;
            }
            // Set fbShareHashTag
            this.fbShareHashTag = result.fbShare_HagTag;
            hidePopupLogin();
            initIAP();
            // Callback for handle result of user
            initCallback.OnLoginSuccess();
            trackLoginEvent();
            trackLoginSuccess();
            sendRequestTrackingAppPing();
            show18PlusTag();
            showFloatingMenu();
            if (purchaseReceiptData != null) {
                purchaseReceiptData.RemoveReceiptsDone();
            }
            startPendingReceiptThread();
            scheduleAutoStartInGame(5000L);
        } else if (result.status == DzoLogInCallback.Result.Status.NoToken) {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }
            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        } else if (result.status == DzoLogInCallback.Result.Status.TokenExpire) {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(currentActivity,
                        LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_LoginStatusResult_TokenExpired),
                        Toast.LENGTH_SHORT).show();
            }

            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        } else if (result.status == DzoLogInCallback.Result.Status.NeedUpdateProfile) {
            // NEED UPDATE PROFILE
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }

            // Set handle token
            if (!Utilities.IsEmpty(result.tokenAuthen)) {
                setDzoToken(result.tokenAuthen);
            }

            DzoGlobalEnum.WebType webType = DzoGlobalEnum.WebType.Unknown;
            DzoGlobalEnum.TypeLogin typeLogin = GetTypeLogin();
            if (typeLogin == DzoGlobalEnum.TypeLogin.FB) {
                webType = DzoGlobalEnum.WebType.UpdateProfile_FB;
            } else if (typeLogin == DzoGlobalEnum.TypeLogin.Google) {
                webType = DzoGlobalEnum.WebType.UpdateProfile_Google;
            } else if (typeLogin == DzoGlobalEnum.TypeLogin.Apple) {
                webType = DzoGlobalEnum.WebType.UpdateProfile_Apple;
            }
            SwitchWebViewScene(webType, result.redirect_url);
        } else if (result.status == DzoLogInCallback.Result.Status.Fail) {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }
            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        } else {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }
            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        }
    }

    /**
     * Do compute Sign: MD5 of the keys joined with the first key, empty keys replaced by placeholders
     *
     */
    public final String computeSign(String key1, String key2, String key3, String key4, String key5, String key6) {
        ArrayList<String> list_keys = new ArrayList<>();
        list_keys.add(key1);
        if (!Utilities.IsEmpty(key2)) {
            list_keys.add(key2);
        } else {
            list_keys.add("param1");
        }
        if (!Utilities.IsEmpty(key3)) {
            list_keys.add(key3);
        } else {
            list_keys.add("param2");
        }
        if (!Utilities.IsEmpty(key4)) {
            list_keys.add(key4);
        } else {
            list_keys.add("param3");
        }
        if (!Utilities.IsEmpty(key5)) {
            list_keys.add(key5);
        } else {
            list_keys.add("param4");
        }
        if (!Utilities.IsEmpty(key6)) {
            list_keys.add(key6);
        } else {
            list_keys.add("param5");
        }
        String str = TextUtils.join(key1, list_keys);

        return Encryptor.GetMd5Hash(str);
    }

    //MARK: ~ SETTING & PREF
    //================================================================================//

    /**
     * Set the login type to DzoSDK
     *
     */
    public final void setTypeLogin(DzoGlobalEnum.TypeLogin value) {
        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) {
            LogClass.e(TAG, this.getNullActivityHint());
            return;
        }

        if (this.loginType == value) {
            return;
        }
        this.loginType = value;
        SharedPreferences pref = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_DZO_TYPELOGIN", value.GetValue());
        editor.apply();

        LogClass.d(TAG, ">>> SetTypeLogin: " + this.loginType.toString());
    }

    /**
     * Set the value of dzo coin to DzoSDK
     *
     */
    public final void setDzoCoin(long value) {
        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) {
            LogClass.e(TAG, this.getNullActivityHint());
            return;
        }

        if (this.dzoCoin == value) {
            return;
        }
        this.dzoCoin = value;
        SharedPreferences pref = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("KEY_DZOCOIN", this.dzoCoin);
        editor.apply();
        LogClass.d(TAG, ">>> SetDzoCoin: " + this.dzoCoin);

        try {
            DzoCoinUpdateCallback callback = this.coinUpdateCallback;
            if (callback != null) {
                callback.callbackResult(this.dzoCoin);
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Check user have old language
     *
     */
    public final boolean hasLanguage(Activity activity) {
        try {
            SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            int language_old = pref.getInt("KEY_LANGUAGE", -1);
            if (language_old != -1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Save the value of language to DzoSDK
     *
     */
    public void setLanguage(Activity activity, DzoGlobalEnum.Language value) {
        this.language = value;
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_LANGUAGE", this.language.GetValue());
        editor.apply();
        LogClass.d(TAG, ">>> SetLanguage: " + this.language.toString());
    }
}
