/*
 * Logs a failed Firebase dynamic-link lookup as an error; nothing else happens, so no referer is
 * sent on this path.
 */
package vn.talvifen.library;

import com.google.android.gms.tasks.OnFailureListener;

// [FIREBASE]
class FirebaseDynamicLinkFailureListener implements OnFailureListener {
    public final DeepLinkTask parent;
    public FirebaseDynamicLinkFailureListener(DeepLinkTask _prt) {parent = _prt;}
    @Override
    public void onFailure(Exception e) {
        LogClass.e(DzoSDK.TAG, "getDynamicLink onFailure : "+ e);
    }
}
