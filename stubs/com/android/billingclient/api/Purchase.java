// Stand-in for Google Play Billing's Purchase: one purchase made through the stand-in store, signed with a test key.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Models one purchase with random UUID order id and token, and rebuilds its JSON from these fields
 * on each call, where the library parses the JSON that Play returned.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private static KeyPair keys;

    /** Test-only: the Base64 X.509 RSA public key that verifies getSignature() over getOriginalJson(). */
    public static String getTestPublicKey() {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static synchronized KeyPair keys() {
        try {
            if (keys == null) keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            return keys;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private final String packageName;
    private final String productId;
    final String productType;
    private final int purchaseState;
    private final String orderId = "GPA." + UUID.randomUUID();
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String packageName, String productId, String productType, int purchaseState) {
        this.packageName = packageName;
        this.productId = productId;
        this.productType = productType;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", orderId);
        json.put("packageName", packageName);
        json.put("productId", productId);
        json.put("purchaseTime", purchaseTime);
        json.put("purchaseState", purchaseState);
        json.put("purchaseToken", purchaseToken);
        json.put("acknowledged", acknowledged);
        return new JSONObject(json).toString();
    }

    /**
     * Signs afresh on each call with a key pair made once per process, so the signature verifies
     * only with getTestPublicKey(); the library returns the signature Play sent.
     */
    public String getSignature() {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keys().getPrivate());
            signature.update(getOriginalJson().getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
