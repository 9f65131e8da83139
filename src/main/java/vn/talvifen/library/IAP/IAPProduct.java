/*
 * Plain holder that pairs a product id and name with a DzoGlobalEnum product type. The constructor
 * assigns all three fields unchanged.
 */
package vn.talvifen.library.IAP;

import vn.talvifen.library.DzoGlobalEnum;

public class IAPProduct {
    public String productId;
    public String productName;
    public DzoGlobalEnum.ProductType productType;

    public IAPProduct(String productId, String productName, DzoGlobalEnum.ProductType productType) {
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
    }
}
