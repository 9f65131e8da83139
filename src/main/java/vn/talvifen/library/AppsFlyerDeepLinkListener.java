/*
 * AppsFlyer deep-link listener: on a found link it stores the link's value as the SDK's pending
 * bind id and, when that stored value is not empty, posts AppsFlyerDeepLinkReport to the current
 * activity's UI thread so the callback receives it there. Not-found and error results are only
 * logged.
 */
package vn.talvifen.library;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

// [APPSFLYER]
class AppsFlyerDeepLinkListener implements DeepLinkListener {
    /**
     * parent supplies the sdk used by the bind-id calls; callback is read by
     * AppsFlyerDeepLinkReport.
     */
    public final DeepLinkTask parent;
    public final MyCallback callback;
    public AppsFlyerDeepLinkListener(DeepLinkTask _prt, MyCallback _callback) {parent = _prt; callback=_callback;}

    @Override
    public void onDeepLinking(DeepLinkResult deepLinkResult) {

        final DeepLinkResult.Status status = deepLinkResult.getStatus();
        if(status == DeepLinkResult.Status.FOUND) {
            LogClass.d(DzoSDK.TAG, "[AppsFlyerLib] Deep link found");
            DeepLink deepLinkObj = deepLinkResult.getDeepLink();
            String deeplinkValue;
            try {
                LogClass.d(DzoSDK.TAG, "[AppsFlyerLib] The DeepLink data is: " + deepLinkObj.toString());
                deeplinkValue = deepLinkObj.getDeepLinkValue();

                // set to pending bind id
                DzoSDK.setPendingBindId(parent.sdk, deeplinkValue);
                // The id is read back from the SDK rather than taken from deeplinkValue, and that
                // read value is what gets checked and reported.
                LogClass.d(DzoSDK.TAG, "[AppsFlyerLib] The DeepLink is: " + DzoSDK.getPendingBindIdField(parent.sdk));

                if(!Utilities.IsEmpty(DzoSDK.getPendingBindIdField(parent.sdk))) {
                    DzoSDK.currentActivity.runOnUiThread(new AppsFlyerDeepLinkReport(this));
                }
            } catch (Exception exNull) {
                // Any exception in the block, such as a null deep link object, logs and returns,
                // so the deferred or direct line is skipped.
                LogClass.d(DzoSDK.TAG, "[AppsFlyerLib] DeepLink data came back null");
                return;
            }
            // log whether the deep link was deferred or direct
            if (deepLinkObj.isDeferred()) {
                LogClass.d(DzoSDK.TAG, "[AppsFlyerLib] This is a deferred deep link");
            } else {
                LogClass.d(DzoSDK.TAG, "[AppsFlyerLib] This is a direct deep link");
            }

        }
        else if(status == DeepLinkResult.Status.NOT_FOUND) {
            LogClass.d(DzoSDK.TAG,"[AppsFlyerLib] Deep link not found");
        }
        else {
            // an error occurred while trying to get the deep link data
            DeepLinkResult.Error deepLinkError = deepLinkResult.getError();
            // Reached for any status other than FOUND and NOT_FOUND.
            LogClass.d(DzoSDK.TAG, "[AppsFlyerLib] There was an error getting Deep Link data: " + deepLinkError.toString());
        }
    }
}
