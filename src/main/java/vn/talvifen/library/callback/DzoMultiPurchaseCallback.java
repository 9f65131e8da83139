package vn.talvifen.library.callback;

import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.IAP.IAPPaymentResend;

/**
 * Callback kết quả nạp tiền
 */
public interface DzoMultiPurchaseCallback {

	/**
	 * Data kết quả trả về
	 */
	public class Result {
		/*
		 *  Success: Nạp tiền thành công
		 *  ProcessToServerError: Lỗi, không thể kết nối đến server (offline)
		 *  Failed: Lỗi, không xử lý được (do kết nối, do server trả về..)
		 *  CheckLogicError: Lỗi, do check logic input từ game -> không có server tham gia
		 *  IAP_ProcessToStoreError: Lỗi, do quá trình xử lý nạp qua cửa hàng GooglePlay/ AppStore (chỉ có đối với In App Purchase - IAP)
		 *  IAP_Success_Payment_OtherAccount: Lỗi, do user thanh toán bằng tài khoản cũ (chỉ có đối với In App Purchase - (IAP)
		 *  IAP_User_Canceled: Lỗi, do user hủy nạp (chỉ có đối với In App Purchase - IAP)
		 */
		public enum Status {
			/**
			 * Parse matches these numbers exactly and returns the first match, so a duplicate code
			 * would hide the later status.
			 */
			Success(0), ProcessToServerError(-999), CheckLogicError(-997), Failed(-996), IAP_ProcessToStoreError(-99), IAP_Success_Payment_OtherAccount(-98), IAP_User_Canceled(-97);

			public final int statusCode;

			Status(int value) {
				statusCode = value;
			}

			public static Status Parse(int i) {
				for (Status s : Status.values()) {
					if (s.statusCode == i) {
						return s;
					}
				}
				// An unlisted code becomes CheckLogicError (-997), so it looks like a local
				// input-check failure with no server involved.
				return CheckLogicError;
			}

			public int GetValue() {
				return statusCode;
			}
		}

		public Status status;
		/**
		 * Set separately from status, so nothing here keeps it equal to status.statusCode.
		 */
		public int errorCode;
		public DzoGlobalEnum.TypeMultiPurchase typeMultiPurchase;
		public String transactionID; // transaction nhà phát triển gửi lên
		public String roleID;
		/**
		 * Amount is kept as a String, so callers must parse it themselves.
		 */
		public String money;
		public String itemID;
		public String gameTransaction;
		// Trả về khi nạp tiền IAP
		public String dzoOrderId;
		public String lastHashID;
		public String sku;
		public IAPPaymentResend paymentResendData; // trả về khi có transaction bị timeout, chờ gửi lại
		public String msg;


	}

	public void callbackOnResult(Result result);
}
