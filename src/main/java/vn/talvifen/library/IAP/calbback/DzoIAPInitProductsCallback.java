/*
 * Single-method callback that reports a boolean status with an integer code.
 */
package vn.talvifen.library.IAP.calbback;

public interface DzoIAPInitProductsCallback {
    void callbackOnResult(boolean status, int code);
}
