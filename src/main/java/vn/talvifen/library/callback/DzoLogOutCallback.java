/*
 * Callbacks for logout success, or for an error id with a message.
 */
package vn.talvifen.library.callback;

public interface DzoLogOutCallback {
	public void callbackOnSuccess();
	public void callbackOnError(int ID, String msg);
	
}
