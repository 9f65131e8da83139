/*
 * Interface with a show callback carrying message text and a hide callback.
 */
package vn.talvifen.library.callback;

public interface DzoBroadcastCallback {
	
	public void OnShow(String message);
	public void OnHide();

}
