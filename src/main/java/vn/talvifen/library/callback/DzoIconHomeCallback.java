/*
 * Callbacks for a notification count update, plus separate show and hide signals.
 */
package vn.talvifen.library.callback;

public interface DzoIconHomeCallback {
	
	public void OnUpdateCountNotification(int notificationCount);
	public void OnShow();
	public void OnHide();

}
