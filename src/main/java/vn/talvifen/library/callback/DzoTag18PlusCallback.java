/*
 * Interface with paired show and hide callbacks that take no arguments.
 */
package vn.talvifen.library.callback;

public interface DzoTag18PlusCallback {
	
	public void OnShow();
	public void OnHide();
}
