/*
 * Hosts a full-screen WebView that opens the URL passed in the launching Intent and lets the page
 * and the SDK call each other: CallJavaScript pushes calls into the page, and the page calls
 * WebAppInterface through the object named "Android". MyWebViewClient checks each finished page
 * and, when its address equals one of DzoSDK's command URLs, closes the activity and starts the
 * matching SDK action, such as handing over the stored response, logging out, restarting or
 * resending pending receipts. RecieveResponse stores JSON sent by the page in response and
 * branches on its typeCheck field into gift code, Facebook and account binding flows, most of
 * which close the activity and post the follow-up work to the main thread after a short delay. The
 * static isActive flag is set in onCreate and onRestart and cleared in onStop, and CallJavaScript,
 * the page client callbacks and RecieveResponse all check it. onStop also resets state, webType,
 * response and currentUrl.
 */
package vn.talvifen.library;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import vn.talvifen.library.UI.DzoPopupCheckLikeFB;
import vn.talvifen.library.callback.DzoShareCallback;

/**
 * Expects the launching Intent to carry a "url" string extra and, optionally, a "webType" int
 * extra. Its fields are public and the live instance is static, reachable through GetInstance.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, so CallJavaScript and loadUrlFromIntent work only after onCreate has
     * run.
     */
    public WebView webView;
    public Button closeButton;

    /**
     * True from onCreate or onRestart until onStop. While false, page callbacks and bridge
     * responses are logged or dropped instead of acting.
     */
    public static boolean isActive;
    /**
     * Holds the instance most recently built by the constructor or passed through onCreate.
     */
    public static WebViewActivity instance;

    /**
     * Returns the stored instance and calls the constructor only when none is stored yet; the
     * constructor stores itself, so later calls return that same object.
     */
    public static WebViewActivity GetInstance() {
        if(instance == null) {
            instance = new WebViewActivity();
        }
        return instance;
    }
    public WebViewActivity() {
        instance = this;
    }

    public Dialog dialog;

    /**
     * Start is set by onPageStarted; Finished is set by onPageFinished and again by onStop.
     */
    public enum State {
        Start,
        Finished
    }
    public State state;
    /**
     * Read from the "webType" extra, or Unknown when the extra is absent and after onStop. Handed
     * to CallbackFromWebView together with response when the close URL is reached.
     */
    public DzoGlobalEnum.WebType webType;
    /**
     * Last non-empty string from RecieveResponse. Handled typeCheck cases, parse errors and onStop
     * reset it to empty; if it is still non-empty when a close URL finishes loading, it is
     * delivered to the SDK.
     */
    public String response;

    /**
     * IsMyRequestCode returns true only for the value 101.
     */
    public static final int RequestCode = 101;
    public static boolean IsMyRequestCode(int requestCode) {
        return requestCode == RequestCode;
    }
    /**
     * finish is followed later by onStop, which clears webType, response and currentUrl, so
     * callers that need those values copy them before calling Hide.
     */
    public void Hide() {
        finish();
    }
    /**
     * Static address of the page last requested here; set by loadUrlFromIntent and
     * shouldOverrideUrlLoading, emptied by onStop.
     */
    public static String currentUrl;

    /**
     * Has the View-parameter signature of a click handler. Through CallJavaScript it loads
     * javascript:try{test(true,1,'abc')}catch(error){console.error(error.message);}.
     */
    public void OnBtnTestClicked (View view) {
        CallJavaScript("test", true, 1, "abc");
    }

    /**
     * Builds a javascript: URL that calls the named page function with the arguments in order,
     * separated by commas. Each argument must be non-null, because toString is called on it.
     */
    public void CallJavaScript(String function, Object... args)
    {
        // Calls made after onStop are dropped silently.
        if(!isActive) return;

        StringBuilder call = new StringBuilder();
        call.append("javascript:try{").append(function).append("(");
        {
            String delim = "";
            for (Object arg : args) {
                call.append(delim);
                // Only String arguments get single quotes; other values are written as toString
                // gives them, so true stays true and 1 stays 1.
                if (arg instanceof String) call.append("'");
                // Backslashes are doubled before quotes are escaped; in the other order, the
                // backslash added for each quote would itself be doubled. For example, it's
                // becomes 'it\'s', and a\b becomes 'a\\b'.
                call.append(arg.toString().replace("\\", "\\\\").replace("'", "\\'"));
                if (arg instanceof String) call.append("'");
                delim = ",";
            }
        }
        // The try/catch wrapper sends an error, such as a missing page function, to the page
        // console instead of letting it escape the injected script.
        call.append(")").append("}catch(error){console.error(error.message);}");

        LogClass.d(DzoSDK.TAG, "[WebView] callJavaScript: call=" + call.toString());
        // Loading a javascript: URL runs the script in the page already shown, without navigating
        // away from it.
        webView.loadUrl(call.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever instance the constructor stored, so the static reference points to the
        // activity the system actually created.
        instance = this;
        // Set before the page loads, so the first page callbacks are not skipped.
        isActive = true;

        setContentView(R.layout.dzo_layout_webview);

        // Applies the same system UI flags that DzoSDK keeps, so this screen matches the host
        // app's full-screen mode.
        getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);

        webView = findViewById(R.id.webView_Content);

        // Scripting has to be on, and the bridge added, before any page loads; otherwise the page
        // never sees window.Android.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android"); // Thêm giao diện JavaScript
        // Installed before the first load, so the initial page also passes through the command-URL
        // and host checks.
        webView.setWebViewClient(new MyWebViewClient());

        webView.setWebChromeClient(new WebChromeClient());

        closeButton = findViewById(R.id.webView_ToolBar_BtnClose);
        // The close button label comes from the localized string table.
        closeButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since the back key is ignored, this button and the command URLs are the only
                // ways this screen closes itself.
                Hide();
            }
        });

        Intent intent = getIntent();
        // Runs last, after the WebView and its clients are fully set up.
        loadUrlFromIntent(intent);
    }
    @Override
    public void onStop() {
        super.onStop();

        // Clears the shared fields so a later launch, or a close URL reached after a restart,
        // starts with no stale response or type.
        isActive = false;
        state = State.Finished;
        webType = DzoGlobalEnum.WebType.Unknown;
        response = "";
        currentUrl = "";
        // Reapplies the SDK's UI flags to the activity underneath; any exception here, for example
        // when currentActivity is null, is ignored.
        try { DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags); } catch (Exception e) {}
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the flag is restored here; state, webType, response and currentUrl stay as onStop
        // left them.
        isActive = true;
    }

    public final void loadUrlFromIntent(Intent intent) {
        // Nothing is loaded unless the extras contain "url"; without it the WebView stays blank.
        if (intent != null
                && intent.getExtras() != null
                && intent.getExtras().containsKey("url")
        ) {
            currentUrl = intent.getExtras().getString("url");
            if(intent.getExtras().containsKey("webType")) {
                // The int extra is mapped through WebType.Parse; an absent key gives Unknown.
                webType = DzoGlobalEnum.WebType.Parse(intent.getExtras().getInt("webType"));
            } else {
                webType = DzoGlobalEnum.WebType.Unknown;
            }

            LogClass.d(DzoSDK.TAG, "[WebView] WebType: " + webType.toString() + " | URL: " + currentUrl);

            // The host of this starting URL is one of the two hosts that shouldOverrideUrlLoading
            // keeps inside the WebView.
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled.
    }

    /**
     * Page client that updates state, turns command URLs into SDK actions, keeps in-app navigation
     * on allowed hosts and refuses certificate errors.
     */
    public class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogClass.d(DzoSDK.TAG, "[WebView] onPageStarted: " + url);

            // After onStop, pages still loading are only logged and do not change state.
            if(!isActive) {
                LogClass.d(DzoSDK.TAG, "[WebView] Break!!!");
                return;
            }

            super.onPageStarted(view, url, favicon);
            state = State.Start;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            LogClass.d(DzoSDK.TAG, "[WebView] onPageFinished: " + url);

            if(!isActive) {
                LogClass.d(DzoSDK.TAG, "[WebView] Break!!!");
                return;
            }

            super.onPageFinished(view, url);
            state = State.Finished;

            url = url.toLowerCase();

            // Case: Close Webview
            if(url.equals(DzoSDK.GetInstance().GetUrlCloseDzoVi().toLowerCase())
                || url.equals(DzoSDK.GetInstance().GetUrlCloseUpdateProfile().toLowerCase())) {
                LogClass.d(DzoSDK.TAG, "[WebView] Get URL Close Webview!");

                if(!Utilities.IsEmpty(response)) {
                    LogClass.d(DzoSDK.TAG, "[WebView] Have response: " + response);

                    // The type and response are copied into locals before Hide, so the callback
                    // still gets them even after onStop has cleared the fields.
                    DzoGlobalEnum.WebType webViewWebType = webType;
                    String webViewResponse = response;

                    Hide();

                    DzoSDK.GetInstance().CallbackFromWebView(webViewWebType, webViewResponse);
                } else {
                    // Close Webview
                    Hide();
                }
            }
            else if(url.equals(DzoSDK.GetInstance().GetUrlForcedUserLogout().toLowerCase())) {
                LogClass.d(DzoSDK.TAG, "[WebView] Forced User Log Out!");
                Hide();
                // The screen closes first, and then the SDK logs the user out.
                DzoSDK.GetInstance().LogOut();
            }
            else if(url.equals(DzoSDK.GetInstance().GetUrlForcedUserRestart().toLowerCase())) {
                LogClass.d(DzoSDK.TAG, "[WebView] Forced User Restart!");
                Hide();
                // Data is cleared before the app restarts from DzoSDK.currentActivity.
                DzoSDK.GetInstance().ClearData();
                Utilities.RestartApp(DzoSDK.currentActivity);
            }
            else if(url.equals(DzoSDK.GetInstance().GetUrl_Request_FBShare_LinkInstallApp().toLowerCase())) {
                LogClass.d(DzoSDK.TAG, "[WebView] FB Share link Install App");
                Hide();

                // The share link comes from the SDK, not from the page. When it is empty, this
                // branch only closes the screen.
                final String shareLink = DzoSDK.GetInstance().GetUrl_FBShare_ReferCode_LinkInstallApp();

                if(!Utilities.IsEmpty(shareLink)) {

                    // Posted 100 ms later on the main looper, so the share starts after Hide has
                    // been issued rather than within the page callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FacebookAPI.GetInstance().ShareLink(shareLink, DzoSDK.GetInstance().GetFBShareHagTag(), new DzoShareCallback() {
                                    @Override
                                    public void callbackResult(Status status, int code, String msg) {
                                        if (status == Status.Success) {
                                            LogClass.d(DzoSDK.TAG, "[WebView] FB Share Link | msg: " + msg + " | code: " + code);
                                        } else if (status == Status.Cancel) {
                                            LogClass.d(DzoSDK.TAG, "[WebView] FB Share Link | msg: " + msg + " | code: " + code);
                                        } else {
                                            LogClass.e(DzoSDK.TAG, "[WebView] FB Share Link | msg: " + msg + " | code: " + code);
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, "[WebView] [Error] FB Share Referrer code: " + ex);
                            }
                        }
                    }, 100);
                }
            }
            else if(url.equals(DzoSDK.GetInstance().GetUrlRequestRepairIAP().toLowerCase())) {
                LogClass.d(DzoSDK.TAG, "[WebView] Request Repair IAP!");
                Hide();

                // Closes the screen and then asks the SDK to resend its pending purchase receipts.
                DzoSDK.GetInstance().ResendReceiptPending();
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogClass.d(DzoSDK.TAG, "[WebView] shouldOverrideUrlLoading: " + url);

            if(!isActive) {
                LogClass.d(DzoSDK.TAG, "[WebView] Break!!!");
                // Returning false while inactive lets the WebView load the address itself,
                // skipping the host check.
                return false;
            }

            // Addresses off the SDK's server and off the host of the page opened here leave for
            // the browser, so no outside page runs with the JavaScript bridge.
            String host = Uri.parse(url).getHost();
            if (host == null || !(host.equalsIgnoreCase(Uri.parse(DzoSDK.GetInstance().GetUrlCloseDzoVi()).getHost())
                    || host.equalsIgnoreCase(Uri.parse(getIntent().getStringExtra("url")).getHost()))) {
                try {
                    // If no installed app handles ACTION_VIEW for the address, the exception is
                    // logged and the link is dropped.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogClass.e(DzoSDK.TAG, "[WebView] No app opens: " + url);
                }
                // Returning true stops the WebView from loading the outside address itself.
                return true;
            }

            // Allowed addresses are loaded explicitly and recorded in currentUrl, and true is
            // returned so the WebView does not load them a second time.
            currentUrl = url;
            webView.loadUrl(currentUrl);
            return true;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            if(!isActive) {
                return;
            }

            // Pages with an invalid certificate are not loaded.
            handler.cancel();
        }
    }

    public class WebAppInterface {
        /**
         * The activity passed in from onCreate; ShowToast uses it.
         */
        public Context context;

        public WebAppInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void ReceiveString(String message) {
            LogClass.d(DzoSDK.TAG, "[WebView] ReceiveString: " + message);
        }

        @JavascriptInterface
        public void RecieveResponse(final String data) {
            if(Utilities.IsEmpty(data)) {
                return;
            }

            LogClass.d(DzoSDK.TAG, "[WebView] Recieve Response: " + data);

            if(!isActive) {
                LogClass.e(DzoSDK.TAG, "[WebView] Error: !isActive");
                return;
            }

            // Stored before parsing, so a response that is not handled below stays available for
            // the close URL to deliver.
            response = data;

            if(!Utilities.IsEmpty(data)) {

                // Begin call function into Activity
                int error_Line = 0;
                try {
                    if(!isActive)
                        return;

                    // Input that is not a JSON object throws here, while error_Line is still 0.
                    JsonObject jsonObject = JsonParser.parseString(data.toString()).getAsJsonObject();

                    // error_Line records how far parsing got before an exception: 1 while reading
                    // status, 2 while reading msg, 3 from typeCheck until serial is read, 4 after
                    // serial, and 6 after serverID.
                    error_Line = 1;
                    // The status and msg values are not kept; reading them only makes a missing or
                    // non-matching field throw.
                    jsonObject.get("status").getAsInt();

                    error_Line = 2;
                    jsonObject.get("msg").getAsString();
                    error_Line = 3;

                    int typeCheck = jsonObject.get("typeCheck").getAsInt();
                    if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.Others.GetValue()) {
                        // Others returns without clearing response, so the data is handed to
                        // CallbackFromWebView when the page later reaches a close URL.
                        return;
                    }
                    // Case: Lấy Gift Code để thực hiện "Claim Gift Code"
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.ClaimGiftCode.GetValue()) {
                        // Each handled case empties response first, so a later close URL just
                        // closes the screen instead of delivering this message again.
                        response = "";

                        DzoFeatureControl featureControl = DzoFeatureControl.GetInstance();
                        DzoGlobalEnum.TypeFeature featureType = DzoGlobalEnum.TypeFeature.ClaimGiftCodeFromWebView;
                        // Stops here, logging the version info, when the SDK's feature control
                        // reports this feature unavailable.
                        if(!featureControl.CheckIfAvailable(featureType)) {
                            LogClass.e(DzoSDK.TAG, "[WebView] >>> " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(featureType));
                            return;
                        }

                        String serial = jsonObject.get("serial").getAsString();
                        error_Line = 4;

                        // An empty serial ends the case without an error; response has already
                        // been cleared.
                        if(Utilities.IsEmpty(serial)) {
                            return;
                        }

                        final String serverGameID = jsonObject.get("serverID").getAsString();
                        error_Line = 6;
                        // The page sends the gift code in encrypted form as serial; it is
                        // decrypted with the SDK's key before being handed on.
                        final String giftCode = Encryptor.DecryptString(DzoSDK.GetInstance().GetSecrectKey(), serial);
                        if(DzoSDK.GetInstance().claimGiftCodeCallback != null) {

                            // Waits 100 ms on the main looper, then hops onto
                            // DzoSDK.currentActivity's UI thread to call the game's callback with
                            // the code and server ID.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DzoSDK.GetInstance().claimGiftCodeCallback.OnClaimGiftCode(giftCode, serverGameID);

                                        }
                                    });
                                }
                            }, 100);

                        } else {
                            // Without a registered callback, the decrypted code and server ID are
                            // only logged.
                            LogClass.e(DzoSDK.TAG, "[WebView] WebType: Client did not set claimGiftCodeCallback, pls set DzoSDK.GetInstance().claimGiftCodeCallback  | >>> Claim GiftCode: " + giftCode + " - serverGameID: " + serverGameID);
                        }
                    }
                    // Case: LinkToFBApp
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.LinkToFBApp.GetValue()) {
                        // Both fields are read before response is cleared; if either is missing,
                        // the catch block clears response instead.
                        int linkType = jsonObject.get("typeLinkToFBApp").getAsInt();
                        String fanpageID = jsonObject.get("pageID").getAsString();
                        response = "";
                        DzoSDK.GetInstance().LinkToFBApp(linkType, fanpageID);

                    }
                    // Case: GoToFBAppFanpage
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.FBApp_GoToFanpage.GetValue()) {
                        response = "";
                        DzoSDK.GetInstance().LinkToFBApp_Fanpage();

                    }
                    // Case: GoToFBAppGroup
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.FBApp_GoToGroup.GetValue()) {
                        response = "";
                        DzoSDK.GetInstance().LinkToFBApp_Group();

                    }
                    // Case: Lấy hình từ WebView để share qua FB
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.FBApp_SharePhoto.GetValue()) {
                        response = "";

                        // A missing urlPhoto throws; an empty one skips the share and leaves the
                        // screen open.
                        final String urlPhoto = jsonObject.get("urlPhoto").getAsString();

                        if(!Utilities.IsEmpty(urlPhoto)) {

                            LogClass.d(DzoSDK.TAG, "[WebView] FB Share Photo: " + urlPhoto);
                            // Closes the screen before the share starts 100 ms later.
                            Hide();

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DzoSDK.GetInstance().FBSharePhoto(urlPhoto, new DzoShareCallback() {
                                            @Override
                                            public void callbackResult(Status status, int code, String msg) {
                                                if (status == Status.Success) {
                                                    LogClass.d(DzoSDK.TAG, "[WebView] FB Share Photo | msg: " + msg + " | code: " + code);
                                                } else if (status == Status.Cancel) {
                                                    LogClass.d(DzoSDK.TAG, "[WebView]  FB Share Photo | msg: " + msg + " | code: " + code);
                                                } else {
                                                    LogClass.e(DzoSDK.TAG, "[WebView]  FB Share Photo | msg: " + msg + " | code: " + code);
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        LogClass.e(DzoSDK.TAG, "[WebView] [Error] FB Share Referrer code: " + ex);
                                    }
                                }
                            }, 100);
                        }
                    }
                    // Case: Lấy link share FB App
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.FBApp_ShareLinkInstallApp.GetValue()) {
                        response = "";

                        // The link is only checked for emptiness here, because
                        // FBShareLinkInstallApp takes no link argument.
                        String urlLink = DzoSDK.GetInstance().GetUrl_FBShare_ReferCode_LinkInstallApp();

                        if(!Utilities.IsEmpty(urlLink)) {

                            LogClass.d(DzoSDK.TAG, "[WebView] FB Share Referrer code: " + urlLink);
                            Hide();

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DzoSDK.GetInstance().FBShareLinkInstallApp(new DzoShareCallback() {
                                            @Override
                                            public void callbackResult(Status status, int code, String msg) {
                                                if (status == Status.Success) {
                                                    LogClass.d(DzoSDK.TAG, "[WebView] FB Share Referrer code | msg: " + msg + " | code: " + code);
                                                } else if (status == Status.Cancel) {
                                                    LogClass.d(DzoSDK.TAG, "[WebView] FB Share Referrer code | msg: " + msg + " | code: " + code);
                                                } else {
                                                    LogClass.e(DzoSDK.TAG, "[WebView] FB Share Referrer code | msg: " + msg + " | code: " + code);
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        LogClass.e(DzoSDK.TAG, "[WebView] [Error] FB Share Referrer code: " + ex);
                                    }
                                }
                            },100);
                        }
                    }
                    // Case: Check user đã like Fanpage FB của game hay chưa
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.FBApp_CheckIfLikeFanpage.GetValue()) {
                        response = "";
                        // Without the fb_user_likes permission, a localized toast is shown and
                        // nothing else happens.
                        if(!DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.fb_user_likes.toString())) {
                            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_AppHaveNoPermission) + " [fb_user_likes]", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DzoFeatureControl featureControl = DzoFeatureControl.GetInstance();
                        DzoGlobalEnum.TypeFeature featureType = DzoGlobalEnum.TypeFeature.CheckIfLikeFB;
                        if(!featureControl.CheckIfAvailable(featureType)) {
                            LogClass.e(DzoSDK.TAG, "[WebView] >>> " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(featureType));
                            return;
                        }
                        // The like check reports back through a callback, and the result is
                        // handled on DzoSDK.currentActivity's UI thread.
                        FacebookAPI.GetInstance().CheckIfLikeFanpage(new MyCallback<Boolean>() {
                            @Override
                            public void callResult(Boolean isLiked) {
                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the page is not liked, a popup is shown, and any
                                        // result from it opens the fanpage. When it is liked, the
                                        // SDK is told so with true.
                                        if(!isLiked) {
                                            DzoPopupCheckLikeFB.GetInstance().Show(new MyCallback<Boolean>() {
                                                @Override
                                                public void callResult(Boolean param) {
                                                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DzoSDK.GetInstance().LinkToFBApp_Fanpage();
                                                        }
                                                    });
                                                }
                                            });
                                            return;
                                        }

                                        DzoSDK.GetInstance().FBApp_CheckIfLikeFanpage(true);
                                    }
                                });
                            }
                        });
                    }
                    // Case: BindID
                    else if(typeCheck == DzoGlobalEnum.TypeCheckResponseWebview.BindID.GetValue()) {

                        response = "";

                        // Account binding is skipped entirely for the Dzo build target.
                        if(DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.Dzo) {
                            return;
                        }

                        // acctype is mapped through TypeLogin.Parse. FB, Google and Apple each
                        // start a binding flow; any other type is ignored, and the screen stays
                        // open.
                        int typeLogin = jsonObject.get("acctype").getAsInt();
                        switch(DzoGlobalEnum.TypeLogin.Parse(typeLogin)) {

                            case FB:

                                // Both delays count from this same moment: the loading dialog
                                // appears at 500 ms and is hidden at 2000 ms, so it shows for
                                // about 1.5 s before the token request starts.
                                Hide();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.GetInstance().Show();
                                    }
                                },500);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.GetInstance().Hide();
                                        FacebookAPI.GetInstance().GetTokenForBindingID(new MyCallback<FacebookAPI.Profile>() {
                                            @Override
                                            public void callResult(final FacebookAPI.Profile profile) {
                                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Binding runs only when a profile came back with a
                                                        // non-empty token; otherwise nothing happens.
                                                        if(profile != null
                                                                && !Utilities.IsEmpty(profile.token)
                                                        ) {
                                                            // Call Binding API
                                                            DzoSDK.GetInstance().BindID_Facebook(profile.token);
                                                        }

                                                    }
                                                });
                                            }
                                        });
                                    }
                                },2000);

                                break;
                            // Same timing as the FB case, but with a Google sign-in account.
                            case Google:

                                Hide();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.GetInstance().Show();
                                    }
                                },500);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.GetInstance().Hide();
                                        GoogleSignInAPI.GetInstance().GetTokenForBindingID(new MyCallback<GoogleSignInAccount>() {
                                            @Override
                                            public void callResult(final GoogleSignInAccount account) {

                                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // A null account means no binding; otherwise the
                                                        // account's ID token and email are sent.
                                                        if(account != null) {
                                                            // Call Binding API
                                                            DzoSDK.GetInstance().BindID_Google(account.getIdToken(), account.getEmail());
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                },2000);

                                break;
                            // Same timing as the FB case, with the Apple sign-in helper.
                            case Apple:

                                Hide();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.GetInstance().Show();
                                    }
                                },500);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.GetInstance().Hide();
                                        AppleSignInAPI.GetInstance().GetTokenForBindingID(new MyCallback<AppleSignInAPI.AppleSignInAccount>() {
                                            @Override
                                            public void callResult(final AppleSignInAPI.AppleSignInAccount account) {

                                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // A null account means no binding; otherwise the
                                                        // account's token and email are sent.
                                                        if(account != null) {
                                                            // Call Binding API
                                                            DzoSDK.GetInstance().BindID_Apple(account.token, account.email);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                },2000);

                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Logs the step reached, then empties response so a half-parsed message is
                    // never delivered at the close URL.
                    LogClass.e(DzoSDK.TAG, "[WebView] Parse Lỗi [" + error_Line + "]: " + e);
                    response = "";
                }

                // End call function into Activity
            }
        }

        @JavascriptInterface
        public void ShowToast(final String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
