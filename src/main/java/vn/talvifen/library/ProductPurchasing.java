package vn.talvifen.library;

import com.android.billingclient.api.ProductDetails;

public class ProductPurchasing {
    public String dzoOrderId;                                      //mã order Id do Dzo tạo
    public ProductDetails skuDetail;                                       //object sku item mua từ google play
    public String sku;                                             //sku mã item product
    public String itemID;                                          //itemID trong game (productcode)
    public String roleID;                                          //charID của người chơi
    public String gameTransaction;                                 //mã order do gameClient tạo
    public String productType; //sub hay Inapp
    public String serverGameID;

    public ProductPurchasing(String dzoOrderId, ProductDetails skuDetail, String itemID, String roleID, String gameTransaction, String serverGameID) {
        this.skuDetail      = skuDetail;
        this.dzoOrderId     = dzoOrderId;
        this.sku            = skuDetail.getProductId();
        this.productType    = this.skuDetail.getProductType();
        this.itemID         = itemID;
        this.roleID         = roleID;
        this.gameTransaction = gameTransaction;
        this.serverGameID   = serverGameID;
    }

    public ProductPurchasing(String dzoOrderId, String sku, String itemID, String roleID, String gameTransaction, String productType, String serverGameID) {
        this.skuDetail  = null;
        this.dzoOrderId = dzoOrderId;
        this.sku        = sku;
        this.productType = productType;
        this.itemID     = itemID;
        this.roleID     = roleID;
        this.gameTransaction = gameTransaction;
        this.serverGameID   = serverGameID;
    }
}
