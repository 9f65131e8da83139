/*
 * Immutable holder of one purchase's four ids, set once in the constructor and only read
 * afterwards; XLPayPlugin logs it through toString and then hands it to the channel's pay plugin.
 */
package com.mitanix.sdk;

/**
 * One purchase as the game asks for it.
 */
public class PayParams {
    private final String productId;
    private final String goodId;
    private final String roleId;
    private final String orderID;

    public PayParams(String productId, String goodId, String roleId, String orderID) {
        this.productId = productId;
        this.goodId = goodId;
        this.roleId = roleId;
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getOrderID() {
        return orderID;
    }

    @Override
    public String toString() {
        // A null id prints as the word null, e.g. PayParams{productId=p1, goodId=null, roleId=r1,
        // orderID=o1}.
        return "PayParams{productId=" + productId + ", goodId=" + goodId + ", roleId=" + roleId + ", orderID=" + orderID + "}";
    }
}
