/*
 * Callback that delivers one Result object. Its public fields carry a message, a Status, resend
 * data, order and transaction identifiers, an amount with its currency, and an error code.
 */
package vn.talvifen.library.IAP.calbback;

import vn.talvifen.library.IAP.IAPPaymentResend;

public interface DzoIAPPurchaseCallback {
    void callbackOnResult(Result result);

    class Result {
        public String msg;
        public Status status;
        public IAPPaymentResend paymentResendData;
        public String dzoOrderId;
        public String sku;
        public String transactionID;
        public String lastHashID;
        public String money;
        public String currency;
        public int errorCode;

        /**
         * Each constant holds a distinct integer, so Parse can match at most one of them.
         */
        public enum Status {
            Success(0),
            ErrorProcessToServer(-999),
            Success_Payment_OtherAccount(200),
            ErrorProcessToStore(-100),
            CheckLogicError(-99),
            User_Canceled(-98);

            public final int value;

            Status(int value) {
                this.value = value;
            }

            /**
             * Linear search over values(). A code that matches no constant, such as 1, returns
             * CheckLogicError rather than null or an exception.
             */
            public static Status Parse(int code) {
                Status[] listStatus = Status.values();
                for (Status item : listStatus) {
                    if (item.value == code) {
                        return item;
                    }
                }
                return CheckLogicError;
            }

            public int GetValue() {
                return value;
            }
        }
    }
}
