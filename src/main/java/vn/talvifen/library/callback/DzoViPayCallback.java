/*
 * Single callback with a result code, message, card code, card serial and order id.
 */
package vn.talvifen.library.callback;

public interface DzoViPayCallback {
    public void callbackResult(int code, String msg, String mCardCode, String mCardSerial, String orderId);
}
