package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.callback.DzoInitCallback;
import vn.talvifen.library.callback.DzoLogInCallback;
import vn.talvifen.library.callback.DzoShareCallback;

public final class DzoSDK {
	public static String PREF_NAME = "DzoSDK";
	public static String TAG = "DzoSDK";
	public static Activity currentActivity;

	public boolean isCreated;
	public boolean isInitialized;
	public boolean connected;
	public long lagPingValue;
	public int versionCode;
	public String sdkVersion;
	public String sdkSubVersion;
	public String versionName;
	public String gameName;
	public String deviceId;
	public String urlRequestFBShareLinkInstallApp;
	public String urlFBShareReferCodeLinkInstallApp;
	public String packageName;
	public boolean isRooted;
	public ManifestInfo manifestInfo;
	public String fbShareHashTag;
	public DzoGlobalEnum.Language language;
	public String hashId;
	public String roleId;
	public String sdkToken;
	public String firebaseToken;
	public byte platform;
	public String publicKey;
	public DzoGlobalEnum.BuildTarget buildTarget;
	public DzoGlobalEnum.TypeServerSDK serverType;
	public String advertisingId;
	// When false, the default language is always used instead of the saved one
	public boolean useSavedLanguage;
	public DzoGlobalEnum.Language defaultLanguage;
	public DzoInitCallback initCallback;
	public DzoGlobalEnum.TypeLogin loginType;
	public String serverGameId;
	public boolean isSdkReady;
	public String urlVerifyIAPPay;
	public String appsFlyerTrackingUrl;
	public String urlRegister;
	public String urlForgetPass;
	public String urlRequestRepairIAP;
	public String urlCloseDzoVi;
	public String urlCloseUpdateProfile;
	public String urlForcedUserLogout;
	public String urlForcedUserRestart;
	public String changeUsernameUrl;
	public String feedbackUrl;
	public String adjustAppToken;
	public String logUrl;
	public final String appId;
	public final String appKey;
	public final String apiHost;
	public final String environment;
	public final String gameCode;
	public final String homeUrl;
	public final String resetPasswordUrl;
	public final String termsOfUseUrl;
	public DzoPermission permission;
	public DzoPurchaseReceiptData purchaseReceiptData;

    /**
     * The structure containing manifest info
     */
    public class ManifestInfo {
    	public int status;
    	public String broadCastInfo;
    	public String fbApp_FanpageID;
    	public String fbApp_CheckLikeFB;
    	public String fbApp_GroupID;
    	
    	public String url_home;
    	public String termsOfUse_Url;
    	public String app_permission;

    	public String url_verify_inapp_payment;
    	public String url_vi_payment;

    	public String url_resetpassword;
    	public String url_register;
    	public String[] url_banner;

    	public String resultCheckversion;
    	public String msg;
    	public String[] pathsDataCheck;
    }
    public class DzoPermission{
        public ArrayList<String> permissions = new ArrayList<String>();
        /**
         * The list is recreated if it was set to null. Duplicates are added again.
         */
        public void AddParram(String name){
            if(permissions == null)
            	permissions = new ArrayList<String>();
            permissions.add(name);
        }

        /**
         * A null or empty list grants nothing.
         */
        public boolean CheckPermission(String permission){
        	if(this.permissions == null || this.permissions.size() == 0)
        		return false;
            return this.permissions.contains(permission);
        }

        /**
         * Returns a copy, so callers cannot change the stored permissions through it. A null list
         * is replaced with an empty one first.
         */
        public ArrayList<String> GetParams(){
        	if(permissions == null)
        		permissions = new ArrayList<String>();
        	ArrayList<String> permissionCheck = new ArrayList<String>();
            for(int i = 0; i < permissions.size(); i++){
                permissionCheck.add((permissions.get(i)));
            }
            return  permissionCheck;
        }
    }
	
