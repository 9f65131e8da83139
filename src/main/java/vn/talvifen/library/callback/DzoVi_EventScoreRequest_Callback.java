/*
 * Single callback returning an error code, message, point value, end tick, server details and
 * level.
 */
package vn.talvifen.library.callback;

public interface DzoVi_EventScoreRequest_Callback {
	public void callbackResult(int errorCode, String msg, float eventVipPoint, long endScoreTimeTick,
			String servername, String serverID, String level);
}
