package vn.talvifen.library;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

class DzoSDK$8 implements Runnable {
    public final DzoSDK sdk;
    public DzoSDK$8(DzoSDK _prt) { sdk = _prt; }
    @Override
    public void run() {
        // [APPSFLYER]
        try {
            if(DzoSDK.isIconVisible(sdk)) {
                // Subscribe for Deep Linking
                DzoSDK$8$1 cb = new DzoSDK$8$1(this);
                DeepLinkListener listener = new DzoSDK$8$2(this, cb);
                AppsFlyerLib.getInstance().subscribeForDeepLink(listener);
            }
        }catch (Exception ex) {
            LogClass.e(DzoSDK.TAG, "[AppsFlyerLib] GetDeepLinks error: " + ex);
        }



        // [FIREBASE]
        try {
            if(DzoSDK.isGoogleSignedIn(sdk)) {
                DzoSDK$8$3 cb = new DzoSDK$8$3(this);
                FirebaseDynamicLinks.getInstance().getDynamicLink(DzoSDK.currentActivity.getIntent())
                        .addOnSuccessListener(DzoSDK.currentActivity, new DzoSDK$8$5(this, cb))
                        .addOnFailureListener(DzoSDK.currentActivity, new DzoSDK$8$4(this));
            }
        } catch (Exception ex) {
            LogClass.e(DzoSDK.TAG, "[Firebase] GetDeepLinks error: " + ex);
        }
    }
}
