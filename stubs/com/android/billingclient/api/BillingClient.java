// Stand-in for Google Play Billing's BillingClient: answers unpaid; only products and purchase results a test sets exist.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /**
     * Lacks the library's SERVICE_UNAVAILABLE (2) and ERROR (6).
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /**
     * Static, so every client and test in the process shares them until resetTestState.
     */
    private static final Map<String, ProductDetails> products = new HashMap<>();
    private static final Map<String, Integer> purchaseStates = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test-only: the store lists this product (type "inapp" or "subs") at this price. */
    public static synchronized void setTestProduct(String productId, String productType, String formattedPrice) {
        products.put(productId, new ProductDetails(productId, productType, formattedPrice));
    }

    /** Test-only: a purchase flow for this product ends paid with this Purchase.PurchaseState (otherwise USER_CANCELED). */
    public static synchronized void setTestPurchaseState(String productId, int purchaseState) {
        purchaseStates.put(productId, purchaseState);
    }

    /** Test-only: forgets the products, purchase results and owned purchases set so far. */
    public static synchronized void resetTestState() {
        products.clear();
        purchaseStates.clear();
        owned.clear();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Makes a client even with no listener, where the library's build throws; a null listener
         * fails only when launchBillingFlow posts its result.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ready and answered OK at once, inside this call, while the library connects in the
     * background and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers inside the call rather than later; a product is found only when both its id and its
     * type match a test product.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = products.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /** The flow's outcome reaches the builder's PurchasesUpdatedListener later on the main thread, as the store's screen closes. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        int code;
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            Integer state = purchaseStates.get(details.getProductId());
            if (products.get(details.getProductId()) == null) code = BillingResponseCode.ITEM_UNAVAILABLE;
            else if (find(details.getProductId(), null) != null) code = BillingResponseCode.ITEM_ALREADY_OWNED;
            else if (state == null) code = BillingResponseCode.USER_CANCELED;
            else {
                code = BillingResponseCode.OK;
                bought = new ArrayList<>();
                bought.add(new Purchase(context.getPackageName(), details.getProductId(), details.getProductType(), state));
                owned.add(bought.get(0));
            }
        }
        final BillingResult result = new BillingResult(code);
        final List<Purchase> purchases = bought;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(result, purchases));
        // Always OK, even when the posted outcome is an error such as ITEM_UNAVAILABLE.
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Answers inside the call; only a PURCHASED owned purchase is consumed, and it then leaves the
     * owned list, so it can be bought again.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            Purchase purchase = find(null, params.purchaseToken);
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                owned.remove(purchase);
                code = BillingResponseCode.OK;
            }
        }
        responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            Purchase purchase = find(null, params.purchaseToken);
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(code));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        ArrayList<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.productType.equals(params.productType)) found.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    // An owned (not consumed) purchase by product id or by token.
    private static Purchase find(String productId, String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().get(0).equals(productId) || purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }
}
