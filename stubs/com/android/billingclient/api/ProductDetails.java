// Stand-in for Google Play Billing's ProductDetails: a product that a test has listed in the stand-in store.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a product's id, type and price; toString() prints only these three as JSON, unlike the
 * library's own form.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String formattedPrice;

    ProductDetails(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    @Override
    public String toString() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("productId", productId);
        json.put("type", productType);
        json.put("price", formattedPrice);
        return new JSONObject(json).toString();
    }
}
