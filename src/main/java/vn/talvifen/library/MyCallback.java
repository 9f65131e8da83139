/*
 * Callback base with two no-op hooks; subclasses override the one needed.
 */
package vn.talvifen.library;

public abstract class MyCallback<RESULT> {
    public void callResult() {}

    public void callResult(RESULT result) {}
}
