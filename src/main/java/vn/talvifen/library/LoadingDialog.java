/*
 * Shows one full-screen, non-cancellable loading dialog for DzoSDK.currentActivity and animates
 * its text. Show and Hide do their work by posting to the UI thread, and both do nothing when
 * there is no current activity. While shown, a background thread appends zero to three dots to the
 * localized loading message every 500 ms. The shared flag running and the field dotThread tie the
 * two together: Hide clears running, which ends the dot loop.
 */
package vn.talvifen.library;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog {
    public static LoadingDialog instance;
    public Dialog dialog;
    public String message;
    public AnimationDrawable animation;
    public TextView textView;
    public int dotCount;
    public boolean running;
    /**
     * Volatile so the dot thread sees at once when it has been replaced; a replaced thread stops
     * at its next check.
     */
    public volatile Thread dotThread;

    /**
     * Bit mask of immersive flags that hide the navigation and status bars and lay out content
     * behind them.
     */
    public static int defaultUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static LoadingDialog GetInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }

        return instance;
    }

    public void Show() {
        if (DzoSDK.currentActivity == null) return;

        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        // A dialog already built on the current activity is left as it is, so
                        // repeated Show calls do not stack dialogs. A dialog from an older
                        // activity goes to Hide and is rebuilt.
                        if (((ContextWrapper) dialog.getContext()).getBaseContext().equals(DzoSDK.currentActivity)) return;

                        Hide();
                    }

                    dialog = new Dialog(DzoSDK.currentActivity);

                    // The Dzo build target uses the style 01 layout, image and view ids; the other
                    // targets use the plain loading layout. Both branches must keep setting
                    // animation and textView, which later code relies on.
                    if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.Dzo) {
                        dialog.setContentView(R.layout.dzo_layout_loadingview_style_01);
                    } else {
                        dialog.setContentView(R.layout.dzo_layout_loadingview);
                    }
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                    // FLAG_NOT_FOCUSABLE keeps the dialog from taking focus, and the decor view
                    // gets DzoSDK.ui_flags so the system bars stay as the app set them.
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                    message = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtLoading);

                    if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.Dzo) {
                        ImageView animationView = dialog.findViewById(R.id.LoadingView_Style_01_ProcessBar);
                        animationView.setImageResource(R.drawable.anim_loading_style_01);
                        animation = (AnimationDrawable) animationView.getDrawable();
                        textView = dialog.findViewById(R.id.LoadingView_Style_01_TxtChecking);
                        textView.setText(message+" ...");
                    } else {
                        ImageView animationView = dialog.findViewById(R.id.LoadingView_ProcessBar);
                        animationView.setImageResource(R.drawable.anim_loading);
                        animation = (AnimationDrawable) animationView.getDrawable();
                        textView = dialog.findViewById(R.id.LoadingView_TxtLoading);
                        textView.setText(message + " ...");
                    }

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.show();
                    animation.start();
                    startDotAnimation();

                } catch (Exception ex) {
                    // Any failure while building or showing the dialog is passed to Hide, which
                    // stops the animation and clears the fields.
                    Hide();
                }
            }
        });
    }

    public void Hide() {
        if (DzoSDK.currentActivity == null) return;

        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animation != null) {
                    try {
                        animation.stop();
                    } catch (Exception ex) {
                    }
                }

                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                    }
                }

                animation = null;
                dialog = null;
                // Clearing running ends the dot thread at its next check, at most about 500 ms
                // later.
                running = false;

                try {
                    // Reapplies DzoSDK.ui_flags to the activity window after the dialog closes, so
                    // the system bars stay hidden.
                    DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                } catch (Exception ex) {
                }
            }
        });
    }

    // Cycles the trailing dots of the loading text every 500 ms while running
    public final synchronized void startDotAnimation() {
        // Synchronized with the clean-up block in the thread, so running and dotThread are read
        // and written together.
        if (running && dotThread != null && dotThread.isAlive()) return;

        if(running) return;

        dotThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dotCount = 0;
                    // dotCount runs 0,1,2,3 and then wraps. With message Loading, the text goes
                    // through "Loading ", "Loading .", "Loading ..", "Loading ..." and repeats.
                    while (running && dotThread == Thread.currentThread() && LoadingDialog.this != null && textView != null) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception ex) {
                        }

                        // Checked again after the sleep, so a Hide or a newer thread during the
                        // 500 ms wait posts no further text update.
                        if (!running || dotThread != Thread.currentThread()) {
                            break;
                        }

                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String dotText = "";
                                for (int i = 0; i < dotCount; i++) {
                                    dotText += ".";
                                }

                                textView.setText(message + " " + dotText);
                                dotCount++;

                                if (dotCount > 3) {
                                    dotCount = 0;
                                }
                            }
                        });
                    }

                    synchronized (LoadingDialog.this) {
                        // Only the thread that still owns dotThread clears the state, so a newer
                        // animation's running flag and thread are not reset by an old one
                        // finishing.
                        if (dotThread == Thread.currentThread()) {
                            running = false;
                            dotThread = null;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Set before start so the loop condition already holds when the new thread first checks
        // it.
        running = true;
        dotThread.start();
    }
}
