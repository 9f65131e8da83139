/*
 * Drives Google Play in-app purchases for the SDK through one shared IAPManager: Init connects the
 * BillingClient, Purchase or Purchase_BaseOnMultiPurchase queries a product and launches the store
 * flow, and the purchases listener queues successful purchases in pendingPurchases. A background
 * thread started by connectBilling polls that queue every 100 ms, pairs a purchase with the
 * current productPurchasing (or rebuilds it from a locally saved receipt), and hands it to
 * handlePurchase on the UI thread. handlePurchase saves and tracks a receipt, then asks DzoSDK to
 * verify it and reports to the stored purchaseCallback. The flags purchaseReady, productPurchasing
 * and purchaseCallback are shared across these steps and gate one purchase at a time.
 * ConfirmPendingPurchase later consumes or acknowledges a verified receipt.
 */
package vn.talvifen.library.IAP;

import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.IAP.calbback.DzoIAPConnectCallback;
import vn.talvifen.library.IAP.calbback.DzoIAPInitProductsCallback;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.MyCallback;
import vn.talvifen.library.ProductPurchasing;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.Utilities;

/**
 * Singleton wrapper around one BillingClient; all state lives in public fields that the listener,
 * the poll thread and UI-thread runnables read and write.
 */
public class IAPManager
{
    public static final String LOG_TAG = "IAPManager";

    /**
     * Created lazily by GetInstance; the constructor builds the BillingClient from
     * DzoSDK.currentActivity, so that activity must be set before the first call.
     */
    public static IAPManager instance = null;
    /**
     * Returns the single shared manager, creating it on the first call.
     */
    public static IAPManager GetInstance() {
        if (instance == null) {
            instance = new IAPManager();
        }

        return instance;
    }

    // region Variable
    public DzoIAPInitProductsCallback initCallback;
    /**
     * Callback of the purchase currently in the store flow; set in the query response after
     * launchBillingFlow and cleared once a cancel, a store error or a verify result has been
     * delivered.
     */
    public DzoIAPPurchaseCallback purchaseCallback;

    /**
     * Built once in the constructor with purchasesUpdatedListener, so every store result for this
     * client goes through that listener.
     */
    public BillingClient billingClient;

    /**
     * isInstalling is true only while Init waits for a connection; isInstalled becomes true once
     * the client is connected and gates purchases, confirms and the poll thread.
     */
    public boolean isInstalling = false;
    public boolean isInstalled = false;

    /**
     * Set by handlePurchase; while it is true the poll thread does not rebuild productPurchasing
     * from saved receipts.
     */
    public  boolean isHandlingPurchase = false;

    /**
     * Gate for the store flow: cleared when a flow is launched or a queued purchase is taken for
     * handling, set again after cancel, store error or verification, and waited on before
     * launching the next flow.
     */
    public boolean purchaseReady = true;

    /**
     * Checked by the poll thread before and after each sleep; once set, the thread exits its loop.
     */
    public boolean stopRequested = false;

    /**
     * When true, handlePurchase skips server verification and drops the callback instead of
     * reporting a result.
     */
    public boolean cheatPurchase;

    /**
     * The product being bought (order ID, sku, item, role, game transaction); non-null means a
     * purchase is in progress, which blocks Init and new purchases.
     */
    public ProductPurchasing productPurchasing;

    /**
     * processThread polls pendingPurchases; the purchases listener appends to that list and the
     * poll thread removes entries before handing them to handlePurchase.
     */
    public Thread processThread;
    public ArrayList<Purchase> pendingPurchases = new ArrayList<>();

    // endregion

