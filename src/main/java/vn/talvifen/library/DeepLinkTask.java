/*
 * Starts deep-link lookups from up to two sources, each only if the SDK enables it: an AppsFlyer
 * deep-link subscription, and a Firebase Dynamic Links query on the current activity's intent.
 * Each source has its own try block, so a failure in one is logged and the other still runs.
 * Results arrive later through listeners, which pass links on through referer callbacks.
 */
package vn.talvifen.library;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

class DeepLinkTask implements Runnable {
    public final DzoSDK sdk;
    public DeepLinkTask(DzoSDK _prt) { sdk = _prt; }
    @Override
    public void run() {
        // [APPSFLYER]
        try {
            if(DzoSDK.isAppsFlyerEnabled(sdk)) {
                // Subscribe for Deep Linking
                AppsFlyerRefererCallback cb = new AppsFlyerRefererCallback(this);
                DeepLinkListener listener = new AppsFlyerDeepLinkListener(this, cb);
                AppsFlyerLib.getInstance().subscribeForDeepLink(listener);
            }
        }catch (Exception ex) {
            LogClass.e(DzoSDK.TAG, "[AppsFlyerLib] GetDeepLinks error: " + ex);
        }



        // [FIREBASE]
        try {
            if(DzoSDK.isFirebaseEnabled(sdk)) {
                FirebaseRefererCallback cb = new FirebaseRefererCallback(this);
                // Reads the intent of DzoSDK.currentActivity; if that is null, this throws and the
                // error is only logged.
                FirebaseDynamicLinks.getInstance().getDynamicLink(DzoSDK.currentActivity.getIntent())
                        .addOnSuccessListener(DzoSDK.currentActivity, new FirebaseDynamicLinkSuccessListener(this, cb))
                        .addOnFailureListener(DzoSDK.currentActivity, new FirebaseDynamicLinkFailureListener(this));
            }
        } catch (Exception ex) {
            LogClass.e(DzoSDK.TAG, "[Firebase] GetDeepLinks error: " + ex);
        }
    }
}
