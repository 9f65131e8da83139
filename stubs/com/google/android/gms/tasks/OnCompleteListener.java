// Stand-in for Google Play services' OnCompleteListener (implemented by the project).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
