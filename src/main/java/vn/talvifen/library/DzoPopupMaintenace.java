/*
 * Shows a full-screen, non-cancelable popup with a downloaded image for a maintenance or update
 * notice, and ends the app from its one button. show() stores the type and URLs and starts the
 * image download, whose callbacks fill bitmap and loadStatus. It also starts a worker thread that
 * polls loadStatus and, on success, builds the dialog on the UI thread of DzoSDK.currentActivity.
 * The download callbacks, the worker thread and the UI-thread runnables all share loadStatus,
 * bitmap, dialog and state.
 */
package vn.talvifen.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class DzoPopupMaintenace
{
    public static DzoPopupMaintenace instance = null;

    public Thread thread;
    /**
     * Download result read by the polling thread: 0 while pending, 1 once bitmap holds the image,
     * 2 on failure. volatile so the worker thread sees what the download callbacks write.
     */
    public volatile byte loadStatus = 0;

    public Dialog dialog;
    public ImageView contentImage;
    public Bitmap bitmap;
    public Button submitButton;

    public String imageUrl, updateUrl;
    public State state = State.Hide;
    public Type type;

    public enum State
    {Show, Hide,}

    public enum Type
    {Maintenance, Update}


    public static DzoPopupMaintenace getInstance()
    {
        if (instance == null)
            instance = new DzoPopupMaintenace();
        return instance;
    }

    /**
     * Returns at once without a current activity or with an empty image URL. Otherwise the popup
     * appears later from the worker thread, or never if the download fails or runs 10 seconds or
     * more.
     */
    public void show(Type promoType, final String updateUrl, final String urlImage)
    {
        if (DzoSDK.currentActivity == null || Utilities.IsEmpty(urlImage)) {
            return;
        }

        this.type = promoType;
        this.imageUrl = urlImage;
        this.updateUrl = updateUrl;
        // Logged in the catch below: 0 means the exception came before DownloadImage returned, 1
        // means it came from creating or starting the worker thread.
        int check = 0;
        try {
            // Reset before the download starts so a result left by an earlier show() cannot end
            // the wait at once.
            this.loadStatus = 0;
            Utilities.DownloadImage(DzoSDK.currentActivity, urlImage, response -> {
                LogClass.logDebug(DzoSDK.TAG, ">>> DzoPopupMaintenace Load Success: " + imageUrl);
                bitmap = response;
                loadStatus = 1;
            }, errorListener -> {
                LogClass.logError(DzoSDK.TAG, ">>> [Error] DzoPopupMaintenace Load: " + imageUrl);
                loadStatus = 2;
            });
            check = 1;
            // Taken once, outside the loop, so the 10-second limit counts from the download start
            // even if polling restarts after an interruption.
            final long startTime = System.currentTimeMillis();
            thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    while (true)
                    {
                        try
                        {
                            // Wait up to 10 seconds for the image download to finish
                            do
                                Thread.sleep(50);
                            while (loadStatus == 0 && ((System.currentTimeMillis() - startTime) < 10000));
                        }
                        catch (Exception ex)
                        {
                            // An interruption restarts the polling with the same startTime instead
                            // of ending the thread.
                            continue;
                        }
                        Activity activity = DzoSDK.currentActivity;
                        // A status of 2, or a timeout with the status still 0, falls through to
                        // break, so nothing is shown and state is left as it was.
                        if (loadStatus == 1 && activity != null)
                        {
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // A Dialog wraps the activity it was built on, so
                                        // getBaseContext() gives that activity. This skips
                                        // rebuilding when a dialog already exists for the current
                                        // activity, and replaces one left from another activity.
                                        if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext().equals(DzoSDK.currentActivity)) return;

                                        if (dialog != null)
                                            hide();

                                        state = State.Show;
                                        dialog = new Dialog(DzoSDK.currentActivity);
                                        dialog.setContentView(R.layout.dzo_layout_popup_maintenance);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                        dialog.setCancelable(false);
                                        // Gives the dialog window the same system UI flags that
                                        // hide() reapplies to the activity's window.
                                        dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                                        contentImage = dialog.findViewById(R.id.Dzo_Popup_Maintenance_ImgContent);
                                        contentImage.setImageBitmap(bitmap);
                                        submitButton = dialog.findViewById(R.id.Dzo_Popup_Maintenance_BtnSubmit);
                                        if (type == Type.Update)
                                            submitButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtUpdate));
                                        else
                                            submitButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose));

                                        submitButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateOrExit();
                                            }});

                                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                        dialog.show();
                                    }
                                    catch (Exception ex)
                                    {
                                        LogClass.logError(DzoSDK.TAG, ">>> [Error] DzoPopupMaintenace Show : " + ex.toString());
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            });
            thread.start();
        }
        catch (Exception ex)
        {
            LogClass.logError(DzoSDK.TAG, ">>> [Error] DzoPopupMaintenace Show  [" + check + "] : " + ex.getMessage());
            ex.printStackTrace();
            DzoPopupMaintenace.this.hide();
        }
    }

    /**
     * Needs a current activity. For Update with a non-empty updateUrl it first opens that URL with
     * ACTION_VIEW. In every case it then calls Utilities.ExitApp, so Maintenance only exits.
     */
    public void updateOrExit() {
        if (DzoSDK.currentActivity == null)
            return;

        if (type == Type.Update) {
            if (!Utilities.IsEmpty(this.updateUrl)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.updateUrl));
                DzoSDK.currentActivity.startActivity(intent);
            }
        }

        Utilities.ExitApp(DzoSDK.currentActivity);
    }

    /**
     * The work runs on the UI thread, so the dialog is dismissed after this call returns. Nulling
     * dialog makes the next show() build a new one. Errors from dismiss and from reapplying
     * DzoSDK.ui_flags are ignored.
     */
    public void hide()
    {
        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) return;

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                state = State.Hide;

                if (dialog != null && dialog.isShowing())
                    try {dialog.dismiss();}catch (Exception e) {}
                dialog = null;
                try {DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);}catch (Exception ex) {}
            }
        });
    }
}
