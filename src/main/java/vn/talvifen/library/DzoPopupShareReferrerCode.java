/*
 * Shows a full-screen preview of a referrer-code image with Close and Share buttons, and shares
 * the image on request. show4() stores the bitmap, share type and callback, then builds and shows
 * the dialog on the UI thread of DzoSDK.currentActivity. The state field, typed as
 * DzoBanners.State, gates show4(), closeFromButton() and shareImage(). Sharing depends on
 * shareType: the image is either written to a cache file and offered through a system chooser, or
 * passed to FacebookAPI. hide() dismisses and drops the dialog, so the next show4() builds a fresh
 * one showing the current bitmap.
 */
package vn.talvifen.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vn.talvifen.library.UI.DzoBanners;
import vn.talvifen.library.callback.DzoShareCallback;

public class DzoPopupShareReferrerCode {
    /**
     * Filled on the first getInstance() call; every caller then shares this object and its dialog
     * fields.
     */
    public static DzoPopupShareReferrerCode instance = null;
    public static int requestCode = 5894;

    public Thread thread;
    public Bitmap bitmap;

    public Button closeButton, shareButton;
    public ImageView contentImage;
    public Dialog dialog;
    public DzoShareCallback shareCallback;
    /**
     * Show from the moment the UI runnable in show4() runs until hide() runs on the UI thread.
     * show4() returns early while it is Show, so a second call cannot swap the displayed image.
     */
    public DzoBanners.State state = DzoBanners.State.Hide;
    public TypeShare shareType;


    public enum State {Show, Hide,}

    public enum TypeShare {
        /**Chia sẻ bằng facebook sdk*/
        FbShare,
        /**Chia sẻ bằng các app khác sẵn trong máy*/
        NativeShare
    }

    /**
     * Lấy instance duy nhất của popup
     */
    public static DzoPopupShareReferrerCode getInstance() {
        if (instance == null)
            instance = new DzoPopupShareReferrerCode();
        return instance;
    }

