package vn.talvifen.library;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.UI.Dzo18PlusFloating;
import vn.talvifen.library.UI.Dzo18PlusFloating_Style_01;

/// <summary>
/// Talvifen SDK
/// </summary>
public final class DzoSDK
{
    public static String TAG = "DzoSDK";
    public static Activity currentActivity;

    public String sdkToken;
    public String accessToken;
    public DzoGlobalClass.LogData crashLogData;
    public String firebaseToken;
    public DzoGlobalClass.LogData debugLogs;
    public String gameKey;
    public ManifestInfo manifestInfo;
    public boolean isSdkReady;
    public String appId;
    public String packageName;
    public Thread bannerThread2;
    public String bundleId;
    public boolean confirmPendingStarted;
    public String clientVersion;
    public Thread backgroundThread;
    public String sdkVersion;
    public boolean pendingReceiptStarted;
    public DzoGlobalEnum.TypeServerSDK serverType;
    public String sdkSubVersion;
    public byte floatMenuState;
    public boolean isFloating;
    public String encryptKey;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String bindIdFacebook;
    public Thread workerThread;
    public String cardName;
    public DzoPurchaseReceiptData purchaseReceiptData;
    public String cardSerial;
    public String cardId;
    public String lastLogName;
    public String deviceId;
    public boolean isFloatingSetting;
    public String userName;
    public Thread logThread;
    public DzoGlobalEnum.TypeLogin loginType;
    public boolean logStarted;
    public final String keyUserName;
    public final String keyPassword;
    public final String keyToken;
    public final String keyUserId;
    public final String keyLoginType;
    public final String keyLanguage;
    public final String keyReceipt;
    public final String keyLog;
    public final String keyDevice;
    public int lastStatusCode;
    public DzoPermission permission;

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