    // region Listen
    public PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        // Receives every result of launchBillingFlow. Only a successful update with a list
        // enqueues purchases; the callback is answered later by handlePurchase, so purchaseReady
        // stays false until then. Cancel and any other code answer the callback at once and reset
        // the purchase state.
        @Override
        public  void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list){
            LogClass.d(DzoSDK.TAG, ">>> [IAPManager] Purchase onPurchasesUpdated: " + billingResult.toString());

            // A purchase is not processed here; each one is queued for the poll thread, which
            // matches it against productPurchasing.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                LogClass.d(DzoSDK.TAG, ">>> [IAPManager] Purchase onPurchasesUpdated: " + list.size());

                for (Purchase item : list) {
                    LogClass.d(DzoSDK.TAG, ">>> [IAPManager] Purchase add to listVerifying: " + item.getProducts().get(0));
                    pendingPurchases.add(item);
                }
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

                // Cancellation ends the current flow: the caller gets User_Canceled and the gate
                // is reopened so a new purchase can start.
                if (purchaseCallback != null) {
                    DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                    result.status = DzoIAPPurchaseCallback.Result.Status.User_Canceled;
                    purchaseCallback.callbackOnResult(result);
                }

                // Resetting these three fields lets Purchase and Init accept a new request;
                // without it productPurchasing would keep blocking both.
                purchaseReady = true;
                productPurchasing = null;
                purchaseCallback = null;
            } else {

                // Any other response code (for example a billing or network error) is reported as
                // ErrorProcessToStore with the matching error code, then the same reset as for a
                // cancel follows.
                if (purchaseCallback != null) {
                    DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                    result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToStore;
                    result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_ErrorProcessToStore.GetValue();
                    purchaseCallback.callbackOnResult(result);
                }

                purchaseReady = true;
                productPurchasing = null;
                purchaseCallback = null;
            }
        }
    };

    /**
     * Runs the normal Purchase with the same pre-checks as Purchase_BaseOnMultiPurchase, then
     * marks the purchase so handlePurchase skips verification and leaves the callback unanswered.
     */
    public void CheatPurchaseError(String sku, String itemID, String roleID, String gameTransaction, DzoIAPPurchaseCallback callback) {

        String urlVerifyIapPay = DzoSDK.GetInstance().GetUrlVerifyIAPPay();
        boolean isHavePermission = DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.app_inapp_payment.toString());

        // A missing verify URL takes priority over a missing permission: with both absent, only
        // the URL error code and its toast are produced.
        if (Utilities.IsEmpty(urlVerifyIapPay) || !isHavePermission) {
            // chỉ trả lỗi
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            if (Utilities.IsEmpty(urlVerifyIapPay)) {
                LogClass.e(LOG_TAG, "[IAPManager] Purchase error: URL_VERIFY_INAPP_PAY = NULL!");

                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_Url_Verify_Null.GetValue();
                Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.status.GetValue() + "] [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
            }
            else {
                LogClass.e(LOG_TAG, "[IAPManager] Purchase fail: You have no Permission");

                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_App_Has_No_Permission.GetValue();
                Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_AppHaveNoPermission) + " [app_inapp_payment]", Toast.LENGTH_SHORT).show();
            }

            // On either pre-check failure the callback gets CheckLogicError and no store call is
            // made.
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        // The flag is set after Purchase returns because the PlayPark route clears cheatPurchase
        // to false at its start; setting it first would be undone.
        Purchase(sku, itemID, roleID, gameTransaction, callback);
        cheatPurchase = true;
    }

    /**
     * Needs DzoSDK.currentActivity as the billing context; pending purchases are enabled so
     * deferred payments still reach the listener.
     */
    public IAPManager()
    {
        // Declare new client connect with Google Billing
        billingClient = BillingClient.newBuilder(DzoSDK.currentActivity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
    }

    // endregion

    public void Init(DzoIAPInitProductsCallback callback) {
        // Connects the billing client and reports through callback(isSuccess, code). Immediate
        // codes: 0 already installed, 1 already installing, 2 a purchase is in progress. On a
        // connection failure the connectBilling callback runs first and answers with 5, so the 3
        // and 4 in connectBilling only reach initCallback when no callback is given there.
        if (isInstalled) {
            if (callback != null) callback.callbackOnResult(true, 0);
            return;
        }

        // A second Init during a connection is refused with code 1 rather than queued; the first
        // caller's initCallback stays in place.
        if (isInstalling) {
            if (callback!= null) callback.callbackOnResult(false, 1);
            return;
        }

        // Re-initialising during a purchase would drop productPurchasing and purchaseCallback
        // below, so it is refused with code 2.
        if (productPurchasing != null) {
            if (callback != null) callback.callbackOnResult(false, 2);
            return;
        }

        LogClass.d(DzoSDK.TAG, ">>> Init IAP <<<");

        // Clears any stale purchase state before storing this call's callback in initCallback,
        // which the connection listeners answer later.
        productPurchasing = null;
        purchaseCallback = null;

        // region init
        initCallback = callback;

        isInstalling = true;
        isInstalled = false;

        // When the client is not ready a connection is started and the result arrives
        // asynchronously; an already ready client is marked installed at once in the else branch.
        if (!billingClient.isReady()){
            connectBilling(billingResult -> {
                if (billingResult != null)  {
                    // A non-null result means setup returned OK; the installed flags are set on
                    // the UI thread, so IsInstalled may still read false until that runnable runs.
                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogClass.d(DzoSDK.TAG, ">>> Init Product Finished");

                            isInstalling = false;
                            isInstalled = true;

                            if (initCallback != null) {
                                initCallback.callbackOnResult(true, 0);
                                initCallback = null;
                            }
                        }
                    });

                }
                else {
                    // A null result means disconnect or failed setup; this runs before
                    // connectBilling's own handling, so the caller receives code 5 and
                    // connectBilling then finds initCallback already null.
                    isInstalling = false;
                    isInstalled = false;

                    if (initCallback != null) {
                        initCallback.callbackOnResult(false, 5);
                        initCallback = null;
                    }
                }
            });
        }
        else {
            // Client already connected: mark installed and answer success with code 0
            // synchronously.
            isInstalling = false;
            isInstalled = true;

            if (initCallback != null) {
                initCallback.callbackOnResult(true, 0);
                initCallback = null;
            }
        }

        // endregion
    }

    /**
     * Answers success with code 0 straight away; no product query is made here.
     */
    public void InitProducts(ArrayList<IAPProduct> listProductIDs, DzoIAPInitProductsCallback callback) {
        if (callback != null) callback.callbackOnResult(true, 0);
    }

    /**
     * Reflects only the flag set by Init and the connection listeners, not a live check of
     * billingClient.isReady().
     */
    public boolean IsInstalled() {
        return this.isInstalled;
    }

    /**
     * Entry point for a purchase: rejects an empty sku or roleID with InvalidVariable, then routes
     * by build target. PlayPark goes straight to the store flow with an empty order ID; otherwise
     * either an unsupported-function error is returned when MultiPurchase is forced, or the
     * request is passed to DzoSDK.MultiPurchase_v2.
     */
    public void Purchase(String sku, String itemID, String roleID, String gameTransaction, final DzoIAPPurchaseCallback callback) {

        if (Utilities.IsEmpty(sku)) {
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: sku is Null");

            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = "[IAPManager] Purchase error: sku is Null";
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        if (Utilities.IsEmpty(roleID)) {
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: roleID is Null");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = "[IAPManager] Purchase error: roleID is Null";
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        // Utilities.dataCheckPurchase is passed as the check type because
        // Purchase_BaseOnMultiPurchase rejects any other value.
        if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark) {
            Purchase_BaseOnMultiPurchase("", sku, itemID, roleID, gameTransaction, Utilities.dataCheckPurchase, callback);
        }
        else if (DzoSDK.GetInstance().forcedUseMultiPurchase) {
            // With forcedUseMultiPurchase set, this entry point only returns
            // FunctionIsNotSupported and starts nothing.
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: This function is no longer supported. Please call function DzoSDK.GetInstance().MultiPurchase to replace.");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_FunctionIsNotSupported.GetValue();
            if (callback != null) callback.callbackOnResult(result);
        }
        else {
            // Non-PlayPark builds hand the whole request to DzoSDK, which supplies its own flow
            // and callback handling.
            DzoSDK.GetInstance().MultiPurchase_v2(sku, itemID, roleID, gameTransaction, Utilities.dataCheckPurchase, callback);
        }
    }

    /**
     * Runs the store purchase: validates input, configuration and billing state, then queries the
     * sku's product details and launches the Google Play flow on the UI thread. The result comes
     * back later through purchasesUpdatedListener and handlePurchase, which use the
     * productPurchasing and purchaseCallback stored in the query response.
     */
    public void Purchase_BaseOnMultiPurchase(String dzoOrderID, String sku, String itemID, String roleID, String gameTransaction, int data_check_type, final DzoIAPPurchaseCallback callback) {

        // Only the dataCheckPurchase type is accepted; any other type ends with CheckLogicError
        // and an Unknown error code.
        if (data_check_type != Utilities.dataCheckPurchase) {
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: This function is not supported. Please call function DzoSDK.GetInstance().MultiPurchase to replace.");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.Unknown.GetValue();
            result.msg = "[IAPManager] Purchase error: This function is not supported. Please call function DzoSDK.GetInstance().MultiPurchase to replace.";
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        if (Utilities.IsEmpty(sku)) {
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: sku is Null");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = "[IAPManager] Purchase error: sku is Null";
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        if (Utilities.IsEmpty(roleID)) {
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: roleID is Null");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = "[IAPManager] Purchase error: roleID is Null";
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        // Same server-side pre-checks as CheatPurchaseError: a verify URL must be configured and
        // the app must hold the app_inapp_payment permission, otherwise the callback gets
        // CheckLogicError with a toast.
        String urlVerifyIapPay = DzoSDK.GetInstance().GetUrlVerifyIAPPay();
        boolean isHavePermission = DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.app_inapp_payment.toString());

        if (Utilities.IsEmpty(urlVerifyIapPay) || !isHavePermission) {
            // chỉ trả lỗi
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            if (Utilities.IsEmpty(urlVerifyIapPay)) {
                LogClass.e(LOG_TAG, "[IAPManager] Purchase error: URL_VERIFY_INAPP_PAY = NULL!");
                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_Url_Verify_Null.GetValue();
                result.msg = "[IAPManager] Purchase error: URL_VERIFY_INAPP_PAY = NULL!";

                Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.status.GetValue() + "] [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
            }
            else {
                LogClass.e(LOG_TAG, "[IAPManager] Purchase failed: You have no Permission");
                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_App_Has_No_Permission.GetValue();
                result.msg = "[IAPManager] Purchase failed: You have no Permission";
                Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_AppHaveNoPermission) + " [app_inapp_payment]", Toast.LENGTH_SHORT).show();
            }

            if (callback != null) callback.callbackOnResult(result);

            return;
        }

        // Every purchase through this path starts unmarked; CheatPurchaseError sets the flag again
        // only after this method returns.
        cheatPurchase = false;

        DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();

        // A connection started by Init is still pending, so the purchase is refused with
        // BeInstalling instead of waiting for it.
        if (isInstalling) {
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_IAP_ConnectingToStore), Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: isInstalling");

            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_BeInstalling.GetValue();
            result.msg = "[IAPManager] Purchase error: isInstalling";
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        // With a disconnected client, a reconnect through Init is started on Android platforms and
        // the method returns without answering the callback; the user only sees a toast if that
        // reconnect fails, and must buy again afterwards.
        if (!billingClient.isReady()) {
            try {
                // init again
                if (DzoSDK.GetInstance().GetPlatformID() == (byte) DzoGlobalEnum.PlatformDevice.ANDROID.GetValue()) {
                    // Init refuses while productPurchasing is set, so this reconnect only happens
                    // when no purchase is in progress.
                    IAPManager.GetInstance().Init(new DzoIAPInitProductsCallback() {
                        @Override
                        public void callbackOnResult(boolean isSuccess, int ErrorCode) {
                            try {
                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isSuccess) {
                                                LogClass.d(DzoSDK.TAG, ">>> [IAPManager] Init Successful");
                                            }
                                            else {
                                                Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_IAP_StoreIsNotReady), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                });

                            } catch (Exception e) {

                            }
                        }
                    });
                }

            } catch (Exception ex) {

            }

            // Any exception from the reconnect attempt is swallowed; the method still returns
            // here.
            return;
        }

        // Reached when the client is ready but Init has not marked it installed (for example a
        // connection started without Init), and reported as NotBeInstalled.
        if (!isInstalled) {

            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_IAP_ConnectToStoreFailed), Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase error: isInstalled is false");

            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_NotBeInstalled.GetValue();
            result.msg = "[IAPManager] Purchase error: isInstalled is false";
            if (callback != null) callback.callbackOnResult(result);
            return;
        }

        // Only one product may be in flight; a second request while productPurchasing is set shows
        // a pending toast and returns without answering its callback.
        if (productPurchasing != null) {
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_IAP_ProcessItemPending), Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, "[IAPManager] Purchase Failed : productPurchasing != null, Wait a minute!");
            return;
        }

        // Câu lệnh gọi Mua hàng dưới Google
        {
            // A single INAPP product with the given sku is queried; subscriptions are not
            // requested on this path.
            List<QueryProductDetailsParams.Product> productAddAndList = new ArrayList<>();

            // add sku
            productAddAndList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build());

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productAddAndList).build();

            LogClass.d(DzoSDK.TAG, ">>> [IAPManager] Start Request Purchase:" +
                    " | sku: " + sku +
                    " | itemID: " + itemID +
                    " | roleID: " + roleID +
                    " | gameTransaction: " + gameTransaction
            );

            // The response arrives asynchronously. Only an OK response with at least one product
            // launches a flow; a non-OK response is only logged and an empty list does nothing, in
            // both cases leaving the callback unanswered.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        DzoSDK.GetInstance();
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the first returned product is used, since exactly one
                                    // product ID was requested.
                                    if (list.size() > 0)
                                    {
                                        // Wait until the previous purchase flow has finished
                                        while (!purchaseReady)
                                        {
                                            try {
                                                Thread.sleep(100);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // This is the code of the product-details query, not of
                                        // the billing flow; the flow's own result arrives in
                                        // purchasesUpdatedListener.
                                        int responseCode = billingResult.getResponseCode();
                                        ProductDetails skuDetail = list.get(0);

                                        LogClass.d(DzoSDK.TAG, ">>> [IAPManager] Start Purchase skuDetail i: 0" +
                                                " | sku: " + sku +
                                                " | itemID: " + itemID +
                                                " | roleID: " + roleID +
                                                " | gameTransaction: " + gameTransaction +
                                                " | responseCode: " + responseCode
                                        );

                                        // Set product for processing
                                        productPurchasing = new ProductPurchasing(dzoOrderID, skuDetail, itemID, roleID, gameTransaction, DzoSDK.GetInstance().GetServerGameID());

                                        // productPurchasing is assigned before the flow is
                                        // launched so that the poll thread can match the queued
                                        // purchase's sku against it when the listener enqueues the
                                        // purchase.
                                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                        productDetailsParamsList.add(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(list.get(0))
                                                        .build()
                                        );

                                        BillingFlowParams baseOnList = BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .build();

                                        // Opens the Play purchase screen; the call does not wait
                                        // for the user, and the outcome is delivered to
                                        // purchasesUpdatedListener.
                                        billingClient.launchBillingFlow(DzoSDK.currentActivity, baseOnList);

                                        LogClass.d(DzoSDK.TAG, "[IAPManager] Purchase sku: " + sku + " | responseCode: " + responseCode);

                                        // The callback is stored and the gate closed after
                                        // launching; the listener and handlePurchase answer the
                                        // callback and reopen the gate when the flow ends.
                                        purchaseCallback = callback;
                                        purchaseReady = false;

                                        // Shows the constant name of the response code as a toast;
                                        // codes without a case show nothing.
                                        switch (responseCode)
                                        {
                                            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: Toast.makeText(DzoSDK.currentActivity, "BILLING_UNAVAILABLE", Toast.LENGTH_SHORT).show(); break;
                                            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: Toast.makeText(DzoSDK.currentActivity, "DEVELOPER_ERROR", Toast.LENGTH_SHORT).show(); break;
                                            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: Toast.makeText(DzoSDK.currentActivity, "FEATURE_NOT_SUPPORTED", Toast.LENGTH_SHORT).show(); break;
                                            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: Toast.makeText(DzoSDK.currentActivity, "ITEM_ALREADY_OWNED", Toast.LENGTH_SHORT).show(); break;
                                            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: Toast.makeText(DzoSDK.currentActivity, "ITEM_UNAVAILABLE", Toast.LENGTH_SHORT).show(); break;
                                            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: Toast.makeText(DzoSDK.currentActivity, "SERVICE_DISCONNECTED", Toast.LENGTH_SHORT).show(); break;
                                            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: Toast.makeText(DzoSDK.currentActivity, "SERVICE_TIMEOUT", Toast.LENGTH_SHORT).show(); break;
                                            default: break;
                                        }
                                    }

                                } catch (Exception ex) {
                                    LogClass.e(LOG_TAG, "[Error] [IAPManager] Process Purchase: " + ex);
                                }

                            }

                        });
                    }
                    else {
                        // Handle non-OK responses
                        LogClass.e(DzoSDK.TAG, "[IAPManager] Init List Product error: " + billingResult.getResponseCode());
                    }
                }
            });
        }

    }

    /**
     * Finishes a verified receipt with Google Play: INAPP receipts are consumed so the same item
     * can be bought again, other types are acknowledged. The callback gets "" when billing is not
     * installed or not ready, and the receipt itself right after the store call is issued, before
     * the store's answer; store results are only logged by the shared listeners.
     */
    public void ConfirmPendingPurchase(DzoPurchaseReceiptDetail receipt, MyCallback callback) {

        if (!isInstalled)
        {
            LogClass.e(DzoSDK.TAG, "[IAPManager]  ConfirmPendingPurchase error: !isInstalled");
            if (callback != null) callback.callResult("");
            return;
        }

        if (!billingClient.isReady()) {
            LogClass.e(DzoSDK.TAG, "[IAPManager]  ConfirmPendingPurchase error: !billingClient.isReady()");
            if (callback != null) callback.callResult("");
            return;
        }

        LogClass.d(DzoSDK.TAG, "[IAPManager] " + " Start ConfirmPendingPurchase: " + receipt.sku+ " | " + receipt.transactionID);

        // The product type stored in the receipt selects consume versus acknowledge; a receipt
        // whose productType is null would throw here.
        if (receipt.productType.equals(BillingClient.ProductType.INAPP)) {

            // The consume and acknowledge listeners are created once and reused for every later
            // confirmation.
            if (consumeListener == null) {
                consumeListener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        LogClass.d(DzoSDK.TAG, "[IAPManager] " + " ConfirmPendingPurchase result [1]: " + billingResult.getResponseCode());
                    }
                };
            }

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(receipt.tokenPurchase)
                            .build();

            // Consuming also acknowledges the purchase in Play Billing, so no separate acknowledge
            // is needed for INAPP items.
            billingClient.consumeAsync(consumeParams, consumeListener);

            if (callback != null) callback.callResult(receipt);
        }
        else {

            if (acknowledgeListener == null) {
                acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        LogClass.d(DzoSDK.TAG, "[IAPManager] " + " ConfirmPendingPurchase result [2]: " + billingResult.getResponseCode());
                    }
                };
            }

            // Acknowledging is only sent for a completed, not yet acknowledged purchase; a pending
            // or already acknowledged receipt produces no store call and no callback.
            if (receipt.purchaseState == Purchase.PurchaseState.PURCHASED && !receipt.isAcknowledged) {
                // Send
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(receipt.tokenPurchase)
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);

                if (callback != null) callback.callResult(receipt);
            }
        }



    }

    /**
     * Returns the purchases the store currently reports for the given product type; null when the
     * client is not ready.
     */
    public void GetListHistoryPurchased(MyCallback<List<Purchase>> callback, String productType) {
        if (!billingClient.isReady())
        {
            LogClass.e(DzoSDK.TAG, "[IAPManager] !billingClient.isReady()");
            if (callback != null) callback.callResult(null);
            return;
        }

        // The query is asynchronous; the callback runs from the billing listener, not on the
        // caller's thread.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(productType).build(),
            new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogClass.d(DzoSDK.TAG, "[IAPManager] IAP Success to " + "GetListHistoryPurchased!");
                        // Both outcomes pass the list returned by the store to the callback; a
                        // failure can only be told apart through the log.
                        if (callback != null) callback.callResult(list);
                    }
                    else {
                        LogClass.e(DzoSDK.TAG,"[IAPManager] Failed to " + "GetListHistoryPurchased, error code: " + billingResult.getResponseCode());
                        if (callback != null) callback.callResult(list);
                    }
                }
            }
        );
    }

    /**
     * Builds the payment JSON sent for verification. The inner object (original purchase JSON,
     * signature, product details text, history flag) is serialised to a string and stored as
     * Payload, so Payload is a JSON-encoded string rather than a nested object; for example
     * Payload reads like "{\"json\":\"...\",\"signature\":\"...\"}".
     */
    public String GetJsonStringPayment(Purchase purchase, ProductDetails skuDetail, String itemID) {
        Gson gson = new Gson();

        JsonObject jsonObjectExtra = new JsonObject();
        jsonObjectExtra.addProperty("json", purchase.getOriginalJson());
        jsonObjectExtra.addProperty("signature", purchase.getSignature());

        // skuDetail is null for purchases restored from a saved receipt, and then the skuDetails
        // key is left out.
        if (skuDetail != null)
            jsonObjectExtra.addProperty("skuDetails", skuDetail.toString());

        jsonObjectExtra.addProperty("isPurchaseHistorySupported", "true");

        String extra = gson.toJson(jsonObjectExtra);

        JsonObject jsonObjectPayment = new JsonObject();
        jsonObjectPayment.addProperty("Store","GooglePlay");
        jsonObjectPayment.addProperty("Payload", extra);
        // TransactionID is the store order ID, which may be null for some purchases; Gson then
        // omits the property.
        jsonObjectPayment.addProperty("TransactionID", purchase.getOrderId());

        String paymentData = gson.toJson(jsonObjectPayment);

        return paymentData;
    }

    public Thread unusedThread;
    /**
     * Listeners shared by all ConfirmPendingPurchase calls, created lazily on first use.
     */
    public ConsumeResponseListener consumeListener;
    public AcknowledgePurchaseResponseListener acknowledgeListener;

    /**
     * Starts the poll thread and connects the billing client; callback receives the BillingResult
     * on OK setup and null on disconnect or failed setup, and it is invoked before the manager's
     * flags and initCallback are updated.
     */
    public final void connectBilling(DzoIAPConnectCallback callback) {
        // The poll thread is started before the connection result so queued purchases are handled
        // as soon as isInstalled turns true; it idles until then.
        startProcessThread();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                LogClass.e(DzoSDK.TAG, "You are disconnect from Billing Service!");

                // Passing null tells the caller the connection is lost; Init's handler reacts to
                // that before the lines below run.
                if (callback != null) callback.callbackOnSuccess(null);

                isInstalling = false;
                isInstalled = false;

                if (initCallback != null) {
                    initCallback.callbackOnResult(false, 3);
                    initCallback = null;
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Only OK counts as connected; the installed flag itself is set by the caller's
                // callback (Init sets it on the UI thread).
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    LogClass.d(DzoSDK.TAG, ">>> Success to connect Billing! <<<");

                    if (callback != null) callback.callbackOnSuccess(billingResult);
                }
                else {
                    LogClass.e(DzoSDK.TAG, "Failed to connect Billing, error code: " + billingResult.getResponseCode());
                    // Failed setup follows the same order as a disconnect: the callback is told
                    // first, then the flags are cleared and any remaining initCallback gets code
                    // 4.
                    if (callback != null) callback.callbackOnSuccess(null);

                    isInstalling = false;
                    isInstalled = false;

                    if (initCallback != null) {
                        initCallback.callbackOnResult(false, 4);
                        initCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Asks the poll thread to stop; the loop notices it within one 100 ms sleep. No code shown
     * here clears the flag again.
     */
    public final void requestStop()
    {
        stopRequested = true;
    }

    /**
     * Creates and starts the poll thread only if none exists or the previous one has ended, so
     * repeated connectBilling calls do not start duplicates.
     */
    public final void startProcessThread()
    {
        if (processThread == null || !processThread.isAlive())
        {
            processThread = new Thread(new Runnable() {
                public boolean started = false;
                @Override
                public void run() {
                    // Each pass sleeps 100 ms and handles at most one queued purchase; exceptions
                    // are printed and the loop carries on.
                    while (true) {

                        try
                        {
                            if (IAPManager.this.stopRequested) break;

                            Thread.sleep(100);

                            if (IAPManager.this.stopRequested) break;

                            // GooglePlayStore
                            if (isInstalled && pendingPurchases.size() > 0){

                                // The local purchaseReady below holds the chosen purchase and
                                // shadows the field of the same name, which is reached through
                                // IAPManager.this.
                                LogClass.d(LOG_TAG, "[IAPManager] ThreadProcess | Start check receipt with sku: " + pendingPurchases.get(0).getProducts().get(0) + " | tokenPurchase: " + pendingPurchases.get(0).getPurchaseToken() + " --- " + isHandlingPurchase);

                                Purchase purchaseReady = null;

                                // No purchase is in flight in memory (for example after a restart
                                // or when a purchase arrives without Purchase being called), so
                                // the first queued purchase is paired with a locally saved receipt
                                // by its purchase token.
                                if (productPurchasing == null) {
                                    // While a purchase is being handled the restore path is
                                    // skipped for this pass and retried on a later one.
                                    if (isHandlingPurchase) continue;

                                    // Restore the product being purchased from the locally saved receipt
                                    try {
                                        // A purchase with no saved receipt stays at the head of
                                        // the queue and is looked up again every pass.
                                        final DzoPurchaseReceiptDetail receipt = DzoSDK.GetInstance().purchaseReceiptData.GetPurchaseReceiptByTokenPurchase(pendingPurchases.get(0).getPurchaseToken());

                                        if (receipt == null)
                                            continue;
                                        else
                                            productPurchasing = new ProductPurchasing(receipt.dzoOrderId, receipt.sku, receipt.itemID, receipt.roleID, receipt.gameTransaction, receipt.productType, DzoSDK.GetInstance().GetServerGameID());

                                        purchaseReady = pendingPurchases.get(0);
                                    } catch (Exception ex) {
                                        LogClass.e(LOG_TAG, "[IAPManager] ThreadProcess error | transactionID: " + pendingPurchases.get(0).getOrderId() + " | ex: " + ex);
                                        continue;
                                    }
                                }

                                // With a purchase in flight, the first queued purchase whose first
                                // product ID equals productPurchasing.sku is chosen; purchases for
                                // other skus stay queued.
                                if (purchaseReady == null) {
                                    boolean isMatch;
                                    for (int i = 0; i < pendingPurchases.size(); i++)
                                    {
                                        // Only the first product of each purchase is compared, so
                                        // multi-product purchases are matched by their first sku.
                                        isMatch = pendingPurchases.get(i).getProducts().get(0).equals(productPurchasing.sku);

                                        if (isMatch)
                                        {
                                            purchaseReady = pendingPurchases.get(i);
                                            break;
                                        }
                                    }
                                }

                                // A matched purchase is removed from the queue before handling so
                                // it is processed once, and the gate is closed so no new flow
                                // launches meanwhile.
                                if (purchaseReady != null) {

                                    final Purchase purchaseToHandle = purchaseReady;

                                    pendingPurchases.remove(purchaseReady);

                                    IAPManager.this.purchaseReady = false;

                                    // handlePurchase shows toasts, so it is posted to the UI
                                    // thread; the poll thread continues without waiting for it.
                                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handlePurchase(purchaseToHandle);
                                        }
                                    });
                                }

                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            processThread.start();
        }
    }

    /**
     * Processes one store purchase against productPurchasing: builds and stores a receipt, tracks
     * the store success, then checks state, billing readiness and sku before verifying. The
     * receipt is saved before the pending and error checks, so a purchase that stops here can
     * later be restored by the poll thread from its token.
     */
    public final void handlePurchase(final Purchase purchase) {

        LogClass.d(DzoSDK.TAG, "[IAPManager] " + " handlePurchase: _purchase: " + purchase.getOriginalJson());

        final List<String> listProducts = purchase.getProducts();

        // A purchase without products gives a toast with the error name and is dropped, since
        // every later step keys on its first sku.
        if (listProducts == null || listProducts.size() == 0) {
            Toast.makeText(DzoSDK.currentActivity, "IAP Error [" + DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_Purchase_DataRecieve_IsNull + "]", Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, "[IAPManager] handlePurchase error: _listProducts == null || _listProducts.size() == 0");
            return;
        }

        String jsonStringPayment = "";

        try
        {
            // A null productPurchasing makes this throw; the exception is logged and the payment
            // data stays "".
            jsonStringPayment = GetJsonStringPayment(purchase, productPurchasing.skuDetail, productPurchasing.itemID);
        }
        catch (Exception ex)
        {
            LogClass.e(DzoSDK.TAG, "handlePurchase lỗi parse jsonStringPayment: " + ex);
        }

        // Marks that a purchase has reached handling, which stops the poll thread from restoring
        // other purchases from saved receipts.
        isHandlingPurchase = true;

        LogClass.d(DzoSDK.TAG, "[IAPManager] " + " handlePurchase: Parse to Json Payment: " + jsonStringPayment);

        String serverGameID = DzoSDK.GetInstance().GetServerGameID();

        final DzoPurchaseReceiptDetail purchaseReceiptDetail = new DzoPurchaseReceiptDetail();
        purchaseReceiptDetail.timePurchase = purchase.getPurchaseTime();
        purchaseReceiptDetail.serverGameID = serverGameID;
        // Each copy from productPurchasing is wrapped so a null productPurchasing leaves that
        // field unset instead of aborting the receipt.
        try { purchaseReceiptDetail.dzoOrderId = productPurchasing.dzoOrderId; } catch (Exception ex) { }

        try { purchaseReceiptDetail.sku = productPurchasing.sku; } catch (Exception e) { }
        try { purchaseReceiptDetail.productType = productPurchasing.productType; } catch (Exception e) { }
        try { purchaseReceiptDetail.itemID = productPurchasing.itemID; } catch (Exception e) { }
        try { purchaseReceiptDetail.roleID = productPurchasing.roleID; } catch (Exception e) { }
        try { purchaseReceiptDetail.gameTransaction = productPurchasing.gameTransaction; } catch (Exception e) { }

        purchaseReceiptDetail.transactionID = purchase.getOrderId();
        purchaseReceiptDetail.purchaseData = jsonStringPayment;

        purchaseReceiptDetail.purchaseState = purchase.getPurchaseState();
        purchaseReceiptDetail.isAcknowledged = purchase.isAcknowledged();
        purchaseReceiptDetail.tokenPurchase = purchase.getPurchaseToken();

        try {
            // The local log is only saved when AddPurchaseReceipt reports the receipt as added;
            // storage failures are ignored.
            if (DzoSDK.GetInstance().purchaseReceiptData.AddPurchaseReceipt(purchaseReceiptDetail)) {
                // Save Log IAP at Local
                DzoSDK.GetInstance().SaveLogIAP();
            }
        } catch (Exception exSaveIAPLocal) { }

        //region TrackIAPSuccessOnStore

        try {
            // The store success is tracked before the pending and verification checks, so it is
            // sent even for purchases that stop below.
            DzoSDK.GetInstance().TrackEventGame_IAPSuccessOnStore("Google Store", purchaseReceiptDetail.serverGameID, purchaseReceiptDetail.dzoOrderId, purchaseReceiptDetail.sku, purchaseReceiptDetail.itemID, purchaseReceiptDetail.roleID, purchaseReceiptDetail.gameTransaction, purchaseReceiptDetail.purchaseData);
        }
        catch (Exception ex) {

        }

        //endregion

        // Nếu trạng thái purchase là pending thì sẽ ko xử lý thêm

        if (purchaseReceiptDetail.purchaseState == Purchase.PurchaseState.PENDING) {
            // A pending payment is stored and tracked but neither verified nor reset;
            // productPurchasing and purchaseReady keep their values until a later purchase update
            // is handled.
            LogClass.e(DzoSDK.TAG, "[IAPManager] handlePurchase error: purchaseReceiptDetail.purchaseState = Purchase.PurchaseState.PENDING");
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_IAP_ProcessItemPending), Toast.LENGTH_SHORT).show();

            return;
        }

        // Verification and later confirmation need a connected client, so handling stops here with
        // an error toast.
        if (!billingClient.isReady()) {
            Toast.makeText(DzoSDK.currentActivity, "IAP Error [" + DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_Purchase_BillingClient_IsNotReady.GetValue() + "]", Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, "[IAPManager] handlePurchase error: !billingClient.isReady()");
            return;
        }

        // Checked after the receipt is built because the copies above tolerate null; with no
        // product context the purchase cannot be verified.
        if (productPurchasing == null) {
            Toast.makeText(DzoSDK.currentActivity, "IAP Error [" + DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_Purchase_ProductPurchasing_IsNull.GetValue() + "]", Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, "[IAPManager]  error: productPurchasing == null???");
            return;
        }

        // The purchase must be for the sku the flow was started with; a mismatch stops with an
        // error toast and leaves the state unchanged.
        if (!(productPurchasing.sku.equals(listProducts.get(0)))) {
            Toast.makeText(DzoSDK.currentActivity, "IAP Error [" + DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_Purchase_ProductPurchasing_SkuDetail_SkuNotMatch.GetValue() + "]", Toast.LENGTH_SHORT).show();

            LogClass.e(DzoSDK.TAG, "[IAPManager] handlePurchase error: !productPurchasing.sku.equals(_purchase.getSku())");
            return;
        }

        // The success toast is shown once the store purchase passed all checks, before server
        // verification.
        Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Pay_Successful), Toast.LENGTH_SHORT).show();

        // Nếu là không cheatPurchase (chỉ gọi giả Purchase Error)

        if (!cheatPurchase) {
            // Call verify
            DzoSDK.GetInstance().VerifyIAPPay(purchaseReceiptDetail, false, new DzoIAPPurchaseCallback() {
                @Override
                public void callbackOnResult(final Result _result) {

                    // The verify result goes to the caller's stored callback; then the callback is
                    // dropped and the gate reopened so the next flow may launch.
                    if (purchaseCallback != null) purchaseCallback.callbackOnResult(_result);

                    purchaseCallback = null;

                    purchaseReady = true;
                }
            });
        }
        else {
            // A marked purchase skips verification: the callback is dropped without a result and
            // the gate reopened at once.
            purchaseCallback = null;

            purchaseReady = true;
        }

        // productPurchasing and the mark are cleared synchronously, before verification answers,
        // so a new Purchase can pass the in-progress check while VerifyIAPPay is still running.
        productPurchasing = null;

        cheatPurchase = false;
    }
}
