/*
 * Single callback that receives an error code string and a message string.
 */
package vn.talvifen.library.callback;

public interface DzoClaimGiftCodeCallback {
	public void OnClaimGiftCode(String errorCode, String message);
}
