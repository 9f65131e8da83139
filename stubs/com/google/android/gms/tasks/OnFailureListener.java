// Stand-in for Google Play services' OnFailureListener (implemented by the project).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
