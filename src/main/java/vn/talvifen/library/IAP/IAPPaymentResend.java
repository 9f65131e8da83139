/*
 * Plain data holder whose constructor copies six strings into public fields as given, without
 * checks. A purchase callback's Result carries it in paymentResendData.
 */
package vn.talvifen.library.IAP;

public class IAPPaymentResend {
    public String dzoOrderId;
    public String sku;
    public String itemID;
    public String roleID;

    public String gameTransaction;
    public String jsonStringPayment;

    public IAPPaymentResend(String dzoOrderId, String sku, String itemID, String roleID, String gameTransaction, String jsonStringPayment) {
        this.dzoOrderId = dzoOrderId;
        this.sku = sku;
        this.itemID = itemID;
        this.roleID = roleID;
        this.gameTransaction = gameTransaction;
        this.jsonStringPayment = jsonStringPayment;
    }
}