	/**
	 * Show Review
	 */
	public void DisplayReview() {
		try {
			if (currentActivity == null) {
				LogClass.e(TAG, getNullActivityHint());
				return;
			}
			
			if (!isCreated) {
				LogClass.e(TAG, ">>> DisplayReview Error: Not Created DzoSDK yet!");
				return;
			}
			
			// Play review calls are started from the UI thread, and each completion hops back to
			// it before touching the activity.
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final ReviewManager reviewManager = ReviewManagerFactory.create(currentActivity.getApplicationContext());
					reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
						currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The ReviewInfo from a successful request is needed to launch the
								// flow. On failure, nothing is launched and a short toast is
								// shown.
								if (task.isSuccessful()) {
									// We can get the ReviewInfo object
									ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
									LogClass.d(TAG, "Request Rating Successful: " + reviewInfo.toString());
									
									reviewManager.launchReviewFlow(currentActivity, reviewInfo).addOnCompleteListener( task2 -> {
										currentActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
									            // Completion without success is only logged.
									            if (task2.isSuccessful()) {
									            	LogClass.d(TAG, "Rating Successful");
									            } else if (task2.isComplete()) {
									            	LogClass.d(TAG, "Rating Completed");
									            }
											}
										});
									});
								}
			                    else {
			                    	currentActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
	    			                    	LogClass.d(TAG, "Request Rating Failed");
	    			                    	Toast.makeText(currentActivity, "Request Rating Failed", Toast.LENGTH_SHORT).show();
										}
			                    	});
			                    }
							}
						});
					});
				}
			});
		} catch (Exception e) {
			LogClass.e(TAG, "[Error] HandleDisplayReview: " + e);
		}
	}
	
	public DzoGlobalEnum.BuildTarget GetBuildTarget() {
		return buildTarget;
	}
	
	public String GetPublicKey() {
		return publicKey;
	}
	
	public byte GetPlatformID() {
		return platform;
	}
	
	public void HidePopupMaintenace() {
        // Returns quietly with no activity, unlike most getters here, which log a hint.
        if (currentActivity == null) {
            return;
        }
        LogClass.d(TAG, ">>> HidePopupMaintenace");
        DzoPopupMaintenace.getInstance().hide();
	}

	
	/**
	 * Get RoleID was set before
	 * @return roleID
	 */
	public String GetRoleID() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}

		// A non-empty cached value wins. An empty one is reloaded from preferences on every call.
		if (Utilities.IsEmpty(roleId)) {
			roleId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_ROLEID", "");
		}
		LogClass.d(TAG, ">>> GetRoleID: " + roleId);
		return roleId;
	}

    /**
     * Get ServerGameId was set before
     * @return serverGameId
     */
    public String GetServerGameID() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return "0";
        }

        // Unlike the other lookups, this defaults to "0", both with no activity and with nothing
        // saved.
        if (Utilities.IsEmpty(serverGameId)) {
            serverGameId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_SERVERGAME_ID", "0");
        }
        LogClass.d(TAG, ">>> GetServerGameID: " + serverGameId);
        return serverGameId;
    }

	/**
	 * Get HashID was set before
	 * @return hashID
	 */
	public String GetHashID() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
		
		if (Utilities.IsEmpty(hashId)) {
			hashId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_HASHID", "");
		}
		LogClass.d(TAG, ">>> GetHashID: " + hashId);
		return hashId;
	}
	
	public DzoGlobalEnum.TypeServerSDK GetTypeServerSDK() {
		return serverType;
	}

	public String GetUrlRequestRepairIAP() {
		return urlRequestRepairIAP;
	}

	public String GetUrlVerifyIAPPay() {
		return urlVerifyIAPPay;
	}
	public String GetUrl_Request_FBShare_LinkInstallApp() {
		return urlRequestFBShareLinkInstallApp;
	}
	public String GetUrl_FBShare_ReferCode_LinkInstallApp() {
		return urlFBShareReferCodeLinkInstallApp;
	}
	public String GetUrlRegister() {
		return urlRegister;
	}
	public String GetUrlForgetPass() {
		return urlForgetPass;
	}
	public String GetUrlCloseDzoVi() {
		return urlCloseDzoVi;
	}
	public String GetUrlCloseUpdateProfile() {
		return urlCloseUpdateProfile;
	}
	public String GetUrlForcedUserLogout() {
		return urlForcedUserLogout;
	}
	public String GetUrlForcedUserRestart() {
		return urlForcedUserRestart;
	}

	public DzoGlobalEnum.Language GetLanguage(Activity mActivity) {
		// When saved languages are off, the default is returned and nothing is written to
		// preferences.
		if (!useSavedLanguage) {
			language = defaultLanguage;
		}
		else {
			SharedPreferences mPrefs = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// -1 marks that no language has been saved yet.
			int saveLanguage = mPrefs.getInt("KEY_LANGUAGE", -1);
			if (saveLanguage == -1) {
				try {					
					language = defaultLanguage;
					SharedPreferences.Editor prefsEditor = mPrefs.edit();
					prefsEditor.putInt("KEY_LANGUAGE", language.GetValue());
					prefsEditor.apply();        
					LogClass.d(TAG, ">>> GetLanguage | Set Language Default [0]: " + language.toString());
					
					int forcedError = 3 / 0;
				} catch (Exception e) {
					language = DzoGlobalEnum.Language.ENG;
					LogClass.e(TAG, ">>> GetLanguage | Set Language Default [1]: " + language.toString() + " | e: " + e.toString());
				}
			}
			else {
				// Any stored int is handed to Parse as is.
				language = DzoGlobalEnum.Language.Parse(saveLanguage);
			}
		}

		return language;
	}

	public boolean IsCreated() { return isCreated; }
	public boolean IsInitialized() { return isInitialized; }
	public String GetVersionSDK() {
		return sdkVersion;
	}
	public String GetSubVersionSDK() {
		return sdkSubVersion;
	}
	
	public boolean IsConnected() {
		return connected;
	}
	
	public long GetLagTimePing() { return lagPingValue; }

	public String GetVersionName() {
		return versionName;
	}

	public int GetVersionCode() {
		return versionCode;
	}

	public String GetPackageName() {
		return packageName;
	}
	
	public String GetSecrectKey() {
		// MD5 of the public key, the device id and a fixed suffix. The key changes whenever the
		// device id changes.
		return Encryptor.GetMd5Hash(publicKey + deviceId + "dzosdk2019");
	}
	
	public String GetAdvertisingID() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
		
		// Only a cached value is logged. A value just loaded from preferences is returned without
		// logging.
		if (Utilities.IsEmpty(advertisingId)) {
			advertisingId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_ADVERTISING_ID", "");
		}
		else {
			LogClass.d(TAG, ">>> GetAdvertisingID: " + advertisingId);
		}
		return advertisingId;
	}
	
	public String GetInstallReferer() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
			
		// Always read from preferences; this value is not cached in a field.
		String installReferer = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_INSTALL_REFERRER", "");
		LogClass.d(TAG, ">>> GetInstallReferer: " + installReferer);
		return installReferer;
	}
	
	/**
	 * Get Firebase Token
	 * @return firebase token
	 */
	public String GetFirebaseToken() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
		
		if (Utilities.IsEmpty(firebaseToken)) {
			firebaseToken = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_DZO_FIREBASE_TOKEN", "");
		}
		return firebaseToken;
	}

	/**
	 * Get SDK Token
	 * @return sdk's token
	 */
	public String GetDzoToken() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}

		if (Utilities.IsEmpty(sdkToken)) {
			sdkToken = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_DZO_TOKEN", "");
		}
		return sdkToken;
	}
	
	public String GetDeviceID() {
		
		// The device id hash is computed once and cached. An empty id is recomputed on the next
		// call.
		if(Utilities.IsEmpty(deviceId))
			deviceId = getDeviceIdHash();
		return deviceId;
	}
	
	/**
	 * Get Facebook FanpageID
	 * @return fanpageId
	 */
	public String GetFBFanpageID() {
		// With no manifest loaded yet, an empty id is returned instead of null.
		if (manifestInfo == null) {
			return "";
		}

		return manifestInfo.fbApp_FanpageID;
	}
	
	/**
	 * Get Facebook GroupID
	 * @return fbGroupId
	 */
	public String GetFBGroupID() {
		if (manifestInfo == null) {
			return "";
		}

		return manifestInfo.fbApp_GroupID;
	}
	
	/**
	 * Get FanpageID used to check if user liked it, falls back to the fanpage id
	 * @return fanpageId
	 */
	public String GetFBCheckLikeFanpageID() {
		if (manifestInfo == null) {
			return "";
		}

		// An empty check-like id counts as unset.
		if (Utilities.IsEmpty(manifestInfo.fbApp_CheckLikeFB)) {
			return manifestInfo.fbApp_FanpageID;
		}

		return manifestInfo.fbApp_CheckLikeFB;
	}

	/**
	 * Get FBShare Hagtag
	 * @return GetFBShareHagTag
	 */
	public String GetFBShareHagTag() {
		return fbShareHashTag;
	}

	public DzoPermission GetDzoPermission() {
		return permission;
	}

	/**
	 * Get Type Login
	 * @return type login
	 */
	public DzoGlobalEnum.TypeLogin GetTypeLogin() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return DzoGlobalEnum.TypeLogin.Unknown;
		}

		// Unknown is treated like unset, so a stored login type replaces it on each call.
		if (loginType == null || loginType == DzoGlobalEnum.TypeLogin.Unknown) {
            int tempType = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("KEY_DZO_TYPELOGIN", DzoGlobalEnum.TypeLogin.Unknown.GetValue());
			loginType = DzoGlobalEnum.TypeLogin.Parse(tempType);
		}

	    return loginType;
	}

	/**
	 * Share the install app link with refer code on Facebook
	 * @param callback
	 */
	public void FBShareLinkInstallApp(final DzoShareCallback callback) {
		// Error codes sent to the callback: 1 means no activity, 2 means the share URL is empty,
		// 10 means an exception was thrown. The share itself runs later on the UI thread, outside
		// this try block.
		try {
			if (currentActivity == null) {
				LogClass.e(TAG, "[Error] FBShareLinkInstallApp: currentActivity == null");
				if (callback != null) {
					callback.callbackResult(DzoShareCallback.Status.Error, 1, "Error");
				}
				return;
			}
			
			// The URL is read through the singleton, not this instance.
			final String url = GetInstance().GetUrl_FBShare_ReferCode_LinkInstallApp();
			if (Utilities.IsEmpty(url)) {
				LogClass.e(TAG, "[Error] FBShareLinkInstallApp: URL_FBSHARE_REFERRERCODE_LINKINSTALLAPP == null");
				if (callback != null) {
					callback.callbackResult(DzoShareCallback.Status.Error, 2, "Error");
				}
				return;
			}
			
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FacebookAPI.GetInstance().ShareLink(url, GetFBShareHagTag(), callback);
				}
			});
		} catch (Exception e) {
			LogClass.e(TAG, "[Error] FBShareLinkInstallApp (1): " + e);
			if (callback != null) {
				callback.callbackResult(DzoShareCallback.Status.Error, 10, "Error");
			}
		}
	}

	/**
	 * Share Photo on Facebook
	 * @param photoUrl
	 * @param callback
	 */
	public void FBSharePhoto(final String photoUrl, final DzoShareCallback callback) {
		try {
			if (currentActivity == null) {
				LogClass.e(TAG, "[Error] FBSharePhoto: currentActivity == null");
				if (callback != null) {
					callback.callbackResult(DzoShareCallback.Status.Error, 1, "Error");
				}
				return;
			}
			
            // An empty photo URL is reported with the same code 2 as an empty share URL.
            if (Utilities.IsEmpty(photoUrl)) {
                LogClass.e(TAG, "[Error] FBSharePhoto: url == null");
                if (callback != null) {
                    callback.callbackResult(DzoShareCallback.Status.Error, 2, "Error");
                }
                return;
            }

			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FacebookAPI.GetInstance().SharePhoto(photoUrl, GetFBShareHagTag(), callback);
				}
			});
		} catch (Exception e) {
			LogClass.e(TAG, "[Error] FBSharePhoto: " + e);
			if (callback != null) {
				callback.callbackResult(DzoShareCallback.Status.Error, 10, "Error");
			}
		}
	}

	/**
	 * Send to the web view whether user liked fanpage Facebook
	 * @param isLike
	 */
	public void FBApp_CheckIfLikeFanpage(final boolean isLike) {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return;
		}
		
		if (!isCreated) {
			LogClass.e(TAG, "[FBApp_CheckIfLikeFanpage] Error: Not Created DzoSDK yet!");
			return;
		}
		
		// The result is pushed into the web view's ReceiveClient function, so there must be a live
		// web view to receive it.
		if (!WebViewActivity.isActive) {
			LogClass.e(TAG, "[FBApp_CheckIfLikeFanpage] Error: !WebViewActivity.isActive");
			return;
		}
		
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The payload is encrypted with the key derived from the public key and device
					// id. The web page must derive the same key to read it.
					String secrectKey = GetInstance().GetSecrectKey();

					JsonObject jsonSend = new JsonObject();
					jsonSend.addProperty("typeAction", DzoGlobalEnum.TypeActionWebAPI.CheckIfUserLikeFB.GetValue());
					jsonSend.addProperty("likeFB", isLike);
					
					String dataSend = Encryptor.EncryptString(secrectKey, new Gson().toJson(jsonSend));
					LogClass.d(TAG, "[FBApp_CheckIfLikeFanpage] Send JavaScript: " + dataSend);
					
					WebViewActivity.GetInstance().CallJavaScript("ReceiveClient", dataSend);
				} catch (Exception e) {
					LogClass.e(TAG, "[FBApp_CheckIfLikeFanpage] Send JavaScript Error: " + e);
				}
			}
		});
	}
	
	public void ForcedToConsumeAllReceipts() {
		if (currentActivity == null) {
			return;
		}

		// Without receipt data there is nothing to confirm, so nothing is posted to the UI thread.
		if(purchaseReceiptData == null){
			return;
		}

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    List<DzoPurchaseReceiptDetail> listPendingReceipt = purchaseReceiptData.GetListReceiptPending(false);
					if (listPendingReceipt != null && listPendingReceipt.size() > 0) {
						LogClass.d(TAG, "Start Check List Receipt Purchase | count: " + listPendingReceipt.size());
						
						for (int i = 0; i < listPendingReceipt.size(); i++) {
							final DzoPurchaseReceiptDetail data = listPendingReceipt.get(i);
							// Receipts already marked done are skipped, so only unfinished ones
							// get a confirm request.
							if (!data.isDone) {
								IAPManager.GetInstance().ConfirmPendingPurchase(data, new MyCallback<String>() {
									@Override
									public void callResult(String obj) {}
								});
							}
						}
					}

					// The receipt list is cleared right after the confirm requests are issued.
					// Their results are not awaited, and the callback ignores them.
					purchaseReceiptData.ClearAll();
					
				} catch (Exception e) {
					LogClass.e(TAG, "Lỗi: " + e);
				}
			}
		});
	}

	public void HandleLoginResult(DzoGlobalEnum.TypeLogin typeLogin, DzoLogInCallback.Result result) {
		DzoLogInCallback.Result.Status status = result.status;
		if (status == DzoLogInCallback.Result.Status.Success) {
			if (!Utilities.IsEmpty(result.tokenAuthen)) {
				// The token is saved before the login-success callback and the follow-up requests,
				// so anything they read through GetDzoToken sees the new token.
				saveDzoToken(result.tokenAuthen);
			}
			if (!Utilities.IsEmpty(result.referCode)) {
				saveReferCode(result.referCode);
			}
			if (!Utilities.IsEmpty(result.Banner_List_Json)) {
				try {
					ArrayList<DzoBannerDetail> bannerList = new Gson().fromJson(result.Banner_List_Json,
							new TypeToken<ArrayList<DzoBannerDetail>>() {}.getType());
					addBannerDetails(bannerList);
					prepareBanners(bannerList);
					LogClass.d(TAG, ">>> HandleLoginResult | AddBannerDetails: " + result.Banner_List_Json);
				} catch (Exception e) {
					LogClass.e(TAG, "[Error] HandleLoginResult | AddBannerDetails: " + e);
				}
			}
			if (!Utilities.IsEmpty(result.hashID)) {
				saveHashID(result.hashID);
			}
			if (!Utilities.IsEmpty(result.url_fbShareReferCode_LinkInstallApp)) {
				urlFBShareReferCodeLinkInstallApp = result.url_fbShareReferCode_LinkInstallApp;
			}
			// Unlike the share URL above, the hashtag is always overwritten, even with an empty or
			// null value from the result.
			fbShareHashTag = result.fbShare_HagTag;
			saveTypeLogin(typeLogin);
			refreshUserInfo();
			updateLoginState();
			initCallback.OnLoginSuccess();
			trackLoginEvent();
			requestUserPermissions();
			registerFirebaseToken();
			checkBannersAfterLogin();
			checkNotices();
			// Finished receipts are dropped before the pending purchases are processed, so only
			// open ones get handled.
			if (purchaseReceiptData != null) {
				purchaseReceiptData.RemoveReceiptsDone();
			}
			processPendingPurchases();
			startPing(5000L);
		} else if (status == DzoLogInCallback.Result.Status.NeedUpdateProfile) {
			if (!Utilities.IsEmpty(result.message)) {
				Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
			}
			if (!Utilities.IsEmpty(result.tokenAuthen)) {
				saveDzoToken(result.tokenAuthen);
			}
			saveTypeLogin(typeLogin);
			// Any login type other than FB, Google or Apple leaves the web type Unknown.
			DzoGlobalEnum.WebType webType = DzoGlobalEnum.WebType.Unknown;
			if (typeLogin == DzoGlobalEnum.TypeLogin.FB) {
				webType = DzoGlobalEnum.WebType.UpdateProfile_FB;
			} else if (typeLogin == DzoGlobalEnum.TypeLogin.Google) {
				webType = DzoGlobalEnum.WebType.UpdateProfile_Google;
			} else if (typeLogin == DzoGlobalEnum.TypeLogin.Apple) {
				webType = DzoGlobalEnum.WebType.UpdateProfile_Apple;
			}
			SwitchWebViewScene(webType, result.redirect_url);
		} else if (status == DzoLogInCallback.Result.Status.Fail) {
			if (!Utilities.IsEmpty(result.message)) {
				Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
			}
			// Fail and any other status act the same way. The login popup is reopened only if it
			// is hidden, so a visible popup is not shown twice.
			if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
				showPopupLogin();
			}
		} else {
			if (!Utilities.IsEmpty(result.message)) {
				Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
			}
			if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
				showPopupLogin();
			}
		}
	}

	/**
	 * The activity and callback are stored before any check. A call with a null callback, a null
	 * activity, or after init has run still replaces the previously stored ones.
	 */
	public void Init(Activity activity, DzoInitCallback callback) {
		currentActivity = activity;
		initCallback = callback;
		// A null callback stops here, before the null-activity check, with nothing logged.
		if (callback == null) {
			return;
		}

		if (activity == null) {
			LogClass.e(TAG, ">>> Init DzoSDK Error: currentActivity == null");
			return;
		}

		// A repeat call returns here, so Create and continueInit run at most once per process
		// while isInitialized stays true.
		if (isInitialized) {
			LogClass.d(TAG, ">>> Already Init DzoSDK");
			return;
		}

		Create(activity);
		LogClass.d(TAG, ">>> Init Android Native " + TAG + " Ver " + sdkVersion + "." + sdkSubVersion + " | typeServerSDK: "
				+ serverType.GetValue() + " (" + serverType.toString() + ") | VersionApp: " + versionName + " <<<");
		LogClass.d(TAG, "DeviceID: " + deviceId + " | IsRooted: " + isRooted);
		LogClass.d(TAG, "deviceInfo: " + DeviceInfo.GetStringJson(currentActivity));
		LogClass.d(TAG, "PackageName: " + packageName);
		// The flag is set before continueInit, so a re-entrant Init call from inside continueInit
		// returns early instead of creating the SDK twice.
		isInitialized = true;
		continueInit();
	}

	/**
	 * Swaps the activity and callback only; it never creates or initializes the SDK.
	 */
	public void JustRegisCallback(Activity activity, DzoInitCallback callback) {
		currentActivity = activity;
		initCallback = callback;
	}
	
	/**
	 * Banner info saved from the login result
	 */
	public class DzoBannerDetail {
		@Expose
		public String url;
		@Expose
		public String redirectUrl;
		@Expose
		public long timeToRemove;
		@Expose
		public long nextTimeToShowAgain;
		@Expose
		public long serverTime;
		@Expose
		public int showType;
		@Expose
		public String action;
		
		public boolean active;
		public Bitmap bitmap;

		public DzoBannerDetail(String url, String redirectUrl, int showType) {
			this.url = url;
			this.redirectUrl = redirectUrl;
			this.nextTimeToShowAgain = System.currentTimeMillis();
	        // Expires 24 hours after creation: 24 × 60 × 60 × 1000 = 86,400,000 ms. It may be
	        // shown again right away, since the next show time is set to now.
	        this.timeToRemove = System.currentTimeMillis() + 86400000L;
	        this.showType = showType;
	        this.active = true;
		}

		public Bitmap GetBitMap() {
			return bitmap;
		}
		
		public boolean IsActive() {
			return active;
		}
		
		public void SetActive (boolean isActive) {
			this.active = isActive;	
		}

		public void SetBitMap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}
}
