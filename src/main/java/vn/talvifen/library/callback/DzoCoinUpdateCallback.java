/*
 * Single callback that reports a coin count as a long value.
 */
package vn.talvifen.library.callback;

public interface DzoCoinUpdateCallback {
	
    void callbackResult(long coins);
}
