/*
 * Callbacks for init, login and logout success, plus debug log entries with an error flag.
 */
package vn.talvifen.library.callback;

public interface DzoInitCallback {
	
	public void OnInitSuccess();
	public void OnLoginSuccess();
	public void OnLogoutSuccess();
	public void OnDebugLog(boolean isError, String methodParent, String value);	
}