    public final void show18PlusTag() {
        // Returns early when no activity is set or CheckPermission for app_18plus_floating is
        // false.
        if (currentActivity == null) return;
        boolean isSettingActive = !permission.CheckPermission(DzoGlobalEnum.AppPermissionType.app_18plus_floating.toString());
        if (isSettingActive) return;

        // Views are created on the current activity's UI thread.
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // A floatMenuState of 1 selects the Style_01 view; any other value uses the
                    // default view. Each style keeps its own map.
                    if (DzoSDK.getFloatMenuState(DzoSDK.this) == 1) {
                        Dzo18PlusFloating_Style_01.state = Dzo18PlusFloating_Style_01.State.Show;
                        if (DzoSDK.getFloating18PlusStyles(DzoSDK.this) == null) {
                            DzoSDK.setFloating18PlusStyle01Map(DzoSDK.this, new Hashtable());
                        }

                        LogClass.d(TAG, "Show Tag 18+");
                        // Views are keyed by activity class name, so each activity class gets one
                        // floating view and repeat calls reuse it.
                        boolean isExist = false;
                        for (Map.Entry entry : (Set<Map.Entry>) DzoSDK.getFloating18PlusStyles(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            LogClass.d(TAG, "Add New Tag 18+");
                            Dzo18PlusFloating_Style_01 floating = new Dzo18PlusFloating_Style_01(currentActivity);
                            DzoSDK.getFloating18PlusStyles(DzoSDK.this).put(currentActivity.getClass().getName(), floating);
                        }
                    } else {
                        Dzo18PlusFloating.state = Dzo18PlusFloating.State.Show;
                        if (DzoSDK.getFloating18Plus(DzoSDK.this) == null) {
                            DzoSDK.setFloating18PlusMap(DzoSDK.this, new Hashtable());
                        }

                        LogClass.d(TAG, "Show Tag 18+");
                        boolean isExist = false;
                        for (Map.Entry entry : (Set<Map.Entry>) DzoSDK.getFloating18Plus(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            LogClass.d(TAG, "Add New Tag 18+");
                            Dzo18PlusFloating floating = new Dzo18PlusFloating(currentActivity);
                            DzoSDK.getFloating18Plus(DzoSDK.this).put(currentActivity.getClass().getName(), floating);
                        }
                    }

                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] Show Tag 18+: " + e);
                }

                // The callback runs in its own try block, so it still fires when creating the view
                // failed.
                try {
                    if (DzoSDK.getTag18PlusCallback() != null) {
                        LogClass.d(TAG, "Callback Show Tag 18+");
                        DzoSDK.getTag18PlusCallback().OnShow();
                    }
                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] Callback Show Tag 18+: " + e);
                }
            }
        });
    }

    public final void startConfirmPendingThread() {
        // One-shot guard. The flag is set on the calling thread before start, and nothing in this
        // class sets it back to false.
        if (this.confirmPendingStarted) return;

        bannerThread2 = new Thread(new Runnable() {
            public void run() {
                LogClass.d(TAG, "Start Run Check Receipt IAP Confirm Pending");
                // Polls once a second. It keeps waiting while isBannerShowing is true and
                // IAPManager reports not installed, and any exception just repeats the wait.
                while (true) {
                    try {
                        DzoSDK.getBannerThread(DzoSDK.this);
                        Thread.sleep(1000);
                        if (DzoSDK.isBannerShowing(DzoSDK.this) && !IAPManager.GetInstance().IsInstalled())
                            continue;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // After the wait, stop unless isBannerShowing still holds.
                if (DzoSDK.isBannerShowing(DzoSDK.this) == false) {
                    return;
                }

                if (purchaseReceiptData == null) return;

                while(true) {
                    try {
                        // The pending list is fetched again after each full pass, so entries added
                        // or changed by confirmations are picked up. The loop ends only when the
                        // list is null or empty.
                        while(true) {
                            List<DzoPurchaseReceiptDetail> listPendingTransaction = purchaseReceiptData.GetListReceiptConfirmPending(false);
                            if (listPendingTransaction == null
                                    || listPendingTransaction.size() == 0) {
                                break;
                            }

                            for (int i = 0; i < listPendingTransaction.size(); i++) {
                                if (DzoSDK.isBannerShowing(DzoSDK.this) == false) {
                                    return;
                                }

                                // Same one-element array pattern: the callback sets the flag and
                                // this thread polls it.
                                boolean[] finish = new boolean[1];
                                finish[0] = false;

                                IAPManager.GetInstance().ConfirmPendingPurchase(listPendingTransaction.get(i), new MyCallback<DzoPurchaseReceiptDetail>() {
                                    @Override
                                    public void callResult(DzoPurchaseReceiptDetail model) {
                                        // A null result is not verified, but finish is still set
                                        // so the wait loop ends.
                                        if (model != null) {
                                            DzoSDK.verifyPurchaseReceipt(DzoSDK.this, model);
                                        }

                                        finish[0] = true;
                                    }
                                });

                                // Confirmations run one at a time, and this thread polls the flag
                                // every 500 ms. Returning from here stops waiting but does not
                                // cancel the request already sent.
                                while(!finish[0]) {
                                    if (DzoSDK.isBannerShowing(DzoSDK.this) == false) {
                                        return;
                                    }

                                    try {
                                        DzoSDK.getBannerThread(DzoSDK.this);
                                        Thread.sleep(500);
                                    } catch (Exception e) {
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // Reached only after the pending list drains; the early returns above do not pass
                // through this call.
                DzoSDK.setConfirmPendingRunning(DzoSDK.this, false);
            }
        });

        confirmPendingStarted = true;
        bannerThread2.start();
    }

    public final void startPendingReceiptThread() {
        if (this.pendingReceiptStarted) return;

        backgroundThread = new Thread (new Runnable() {
            public void run() {
                LogClass.d(TAG, "Start Run Check Receipt IAP Pending");

                while(true) {
                    try {
                        DzoSDK.getRewardThread(DzoSDK.this);
                        Thread.sleep(1000);
                        // Same one-second wait as the confirm thread, but gated on isInitFlag
                        // instead of isBannerShowing.
                        if (DzoSDK.isInitFlag(DzoSDK.this) && IAPManager.GetInstance().IsInstalled() == false) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // Stop if isInitFlag turned false during the wait.
                if (DzoSDK.isInitFlag(DzoSDK.this) == false) {
                    return;
                }

                ArrayList<Purchase> listINAPP = new ArrayList<Purchase>();
                ArrayList<Purchase> listSUBS = new ArrayList<Purchase>();

                // A one-element array is used because the anonymous callbacks can only capture
                // effectively final locals, yet they must change the count.
                int[] checkRequestnCallback = new int[1];
                checkRequestnCallback[0] = 0;

                MyCallback<ArrayList<Purchase>> callbackINAPP = new MyCallback<ArrayList<Purchase>>() {
                    @Override
                    public void callResult(ArrayList<Purchase> model) {
                        LogClass.d(TAG, ">>> IAP Check have purchase INAPP pending | Count: " + model.size());

                        for (int i = 0; i < model.size(); i++) {
                            listINAPP.add(model.get(i));
                            LogClass.d(TAG, ">>> INAPP i: " + i + " | " + model.get(i));
                        }

                        checkRequestnCallback[0]++;
                    }
                };
                IAPManager.GetInstance().GetListHistoryPurchased(callbackINAPP, "inapp");

                MyCallback<ArrayList<Purchase>> callbackSUBS = new MyCallback<ArrayList<Purchase>>() {
                    @Override
                    public void callResult(ArrayList<Purchase> model) {
                        LogClass.d(TAG, ">>> IAP Check have purchase SUBS pending | Count: " + model.size());

                        for (int i = 0; i < model.size(); i++) {
                            listSUBS.add(model.get(i));
                            LogClass.d(TAG, ">>> SUBS i: " + i + " | " + model.get(i));
                        }

                        checkRequestnCallback[0]++;
                    }
                };
                IAPManager.GetInstance().GetListHistoryPurchased(callbackSUBS, "subs");

                if (DzoSDK.isInitFlag(DzoSDK.this) == false) {
                    return;
                }

                while(true) {
                    try {
                        DzoSDK.getRewardThread(DzoSDK.this);
                        Thread.sleep(1000);
                        // Both history callbacks increment the counter, so it reaches 2 only after
                        // INAPP and SUBS have both answered. If one never answers, this loop ends
                        // only once isInitFlag turns false.
                        if (DzoSDK.isInitFlag(DzoSDK.this) && checkRequestnCallback[0] < 2) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                try {
                    if (DzoSDK.isInitFlag(DzoSDK.this) == false) {
                        return;
                    }

                    boolean isChangeLog = false;
                    // Created here when absent so the reconciliation below can always read its
                    // list.
                    if (purchaseReceiptData == null) purchaseReceiptData = new DzoPurchaseReceiptData();
                    // First pass adds Play purchases whose token is not stored locally. An
                    // exception in the comparison, such as a null token, counts as no match.
                    for(int i = 0; i < listINAPP.size(); i++) {
                        boolean isExist = false;
                        for(int j = 0; j < DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.size(); j++) {
                            try {
                                if (listINAPP.get(i).getPurchaseToken().equals(DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(j).tokenPurchase)) {
                                    isExist = true;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (isExist == false) {
                            LogClass.d(TAG, ">>> IAP add new Purchase INAPP miss: " + listINAPP.get(i).getOriginalJson());

                            DzoPurchaseReceiptDetail purchaseReceiptDetail = new DzoPurchaseReceiptDetail();

                            purchaseReceiptDetail.timePurchase = listINAPP.get(i).getPurchaseTime();
                            purchaseReceiptDetail.serverGameID = DzoSDK.getServerGameId(DzoSDK.this);
                            purchaseReceiptDetail.dzoOrderId = "";
                            // Only the first product of a purchase is recorded as the sku.
                            purchaseReceiptDetail.sku = listINAPP.get(i).getProducts().get(0);
                            purchaseReceiptDetail.productType = "inapp";
                            purchaseReceiptDetail.itemID = "";
                            purchaseReceiptDetail.roleID = DzoSDK.getRoleId(DzoSDK.this);
                            purchaseReceiptDetail.gameTransaction = "";
                            purchaseReceiptDetail.transactionID = listINAPP.get(i).getOrderId();
                            purchaseReceiptDetail.purchaseData = listINAPP.get(i).getOriginalJson();
                            purchaseReceiptDetail.purchaseState = listINAPP.get(i).getPurchaseState();
                            purchaseReceiptDetail.isAcknowledged = listINAPP.get(i).isAcknowledged();
                            purchaseReceiptDetail.tokenPurchase = listINAPP.get(i).getPurchaseToken();

                            try{
                                if(DzoSDK.GetInstance().purchaseReceiptData.AddPurchaseReceipt(purchaseReceiptDetail) == true){
                                    isChangeLog = true;
                                }
                            }catch(Exception e){}
                        }
                    }
                    for(int i = 0; i < listSUBS.size(); i++) {
                        boolean isExist = false;
                        for(int j = 0; j < DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.size(); j++) {
                            try {
                                if (listSUBS.get(i).getPurchaseToken().equals(DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(j).tokenPurchase)) {
                                    isExist = true;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (isExist == false) {
                            LogClass.d(TAG, ">>> IAP add new Purchase SUBS miss: " + listSUBS.get(i).getOriginalJson());

                            DzoPurchaseReceiptDetail purchaseReceiptDetail = new DzoPurchaseReceiptDetail();

                            purchaseReceiptDetail.timePurchase = listSUBS.get(i).getPurchaseTime();
                            purchaseReceiptDetail.serverGameID = DzoSDK.getServerGameId(DzoSDK.this);
                            purchaseReceiptDetail.dzoOrderId = "";
                            purchaseReceiptDetail.sku = listSUBS.get(i).getProducts().get(0);
                            purchaseReceiptDetail.productType = "subs";
                            purchaseReceiptDetail.itemID = "";
                            purchaseReceiptDetail.roleID = DzoSDK.getRoleId(DzoSDK.this);
                            purchaseReceiptDetail.gameTransaction = "";
                            purchaseReceiptDetail.transactionID = listSUBS.get(i).getOrderId();
                            purchaseReceiptDetail.purchaseData = listSUBS.get(i).getOriginalJson();
                            purchaseReceiptDetail.purchaseState = listSUBS.get(i).getPurchaseState();
                            purchaseReceiptDetail.isAcknowledged = listSUBS.get(i).isAcknowledged();
                            purchaseReceiptDetail.tokenPurchase = listSUBS.get(i).getPurchaseToken();

                            try{
                                if(DzoSDK.GetInstance().purchaseReceiptData.AddPurchaseReceipt(purchaseReceiptDetail) == true){
                                    isChangeLog = true;
                                }
                            }catch(Exception e){}
                        }
                    }

                    //Check have local reciept not found in google play
                    {
                        ArrayList<Purchase> listAll = new ArrayList<Purchase>();
                        for(int i = 0; i < listINAPP.size(); i++) {
                            listAll.add(listINAPP.get(i));
                        }
                        for(int i = 0; i < listSUBS.size(); i++) {
                            listAll.add(listSUBS.get(i));
                        }
                        // Second pass drops local receipts whose token is absent from what Play
                        // returned for both types. If Play returns no purchases at all, every
                        // stored receipt is removed here.
                        for(int i=0;i<DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.size();i++){
                            boolean isFound = false;
                            for (int j = 0; j < listAll.size(); j++) {
                                try{
                                    if(listAll.get(j).getPurchaseToken().equals(DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).tokenPurchase)){
                                        isFound = true;
                                        break;
                                    }
                                }catch(Exception e){}
                            }

                            if(isFound == false){
                                LogClass.d(TAG, ">>> IAP remove old receipt | sku:"+DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).sku+" | transactionID: "+DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).transactionID+" | tokenPurchase: "+DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).tokenPurchase);

                                DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.remove(i);
                                // Step back after remove so the element that shifted into index i
                                // is not skipped. For example, removing index 2 of 5 moves the old
                                // index 3 down to 2.
                                i--;
                                isChangeLog = true;
                            }
                        }
                    }

                    // The log is written only when a receipt was added or removed.
                    if(isChangeLog == true){
                        GetInstance().SaveLogIAP();
                    }
                } catch (Exception e) {
                }

                if (DzoSDK.isInitFlag(DzoSDK.this) == false) {
                    return;
                }

                DzoSDK.onPendingReceiptsChecked(DzoSDK.this);

                // Runs only after the local list has been reconciled with Play's history.
                ResendReceiptPending();

                // Reports pending status every 10 seconds until isInitFlag turns false. A null
                // receipt store counts as nothing pending.
                while (true) {
                    try {
                        while (DzoSDK.isInitFlag(DzoSDK.this)) {
                            DzoSDK.getRewardThread(DzoSDK.this);
                            Thread.sleep(10000);
                            if (DzoSDK.isInitFlag(DzoSDK.this) == false) {
                                break;
                            }

                            if (purchaseReceiptData == null) {
                                DzoSDK.onNoReceiptPending(DzoSDK.this);
                            } else {
                                if (purchaseReceiptData.GetCountReceiptPending(true) > 0) {
                                    DzoSDK.onReceiptPending(DzoSDK.this);
                                } else {
                                    DzoSDK.onNoReceiptPending(DzoSDK.this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                DzoSDK.setPendingReceiptRunning(DzoSDK.this, false);
            }
        });

        pendingReceiptStarted = true;
        backgroundThread.start();
    }

    public final void startLogThread() {
        // Nothing starts unless the crash/debug log feature is available. Both log holders are
        // created before the thread starts, so the worker never sees them null.
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug)) return;
        if (this.logStarted) return;
        if (crashLogData == null) crashLogData = new DzoGlobalClass.LogData();
        if (debugLogs == null) debugLogs = new DzoGlobalClass.LogData();

        logThread = new Thread(new Runnable() {
            public void run() {
                try {
                    DzoSDK.getLogThread(DzoSDK.this);
                    // An initial 5-second delay runs before the first collection; an interrupt
                    // only cuts it short.
                    Thread.sleep(5000);
                } catch (Exception e) {
                }

                LogClass.d(TAG, "Start Get Logs");
                // Each round collects new log lines, then calls both process helpers, then sleeps
                // 2.5 seconds.
                while (DzoSDK.isLogRunning(DzoSDK.this)) {
                    List<String> logs = DzoLogger.GetLogs();
                    if (logs.size() != 0) {
                        // The key is read once per batch of collected lines.
                        String secretKey = DzoSDK.GetInstance().GetSecrectKey();
                        for (int i = 0; i < logs.size(); i++) {
                            // Splitting on single spaces keeps empty fields for repeated spaces,
                            // so rejoining with " " restores the original spacing of the message.
                            String[] parts = Utilities.Trim(logs.get(i)).split(" ");
                            try {
                                if (parts.length > 5) {
                                    // Log line fields from index 5 on form the message; index 4 is the level
                                    String message = "";
                                    for (int j = 5; j < parts.length; j++) {
                                        message = message + parts[j];
                                        if (j < parts.length - 1) {
                                            message = message + " ";
                                        }
                                    }

                                    // Only level "e" and "d" lines are kept; every other level,
                                    // "w" included, is ignored. Debug lines also go through a
                                    // non-blocking tryLock and are dropped when it fails.
                                    if (parts[4].toLowerCase().equals("e")) {
                                        // tryLock does not wait. If the error list is locked at
                                        // this moment, the line is dropped, not queued.
                                        if (DzoSDK.getErrorLogLock(DzoSDK.this).tryLock()) {
                                            try {
                                                DzoGlobalClass.LogDetail detail = new DzoGlobalClass.LogDetail();
                                                // Content passes through Encryptor.EncryptString
                                                // with the secret key before it is added to the
                                                // list.
                                                detail.content = Encryptor.EncryptString(secretKey, "[Error] " + message);
                                                DzoSDK.getErrorLogs(DzoSDK.this).listDetail.add(detail);
                                                // Cap the error list: at 101 entries the 5 oldest
                                                // are removed, leaving 96.
                                                if (DzoSDK.getErrorLogs(DzoSDK.this).listDetail.size() > 100) {
                                                    for (int j = 0; j < 5; j++) {
                                                        DzoSDK.getErrorLogs(DzoSDK.this).listDetail.remove(0);
                                                    }
                                                }
                                            } finally {
                                                DzoSDK.getErrorLogLock(DzoSDK.this).unlock();
                                            }
                                        }
                                    } else if (!parts[4].toLowerCase().equals("w") && parts[4].toLowerCase().equals("d")
                                            && DzoSDK.getDebugLogLock(DzoSDK.this).tryLock()) {
                                        try {
                                            DzoGlobalClass.LogDetail detail = new DzoGlobalClass.LogDetail();
                                            detail.content = Encryptor.EncryptString(secretKey, "[Debug] " + message);
                                            DzoSDK.getDebugLogs(DzoSDK.this).listDetail.add(detail);
                                            // Cap the debug list: at 201 entries the 10 oldest are
                                            // removed, leaving 191.
                                            if (DzoSDK.getDebugLogs(DzoSDK.this).listDetail.size() > 200) {
                                                for (int j = 0; j < 10; j++) {
                                                    DzoSDK.getDebugLogs(DzoSDK.this).listDetail.remove(0);
                                                }
                                            }
                                        } finally {
                                            DzoSDK.getDebugLogLock(DzoSDK.this).unlock();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    DzoSDK.processErrorLogs(DzoSDK.this);
                    DzoSDK.processDebugLogs(DzoSDK.this);

                    try {
                        DzoSDK.getLogThread(DzoSDK.this);
                        Thread.sleep(2500);
                    } catch (Exception e) {
                    }
                }
            }
        });

        logStarted = true;
        logThread.start();
    }

    public String GetUrlTermsOfUse() {
        ManifestInfo info = manifestInfo;
        // Never returns null: a missing manifest or empty URL yields "".
        return info != null && !Utilities.IsEmpty(info.termsOfUse_Url) ? manifestInfo.termsOfUse_Url : "";
    }

}