    /**
     * Hiển thị popup xem trước hình ảnh mã giới thiệu để chia sẻ
     *
     * @param image    Hình ảnh để share
     * @param callback Xem DzoShareCallback
     */
    public void show4(final Bitmap image, TypeShare typeShare, DzoShareCallback callback) {
        // Each guard returns silently. The null-image check matters because the bitmap is later
        // drawn and compressed without further checks.
        if (DzoSDK.currentActivity == null) return;
        if (state == DzoBanners.State.Show) return;
        if (image == null) return;

        this.bitmap = image;
        shareType = typeShare;
        shareCallback = callback;

        try {
            // The worker thread only posts the build step to the UI thread, so show4() returns
            // before the dialog exists.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Set before the isShowing check, so state becomes Show even when
                                // an already showing dialog causes an early return.
                                state = DzoBanners.State.Show;
                                if (dialog != null && dialog.isShowing())
                                    return;

                                if (dialog == null) {
                                    dialog = new Dialog(DzoSDK.currentActivity);
                                    dialog.setContentView(R.layout.dzo_layout_review_share_referrercode);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    // Back presses and outside touches do not close it; only the
                                    // Close button does, through closeFromButton().
                                    dialog.setCancelable(false);
                                    // The window is not focusable while show() runs. The flag is
                                    // cleared right after show(), so the shown window then takes
                                    // focus and input.
                                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                                    closeButton = dialog.findViewById(R.id.Dzo_Popup_ReferrerCode_BtnClose);
                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeFromButton();
                                        }
                                    });
                                    shareButton = dialog.findViewById(R.id.Dzo_Popup_ReferrerCode_BtnShare);
                                    shareButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            shareImage();
                                        }
                                    });

                                    contentImage = dialog.findViewById(R.id.Dzo_Popup_ReferrerCode_ImgContent);
                                    contentImage.setImageBitmap(bitmap);

                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                    dialog.show();
                                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                }
                            } catch (Exception ex) {
                                LogClass.logError(DzoSDK.TAG, ">>> [Error] DzoPopupShareReferrerCode Show : " + ex.toString());
                            }
                        }
                    });
                }
            });
            thread.start();
        } catch (Exception ex) {
            LogClass.logError(DzoSDK.TAG, ">>> [Error] DzoPopupShareReferrerCode Show  [1] : " + ex.getMessage());
            ex.printStackTrace();
            DzoPopupShareReferrerCode.this.hide();
        }
    }

    /**
     * Ẩn popup
     */
    public void hide() {
        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) return;

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismiss errors are ignored, and dialog is set to null whether or not it was
                // showing.
                state = DzoBanners.State.Hide;

                if (dialog != null && dialog.isShowing())
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                dialog = null;
            }
        });
    }

    /**
     * Ignored unless state is Show. hide() queues its own UI runnable, so the dialog is dismissed
     * one UI-loop turn after this runnable runs.
     */
    public void closeFromButton() {
        if (DzoSDK.currentActivity == null) return;
        if (state != DzoBanners.State.Show) return;

        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    hide();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Acts only while the state is Show. NativeShare writes the bitmap as a quality-100 JPEG to
     * temporary_file.jpg in the app's cache folder and opens a chooser for it. Any other type
     * hands the bitmap, the hashtag and shareCallback to FacebookAPI, so the callback is used only
     * on that path.
     */
    public void shareImage() {
        // Ignored without an activity or unless the popup is Show, so a click that arrives after
        // hide() does nothing.
        if (DzoSDK.currentActivity == null) return;
        if (state != DzoBanners.State.Show) return;

        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     try {
                                                         if (shareType == TypeShare.NativeShare) {
                                                             // The JPEG is built fully in memory first, then
                                                             // written to the file in one call.
                                                             ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                                             bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                                             File f = new File(DzoSDK.currentActivity.getCacheDir(), "temporary_file.jpg");
                                                             // createNewFile leaves an existing file in place and
                                                             // FileOutputStream truncates it, so each share
                                                             // overwrites the same cache file.
                                                             f.createNewFile();
                                                             FileOutputStream fo = new FileOutputStream(f);
                                                             try {
                                                                 fo.write(bytes.toByteArray());
                                                             } finally {
                                                                 // Closed in finally so a failed write does not leave
                                                                 // the stream open; the IOException still reaches the
                                                                 // catch below.
                                                                 fo.close();
                                                             }

                                                             Intent share = new Intent(Intent.ACTION_SEND);
                                                             share.setType("image/jpeg");
                                                             // The URI is built from f above, so both name the same file; the
                                                             // app that takes the share reads it through the file provider.
                                                             share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(DzoSDK.currentActivity, DzoSDK.currentActivity.getPackageName() + ".fileprovider", f));
                                                             // Lets the receiving app read the content URI
                                                             // without holding any file permission of its own.
                                                             share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                             DzoSDK.currentActivity.startActivity(Intent.createChooser(share, "Share Image"));
                                                         }
                                                         else {
                                                             // The hashtag is fetched from DzoSDK at share time,
                                                             // and the bitmap is the one stored by the last
                                                             // show4().
                                                             FacebookAPI.GetInstance().SharePhoto(bitmap, DzoSDK.GetInstance().GetFBShareHagTag(), shareCallback);
                                                         }
                                                     } catch (IOException e) {
                                                         // Covers createNewFile and the write. Other
                                                         // failures, such as getUriForFile throwing
                                                         // IllegalArgumentException when no provider matches
                                                         // the authority or path, reach the next catch.
                                                         LogClass.logError(DzoSDK.TAG, ">>> [Error] DzoPopupShareReferrerCode Share: " + e.getMessage());
                                                     } catch (Exception ex) {
                                                         LogClass.logError(DzoSDK.TAG, ">>> [Error] DzoPopupShareReferrerCode Share: " + ex.getMessage());
                                                     }
                                                 }
                                             }
        );
    }
}
