/*
 * Plays a video from a URL in a looping, full-window dialog, with a loading animation and cycling
 * dots until the video is prepared, and tears the dialog down again. One shared instance holds the
 * dialog, its views and the state flags. Show and Hide both run their work on the UI thread of
 * DzoSDK.currentActivity and do nothing when no activity is set. Show builds the dialog, starts
 * playback and startDotAnimation. Either the prepared callback or Hide clears the running flag,
 * which ends the dot thread. The close button and any error during Show both lead to Hide, which
 * dismisses the dialog and reapplies the activity's system UI flags.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;

public class DzoPopupShowClip {

    public static DzoPopupShowClip instance;

    public enum State {
        Show,
        Hide,
    }

    /**
     * Show sets this early while building the popup, and Hide resets it. Hide does nothing while
     * it is Hide.
     */
    public State state = State.Hide;

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static DzoPopupShowClip GetInstance() {
        if (instance == null)
            instance = new DzoPopupShowClip();
        return instance;
    }

    /**
     * Show looks these views up again from each dialog it builds. Hide nulls only dialog and
     * loadingAnimation; the other fields keep pointing at the old views.
     */
    public Dialog dialog;
    public VideoView videoView;
    public MediaController mediaController;
    public ConstraintLayout loadingContainer;
    public ImageView processBar;
    public TextView statusText;
    public Button closeButton;
    public AnimationDrawable loadingAnimation;

    public void onCloseClicked() {
        Hide();
    }

    public void Hide() {

        Activity currentActivity = DzoSDK.currentActivity;
        // With no activity there is no UI thread to post to, so the call is dropped.
        if (currentActivity == null) return;

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Repeated Hide calls, such as from the close button and then an error path,
                    // do nothing after the first.
                    if (state == State.Hide) return;

                    LogClass.d(DzoSDK.TAG, "[DzoPopupShowClip] Hide!");

                    state = State.Hide;

                    // The dot thread checks this flag after each 500 ms sleep and exits once it is
                    // false.
                    running = false;

                    if (loadingAnimation != null) {
                        try {
                            loadingAnimation.stop();
                        } catch (Exception e) {
                        }
                    }

                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }

                    // Once these are null, the next Show's already-showing check finds no dialog
                    // and builds a new one.
                    dialog = null;
                    loadingAnimation = null;
                } catch (Exception e) {
                    // An unexpected error here skips restoring the system UI flags below.
                    return;
                }

                try {
                    // Reapplies DzoSDK.ui_flags to the activity's decor view after the dialog is
                    // gone.
                    DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                } catch (Exception e) {
                }
            }
        });

    }

    public void Show(String url) {

        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) return;

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Show skips only when the popup is already up on the same activity. If the
                    // dialog belongs to an earlier activity, a new dialog is built below.
                    if (state == State.Show && dialog != null && dialog.isShowing()
                            && ((ContextWrapper) dialog.getContext()).getBaseContext().equals(DzoSDK.currentActivity))
                        return;

                    LogClass.d(DzoSDK.TAG, "[DzoPopupShowClip] Show: " + url);

                    state = State.Show;

                    dialog = new Dialog(DzoSDK.currentActivity);

                    // PlayPark builds use layout style 00 and its loading drawable; every other
                    // target uses style 01.
                    if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
                        dialog.setContentView(R.layout.dzo_layout_popup_showclip_style_00);
                    else
                        dialog.setContentView(R.layout.dzo_layout_popup_showclip_style_01);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                    // FLAG_NOT_FOCUSABLE stops the dialog window from taking input focus.
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    videoView = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_Content);
                    Uri uri = Uri.parse(url);
                    // Places the video surface above its window instead of behind it.
                    videoView.setZOrderOnTop(true);
                    videoView.setVideoURI(uri);
                    videoView.requestFocus();
                    // Playback starts before the dialog is shown. The loading overlay stays
                    // visible until onPrepared runs.
                    videoView.start();

                    // Stored in a field because the dot thread rebuilds the status text from it on
                    // every tick.
                    loadingText = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtLoading);

                    if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark) {
                        loadingContainer = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_LoadingView_Container);
                        processBar = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_LoadingView_ProcessBar);
                        processBar.setImageResource(R.drawable.anim_loading);
                        loadingAnimation = (AnimationDrawable) processBar.getDrawable();
                        statusText = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_LoadingView_TxtChecking);
                        statusText.setText(loadingText + " ...");
                    } else {
                        loadingContainer = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_LoadingView_Container);
                        processBar = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_LoadingView_ProcessBar);
                        processBar.setImageResource(R.drawable.anim_loading_style_01);
                        loadingAnimation = (AnimationDrawable) processBar.getDrawable();
                        statusText = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_LoadingView_TxtChecking);
                        statusText.setText(loadingText + " ...");
                    }

                    //Loop video
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            try {

                                // Stops the dot thread once the media is ready; its loop sees the
                                // flag after its next sleep.
                                running = false;
                                loadingContainer.setVisibility(View.INVISIBLE);
                                mediaPlayer = mp;
                                mediaPlayer.setLooping(true);
                                // No playback controls are attached to the video.
                                videoView.setMediaController(null);

                            } catch (Exception e) {
                            }

                        }
                    });

                    // The close button goes through onCloseClicked, so it behaves like any other
                    // Hide call.
                    closeButton = dialog.findViewById(R.id.Dzo_Poppup_ShowClip_ButtonClose);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onCloseClicked();
                        }
                    });

                    dialog.show();

                    loadingContainer.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    // Started last, so the dot thread finds statusText and loadingText already
                    // set.
                    startDotAnimation();

                } catch (Exception e) {
                    LogClass.e(DzoSDK.TAG, "[Error] [DzoPopupShowClip] Show: " + e);
                    // Hide tears down any partly built dialog. It runs at once here because this
                    // code is already on the UI thread.
                    Hide();
                }
            }
        });
    }

    /**
     * Number of dots to show on the next tick. It cycles 0 to 3 and is advanced only on the UI
     * thread.
     */
    public int dotCount;
    /**
     * The only dot thread allowed to update the text. An older thread that sees a different value
     * here stops.
     */
    public volatile Thread thread;
    public String loadingText;
    public volatile boolean running;
    /**
     * Set when the video is prepared.
     */
    public MediaPlayer mediaPlayer;

    // Cycles the dots after the loading text until the video is prepared or the popup is hidden
    public final synchronized void startDotAnimation() {


        // At most one dot thread animates at a time; a thread that is stopping is replaced and
        // exits on its next check. The running flag also blocks a restart while one is starting.
        if (thread == null || !thread.isAlive() || !running) {
            // This point is reached with running true only when no live thread exists. A new
            // thread therefore starts only while running is false, which Hide or onPrepared has
            // cleared.
            if (running) return;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dotCount = 0;
                        // If statusText is null, the loop ends before the first update.
                        while (running && statusText != null && thread == Thread.currentThread()) {

                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }

                            // Checked again after sleeping, so a Hide or a prepared video during
                            // the wait posts no further update.
                            if (running == false || thread != Thread.currentThread()) break;

                            // Text views may only be changed on the UI thread, so each tick posts
                            // its update there.
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String f = "";
                                    // Example: with dotCount 2 the text becomes the loading text
                                    // plus a space and two dots, and dotCount moves to 3. After
                                    // three dots it wraps to 0, so the next tick shows the bare
                                    // text.
                                    for (int i = 0; i < dotCount; i++) {
                                        f += ".";
                                    }
                                    statusText.setText(loadingText + " " + f);
                                    dotCount++;
                                    if (dotCount > 3) dotCount = 0;

                                }
                            });
                        }
                        // Holds the same lock as startDotAnimation, so this cleanup cannot
                        // interleave with a restart. Only the still-registered thread clears the
                        // shared state, so a replacement started meanwhile keeps running.
                        synchronized (DzoPopupShowClip.this) {
                            if (thread == Thread.currentThread()) {
                                running = false;
                                thread = null;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Set before start so the new thread's loop condition holds on its first check.
            running = true;
            thread.start();
        }
    }


}
