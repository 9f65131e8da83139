/*
 * Shows a full-screen popup that cannot be cancelled while it checks whether the user likes a
 * Facebook fanpage, using one of two layouts depending on the SDK build target. Show builds the
 * dialog, reports through its callback, then starts two background threads. One thread calls
 * FacebookAPI.CheckIfLikeFanpage every 3 seconds and, on a true result, hides the popup and raises
 * DzoSDK.FBApp_CheckIfLikeFanpage(true). The other thread cycles trailing dots on the checking
 * text. Both threads loop on the fanpageChecking and dotAnimating flags and their own thread
 * fields, and Hide clears these flags on the UI thread so the loops stop.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.FacebookAPI;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.MyCallback;
import vn.talvifen.library.R;

public class DzoPopupCheckLikeFB {

    // region Singleton
    public static DzoPopupCheckLikeFB instance = null;

    /**
     * Lazily creates the single shared popup holder; the dialog, views and thread state live on
     * this one object across shows.
     */
    public static DzoPopupCheckLikeFB GetInstance()
    {
        if (instance == null) {
            instance = new DzoPopupCheckLikeFB();
        }
        return instance;
    }

    /**
     * Returns the holder without creating it; the polling thread uses this to stop once no holder
     * exists.
     */
    public static DzoPopupCheckLikeFB peekInstance()
    {
        return instance;
    }

    // endregion

    //region Member Variables

    public Dialog dialog;
    public View contentView;
    public AnimationDrawable loadingAnimation;
    public Button closeButton;
    public TextView checkingText;
    /**
     * Number of dots the next tick writes, cycling 0 to 3.
     */
    public int dotCount;
    /**
     * True while a dot thread should keep running; Hide sets it false, and startDotAnimation will
     * not start a second thread while it is true.
     */
    public boolean dotAnimating;
    public Thread dotThread;
    public String checkingMessage;
    /**
     * True while the fanpage polling thread should continue; set just before that thread starts
     * and cleared by Hide or by the thread itself when it ends.
     */
    public boolean fanpageChecking;
    public Thread fanpageThread;

    // endregion


    public void Show(MyCallback<Boolean> callback)
    {
        // Without an activity no dialog can be built, so the callback gets false and nothing
        // starts.
        if (DzoSDK.currentActivity == null)
        {
            if (callback != null) {
                callback.callResult(false);
            }

            return;
        }

        try
        {
            // An earlier dialog is dismissed first, and its flags are cleared so its threads exit
            // once they see the newer thread fields.
            if (dialog != null)
            {
                // Already showing --> dismiss
                this.Hide();
            }

            // Inflate view
            DzoGlobalEnum.BuildTarget buildTarget = DzoSDK.GetInstance().GetBuildTarget();

            dialog = new Dialog(DzoSDK.currentActivity);

            if (buildTarget == DzoGlobalEnum.BuildTarget.Dzo)
            {
                // Show popup Style 1
                dialog.setContentView(R.layout.dzo_layout_checking_likefb_style_01);
            }
            else
            {
                // Show popup
                dialog.setContentView(R.layout.dzo_layout_checking_likefb);
            }

            // A transparent window background leaves only the layout's own drawing visible over
            // the full-screen window.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The back key cannot dismiss it, so only the close button, a successful check or Hide
            // closes it.
            dialog.setCancelable(false);

            // Let's enable immersive mode for popup
            dialog.getWindow().getDecorView().setSystemUiVisibility( DzoSDK.ui_flags);

            checkingMessage = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtChecking);

            // Let's get reference of all view on layout
            if (buildTarget == DzoGlobalEnum.BuildTarget.Dzo) // Style 01
            {
                // ProcessBar animation
                ImageView loadingView = dialog.findViewById(R.id.CheckingLikeFBView_Style_01_ProcessBar);
                loadingView.setImageResource(R.drawable.anim_loading_style_01);
                // The cast needs the loading drawable to be an animation list; any other type
                // throws, which goes to the catch below and reports false.
                loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                // Close Button
                closeButton = dialog.findViewById(R.id.CheckingLikeFBView_Style_01_BtnClose);
                closeButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose));
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCloseClicked();
                    }
                });
                // Checking message with animation dot
                checkingText = dialog.findViewById(R.id.CheckingLikeFBView_Style_01_TxtChecking);
                // Initial text shows three dots; the dot thread then rewrites it starting from
                // zero dots.
                checkingText.setText(this.checkingMessage + " ...");
            }
            else
            {
                // ProcessBar animation
                ImageView loadingView = dialog.findViewById(R.id.CheckingLikeFBView_ProcessBar);
                loadingView.setImageResource(R.drawable.anim_loading);
                loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                // Close Button
                closeButton = dialog.findViewById(R.id.CheckingLikeFBView_BtnClose);
                closeButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose));
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCloseClicked();
                    }
                });
                // Checking message with animation dot
                checkingText = dialog.findViewById(R.id.CheckingLikeFBView_TxtChecking);
                checkingText.setText(this.checkingMessage + " ...");
            }

            // Show popup
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The animation is started only after show so the frames run on a visible view.
            dialog.show();
            loadingAnimation.start();

            if (callback != null)
            {
                // True means the popup is on screen, not that the page is liked; the like result
                // arrives later through FBApp_CheckIfLikeFanpage.
                callback.callResult(true);
            }

            // Let's start a thread for fanpage checking
            startFanpageCheck();

            // Let's start a thread for dot animation
            startDotAnimation();
        } catch (Exception e) {
            // Any failure while building the popup is logged, reported as false, and followed by a
            // Hide to clear a half-built dialog.
            LogClass.e(DzoSDK.TAG, "[DzoPopupCheckLikeFB] Show Error [0] : " + e.getMessage());

            if (callback != null) {
                callback.callResult(false);
            }

            // Let's try to hide in case UI show success but have exception later
            Hide();
        }
    }

    public void Hide() {
        // Reads the activity once so the null check and the runOnUiThread call use the same value.
        Activity currentActivity = DzoSDK.currentActivity;

        if (currentActivity == null) {
            return;
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing the flags first lets both background loops stop at their next check
                    // even if dismissing fails below.
                    fanpageChecking = false;
                    dotAnimating = false;

                    if (loadingAnimation != null) {
                        try {
                            // Failures while stopping or dismissing are swallowed so the
                            // references are still cleared.
                            loadingAnimation.stop();
                        } catch (Exception e) {
                        }
                    }

                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Let's assign them to null for safe
                    loadingAnimation = null;
                    // Null fields let a later Show skip the dismiss path and let this method run
                    // again with no effect.
                    dialog = null;

                    // Let's set immersive mode ON by our self
                    DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility( DzoSDK.ui_flags);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Hides the popup and stops polling, then runs one last check; only a true result is reported,
     * and a false or missing one is ignored.
     */
    public void onCloseClicked() {
        Activity currentActivity = DzoSDK.currentActivity;

        if (currentActivity == null) {
            return;
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Let's trying to hide popup
                    Hide();

                    // Let's execute FacebookAPI.CheckIfLikeFanPage to check again (to make sure)
                    FacebookAPI.GetInstance().CheckIfLikeFanpage(new MyCallback<Boolean>() {
                        @Override
                        public void callResult(Boolean callbackValue) {
                            // A false result adds no event, because Hide has already stopped
                            // polling.
                            if (callbackValue) {
                                // Let's send Checking Like Fanpage Success event
                                DzoSDK.GetInstance().FBApp_CheckIfLikeFanpage(true);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    public final void startDotAnimation() {
        if (dotThread != null && dotThread.isAlive() && dotAnimating) {
            // Already running, exit immediately
            return;
        }

        // Returns whenever dotAnimating is still true, whatever the thread's state, so one dot
        // thread runs per show.
        if (dotAnimating) {
            // Already running, exit immediately
            return;
        }

        dotThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // dotCount is shared, so a new thread restarts the cycle at zero dots.
                try {
                    // Reset dotCount
                    dotCount = 0;

                    // Let's keep dot animation running
                    while (dotAnimating && dotThread == Thread.currentThread() && checkingText != null) {
                        try {
                            // Ticks every 500 ms; an interrupted sleep is ignored and the loop
                            // goes on.
                            Thread.sleep(500);
                        } catch (Exception eThread) {
                        }

                        // Checked again after the sleep because Hide or a newer thread may have
                        // taken over while this one slept.
                        if (!dotAnimating || dotThread != Thread.currentThread()) {
                            // Stop animation
                            break;
                        }

                        // Let's call update text in UI thread
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds the suffix from dotCount: with dotCount 2 the text
                                // becomes the message plus " ..", then the count rises to 3; after
                                // 3 it returns to 0, giving the cycle 0,1,2,3,0.
                                String dotString = "";

                                for (int i = 0; i < dotCount; i++) {
                                    dotString = dotString + ".";
                                }

                                // Change content for checking text
                                checkingText.setText(checkingMessage + " " + dotString);

                                // Increase dot count
                                dotCount++;

                                if (dotCount > 3) {
                                    dotCount = 0;
                                }
                            }
                        });
                    }

                    // Only the thread still recorded as current clears the shared state, so an
                    // older thread ending late does not stop a newer one.
                    if (dotThread == Thread.currentThread()) {
                        dotAnimating = false;
                        dotThread = null;
                    }
                } catch (Exception e) {
                }
            }
        });

        dotAnimating = true;
        dotThread.start();
    }

    /**
     * Starts one polling thread per show; a thread left over from an earlier show, still alive but
     * with its flag cleared, is replaced, and it exits when it sees that it is no longer
     * fanpageThread.
     */
    public final void startFanpageCheck() {
        // NULL check for current activity
        if (DzoSDK.currentActivity == null) {
            return;
        }

        // Check if thread already run then exit
        if (fanpageThread != null && fanpageThread.isAlive() && fanpageChecking) {
            // Already running, exit immediately
            return;
        }

        fanpageThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Let's call CheckIfLikeFanpage every 3 seconds
                    while (true) {
                        // Let's sleep for 3 seconds
                        Thread.sleep(3000);

                        // Break if fanpageChecking is not started
                        if (!fanpageChecking || peekInstance() == null || fanpageThread != Thread.currentThread()) {
                            // Let's exit because no more need to check
                            break;
                        }

                        // Let's do Checking fanpage (Check API in FacebookAPI API)
                        final boolean[] waitCallback = {false};
                        // One-element arrays let the anonymous callback, which can only capture
                        // final locals, hand back to this thread whether it was called and what it
                        // answered.
                        final boolean[] resultCallback = {false};

                        // The request is asynchronous; this thread waits for it below instead of
                        // blocking inside the call.
                        FacebookAPI.GetInstance().CheckIfLikeFanpage(new MyCallback<Boolean>() {
                            @Override
                            public void callResult(Boolean callbackValue) {
                                waitCallback[0] = true;

                                if (callbackValue) {
                                    resultCallback[0] = true;
                                }
                            }
                        });

                        // Poll every 100 ms until the callback has been called
                        do {
                            // Checks at least once every 100 ms until the callback arrives, and
                            // stops waiting early if the popup is hidden.
                            Thread.sleep(100);
                        }
                        while (fanpageChecking && peekInstance() != null && !waitCallback[0]);

                        // Check!
                        if (!fanpageChecking || peekInstance() == null || fanpageThread != Thread.currentThread()) {
                            // Already dismissed, let's break
                            break;
                        }

                        // On a liked page the popup closes itself and reports success once; false
                        // keeps the loop polling every 3 seconds.
                        if (resultCallback[0] == true) {
                            // Let's hide this popup
                            Hide();

                            // Raise event
                            DzoSDK.GetInstance().FBApp_CheckIfLikeFanpage(true);

                            break;
                        }
                    }
                } catch (Exception e3) {
                }

                // Reset running thread to false
                if (fanpageThread == Thread.currentThread()) {
                    // Only the current thread clears the flag, so an older thread cannot mark a
                    // newer check as stopped.
                    fanpageChecking = false;
                }
            }
        });

        // Setting the flag before start ensures the thread's first check after its sleep sees true
        // unless Hide has run in between.
        fanpageChecking = true;
        fanpageThread.start();
    }
}
