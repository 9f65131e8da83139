/*
 * Declares one success callback with no arguments, for implementers to supply.
 */
package vn.talvifen.library.callback;

public interface DzoBaseCallback {
	public void OnSuccess();
}
