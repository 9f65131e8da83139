/*
 * Shows promotional banners one at a time in a full-screen dialog over DzoSDK.currentActivity.
 * Show drops incoming details whose url is already queued or ready, and hands the rest to
 * DownloadBanners. Each finished download moves its detail from listBannerQueue to listBannerReady
 * and calls ShowBanner. ShowBanner displays the first ready banner and decrypts its action string
 * to set up an optional purchase button, a remaining-quantity label and a countdown.
 * CloseCurrentBanner removes that banner and either shows the next one in the same dialog or calls
 * Hide. The state field guards re-entry, UI work is posted to the activity's UI thread, and a
 * background thread drives the countdown.
 */
package vn.talvifen.library.UI;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.talvifen.library.DzoFeatureControl;
import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.Encryptor;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;
import vn.talvifen.library.Utilities;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

/**
 * Normally reached through GetInstance, which keeps one shared instance in the static field; the
 * public constructor can still create others that share nothing with it.
 */
public class DzoBanners {
    //region Variable
    public enum State {
        /**
         * Show is set by ShowBanner before the dialog is built, and ClickBanner,
         * CloseCurrentBanner and ProcessButtonAction require it. Hide is the starting value and is
         * restored by Hide or by a failed build.
         */
        Show,
        Hide
    }
    /**
     * Created on the first GetInstance call and reused after that.
     */
    public static DzoBanners instance;
    /**
     * Null when nothing is shown. ShowBanner compares its base context with the current activity
     * to decide whether to keep it or rebuild it.
     */
    public Dialog dialog;
    /**
     * These view references are looked up again each time ShowBanner builds a dialog.
     * CloseCurrentBanner reuses them for the next banner, so they only point at live views while
     * that dialog exists.
     */
    public ImageView imgContent;
    public LinearLayout checkBoxNotDisplayContainer;
    public ImageView checkBoxNotDisplayTick;
    public TextView txtNotDisplay;
    public Button btnClose;
    public Button btnAction;
    public TextView txtQuantityRemain;
    public TextView txtTimeRemain;
    // Banners whose image is still downloading
    public ArrayList<DzoSDK.DzoBannerDetail> listBannerQueue = new ArrayList<>();
    // Banners whose image is loaded and ready to display
    public ArrayList<DzoSDK.DzoBannerDetail> listBannerReady = new ArrayList<>();
    /**
     * Set by the checkbox and read only when the current banner is closed. It is reset to false on
     * every dialog build and every close, so the choice applies to a single banner.
     */
    public boolean isNotDisplayInDay;
    /**
     * Marks that a nextTimeToShowAgain value was changed, so that Hide calls SaveBannerData.
     * Nothing in this class sets it back to false, so every later Hide saves again.
     */
    public boolean isBannerDataChanged;
    /**
     * Holds the newest countdown thread. Older threads compare themselves with it and stop once
     * they have been replaced.
     */
    public Thread countDownThread;
    /**
     * True from StartCountDown until StopCountDown runs or the current thread's loop ends.
     * StartCountDown does nothing while it is true.
     */
    public boolean isCountingDown;
    /**
     * Absolute end time in epoch milliseconds, taken from field 2 of the decrypted action; 0 means
     * no countdown. The countdown thread reads it on every tick.
     */
    public long endTime;
    /**
     * Taken from field 3 of the action. It is displayed only when it is greater than zero.
     */
    public int quantityRemain;
    public State state = State.Hide;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DzoBanners GetInstance() {
        if (instance == null)
            instance = new DzoBanners();
        return instance;
    }

    public DzoBanners() {

    }

    /**
     * Returns without doing anything when there is no current activity or the list is null or
     * empty. Only details whose url appears in neither list are queued. For example, with A
     * already ready, an input of [A, B] queues only B. Duplicates inside one input are not
     * filtered, so [C, C] queues and downloads C twice.
     */
    public void Show(ArrayList<DzoSDK.DzoBannerDetail> abannerDetails) {
        if (DzoSDK.currentActivity == null) {
            return;
        }
        if (abannerDetails == null || abannerDetails.size() == 0) {
            return;
        }
        ArrayList<DzoSDK.DzoBannerDetail> listShow = new ArrayList<>();
        for (int i = 0; i < abannerDetails.size(); i++) {
            boolean existInBannerQueue = false;
            for (int j = 0; j < this.listBannerQueue.size(); j++) {
                if (abannerDetails.get(i).url.equals(this.listBannerQueue.get(j).url)) {
                    existInBannerQueue = true;
                    break;
                }
            }
            if (!existInBannerQueue) {
                boolean existInBannerReady = false;
                for (int j = 0; j < this.listBannerReady.size(); j++) {
                    if (abannerDetails.get(i).url.equals(this.listBannerReady.get(j).url)) {
                        existInBannerReady = true;
                        break;
                    }
                }
                if (!existInBannerReady) {
                    listShow.add(abannerDetails.get(i));
                }
            }
        }

        // Entries are added to listBannerQueue before their downloads start, so a repeated Show
        // call made while they are still loading skips them.
        if (listShow.size() > 0) {
            for (int i = 0; i < listShow.size(); i++) {
                this.listBannerQueue.add(listShow.get(i));
            }
            DownloadBanners(listShow);
        }
    }

    /**
     * Starts one asynchronous image download for each detail with a non-empty url. A detail with
     * an empty url is skipped here; if Show queued it, it stays in listBannerQueue.
     */
    public void DownloadBanners(ArrayList<DzoSDK.DzoBannerDetail> listBanner) {
        if (listBanner == null || listBanner.size() == 0) {
            return;
        }
        for (int i = 0; i < listBanner.size(); i++) {
            if (!Utilities.IsEmpty(listBanner.get(i).url)) {
                String url = listBanner.get(i).url;
                LogClass.d(DzoSDK.TAG, ">>> [DzoBanners] Start DownLoad banner: " + url);
                // On success the first queued entry with this url gets the bitmap and is added to
                // listBannerReady before it is removed from the queue. Only then is ShowBanner
                // tried.
                Utilities.DownloadImage(DzoSDK.currentActivity, url, (bmp) -> {
                    boolean find = false;
                    String tag1 = DzoSDK.TAG;
                    LogClass.d(tag1, ">>> [DzoBanners] Load Success: " + url);
                    for (int j = 0; j < listBannerQueue.size(); j++) {
                        if (listBannerQueue.get(j).url.equals(url)) {
                            find = true;
                            listBannerQueue.get(j).SetBitMap(bmp);
                            listBannerReady.add(listBannerQueue.get(j));
                            listBannerQueue.remove(j);
                            break;
                        }
                    }
                    // ShowBanner returns at once while a banner is already shown. Later downloads
                    // wait in listBannerReady until CloseCurrentBanner reaches them.
                    if (find) {
                        ShowBanner();
                    }
                }, (e) -> {
                    String tag1 = DzoSDK.TAG;
                    LogClass.e(tag1, ">>> [Error] [DzoBanners] Load: " + url);
                    //Xoa khoi queue
                    for (int j = 0; j < listBannerQueue.size(); j++) {
                        if (listBannerQueue.get(j).url.equals(url)) {
                            listBannerQueue.remove(j);
                            break;
                        }
                    }
                });
            }
        }
    }

    //Start
    public void ShowBanner() {
        // Only the first ready banner is displayed. The state is set to Show here, before the UI
        // work is posted, so a second call made before the runnable runs returns early.
        if (DzoSDK.currentActivity == null) {
            return;
        }
        if (listBannerReady.size() == 0) {
            return;
        }
        if (state == State.Show) {
            return;
        }
        this.state = State.Show;
        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                // A dialog that already belongs to the current activity is kept as it is. The
                // dialog's context is cast to ContextWrapper to reach the activity it was created
                // with.
                if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext().equals(DzoSDK.currentActivity)) {
                    return;
                }
                //Old with dif Activity
                if (dialog != null) {
                    Hide();
                }

                state = State.Show;
                dialog = new Dialog(DzoSDK.currentActivity);
                dialog.setContentView(R.layout.dzo_layout_banners);
                // The transparent background lets the layout fill the window. Because the dialog
                // is not cancelable, Back does not close it and closing goes through btnClose.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                // Reapplying DzoSDK.ui_flags keeps the activity's system UI settings.
                // FLAG_NOT_FOCUSABLE stops the dialog window from taking key input focus.
                dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                //Init others
                btnClose = dialog.findViewById(R.id.Dzo_Banners_BtnClose);
                btnClose.setOnClickListener((v) -> {
                    CloseCurrentBanner();
                });

                btnAction = dialog.findViewById(R.id.Dzo_Banners_BtnAction);
                txtQuantityRemain = dialog.findViewById(R.id.Dzo_Banners_BtnAction_TxtQuantityRemain);
                txtTimeRemain = dialog.findViewById(R.id.Dzo_Banners_BtnAction_TxtTimeRemain);
                txtNotDisplay = dialog.findViewById(R.id.Dzo_Banners_TxtNotDisplay);
                txtNotDisplay.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Banner_NotShowInDay));

                String tag1 = DzoSDK.TAG;
                boolean enableButton = true;
                LogClass.d(tag1, ">>> [DzoBanners] Show with action : " + listBannerReady.get(0).action);
                // The action button and both labels are hidden when the Banner_With_Action feature
                // is off or the banner has no action string.
                if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Banner_With_Action) || Utilities.IsEmpty(listBannerReady.get(0).action)) {
                    btnAction.setVisibility(View.INVISIBLE);
                    txtQuantityRemain.setVisibility(View.INVISIBLE);
                    txtTimeRemain.setVisibility(View.INVISIBLE);
                } else {
                    // The decryption key is the MD5 hash of the public key, the device id, a fixed
                    // string and this banner's serverTime joined together. The key therefore
                    // depends on both the device and the banner.
                    String token = DzoSDK.GetInstance().GetPublicKey() + DzoSDK.GetInstance().GetDeviceID() + "SALT_PLACEHOLDER" + listBannerReady.get(0).serverTime;
                    token = Encryptor.GetMd5Hash(token);
                    String rawAction = Encryptor.DecryptString(token, listBannerReady.get(0).action);
                    long timeToStop = 0;
                    String contentButton = "";
                    if (!Utilities.IsEmpty(rawAction)) {
                        // The action fields are separated by pipes. Field 0 is the button text, 1
                        // the action type, 2 the end time in milliseconds and 3 the quantity;
                        // field 4 must not be empty. Each field is parsed in its own try block, so
                        // a missing or bad field is logged and disables only the button.
                        String arrData[] = rawAction.split("\\|");
                        // split drops trailing empty fields. An input of "|" gives an empty array
                        // and takes the else branch. An input like "Buy|x|0|0|" has only four
                        // fields, so reading field 4 throws and the button is disabled.
                        if (arrData != null && arrData.length > 0) {
                            endTime = 0;
                            quantityRemain = 0;
                            try {
                                contentButton = arrData[0];
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Parse ContentButton Error | ex: " + ex.toString());
                                enableButton = false;
                            }
                            //Check type
                            try {
                                // Any type other than Purchase disables the button, because
                                // ProcessButtonAction only handles purchases.
                                int typeAction = Integer.parseInt(arrData[1]);
                                if (typeAction != DzoGlobalEnum.BannerDetail_ButtonActionType.Purchase.GetValue()) {
                                    LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Not Support TypeAction | typeAction: " + typeAction);
                                    enableButton = false;
                                }
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Parse TypeAction Error | ex: " + ex.toString());
                                enableButton = false;
                            }

                            try {
                                // timeToStop is the time left from now. For example, endTime = now
                                // + 90000 gives 90000, so the timer is shown. An endTime of 0 or
                                // in the past hides only the timer and leaves the button
                                // available.
                                endTime = Long.parseLong(arrData[2]);
                                if (endTime > 0) {
                                    long currentTime = System.currentTimeMillis();
                                    timeToStop = endTime - currentTime;
                                }
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Parse timeToStop Error | ex: " + ex.toString());
                                enableButton = false;
                            }

                            try {
                                quantityRemain = Integer.parseInt(arrData[3]);
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Parse quantity remain Error | ex: " + ex.toString());
                                enableButton = false;
                            }

                            try {
                                if (Utilities.IsEmpty(arrData[4])) {
                                    enableButton = false;
                                    LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Parse Sku Error | sku is NUll");
                                }
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Parse Sku Error | ex: " + ex.toString());
                                enableButton = false;
                            }
                        } else {
                            LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show | Parse Action Error | arrdata is Empty");
                            enableButton = false;
                        }
                    } else {
                        enableButton = false;
                    }

                    if (!enableButton) {
                        btnAction.setVisibility(View.INVISIBLE);
                        txtQuantityRemain.setVisibility(View.INVISIBLE);
                        txtTimeRemain.setVisibility(View.INVISIBLE);
                    } else {
                        //Kiem tra Stage con ki
                        if (quantityRemain > 0) {
                            txtQuantityRemain.setVisibility(View.VISIBLE);
                            txtQuantityRemain.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtRemain) + ": " + quantityRemain);
                        } else {
                            txtQuantityRemain.setVisibility(View.INVISIBLE);
                        }

                        if (timeToStop > 0) {
                            txtTimeRemain.setVisibility(View.VISIBLE);
                            //Set Default
                            String remainString = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtTimeRemain);
                            // This placeholder stays until the countdown thread's first tick,
                            // about one second later.
                            txtTimeRemain.setText(remainString + ": 00:00:00");
                            // If a countdown is already running, StartCountDown returns and the
                            // running thread carries on with the endTime set above.
                            StartCountDown();
                        } else {
                            txtTimeRemain.setVisibility(View.INVISIBLE);
                        }

                        btnAction.setVisibility(View.VISIBLE);
                        btnAction.setText(contentButton);
                        btnAction.setOnClickListener((v) -> {
                            ProcessButtonAction();
                        });
                    }
                }

                /*Config CheckBox*/
                checkBoxNotDisplayContainer = dialog.findViewById(R.id.Dzo_Banners_CheckBox_NotDisplay_Container);
                checkBoxNotDisplayContainer.setOnClickListener((v) -> {
                    ToggleNotDisplayInDay();
                });
                checkBoxNotDisplayTick = dialog.findViewById(R.id.Dzo_Banners_CheckBox_NotDisplay_Tick);
                // The checkbox starts unticked on every newly built dialog.
                checkBoxNotDisplayTick.setVisibility(View.INVISIBLE);
                isNotDisplayInDay = false;

                /*Config ImageView*/
                imgContent = dialog.findViewById(R.id.Dzo_Banners_ImgContent);
                // The image always comes from the first ready entry, which is also the one
                // CloseCurrentBanner removes.
                imgContent.setImageBitmap(listBannerReady.get(0).GetBitMap());
                imgContent.setOnClickListener((v) -> {
                    ClickBanner();
                });
                // The window is set to full size after setContentView and before show.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();
            } catch (Exception ex) {
                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show : " + ex.toString());
                dialog = null;
                state = State.Hide;
            }
        });
    }

    /**
     * Opens the first ready banner's redirectUrl. showType 1 starts an ACTION_VIEW intent, 2 goes
     * to DzoSDK.LinkToFBAppWithUrl, and any other value opens the SDK web view with
     * RedirectFromBanner. It does nothing when the url is empty, and exceptions are silently
     * dropped.
     */
    public void ClickBanner() {
        if (DzoSDK.currentActivity == null) {
            return;
        }

        if (state != State.Show) {
            return;
        }

        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                if (Utilities.IsEmpty(listBannerReady.get(0).redirectUrl)) {
                    return;
                }
                if (listBannerReady.get(0).showType == 1) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listBannerReady.get(0).redirectUrl));
                    DzoSDK.currentActivity.startActivity(browserIntent);
                } else {
                    if (listBannerReady.get(0).showType == 2) {
                        DzoSDK.GetInstance().LinkToFBAppWithUrl(listBannerReady.get(0).redirectUrl);
                    } else {
                        DzoSDK.GetInstance().SwitchWebViewScene(DzoGlobalEnum.WebType.RedirectFromBanner, listBannerReady.get(0).redirectUrl);
                    }
                }
            } catch (Exception ex) {

            }
        });
    }

    /**
     * Removes the banner on screen, records the "not display in day" choice for it, and then shows
     * the next ready banner or hides the dialog.
     */
    public void CloseCurrentBanner() {
        if (DzoSDK.currentActivity == null) {
            return;
        }

        if (state != State.Show) {
            return;
        }

        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                if (isNotDisplayInDay) { //Dont Display In Day
                    // Only the first bannerData entry whose url matches is updated. 86400000 ms is
                    // 24 × 60 × 60 × 1000, so the banner is held back until 24 hours after this
                    // close.
                    if (DzoSDK.GetInstance().bannerData != null) {
                        if (DzoSDK.GetInstance().bannerData.listBannerDetail != null && DzoSDK.GetInstance().bannerData.listBannerDetail.size() > 0) {
                            //Tim bannerDetail
                            for (int i = 0; i < DzoSDK.GetInstance().bannerData.listBannerDetail.size(); i++) {
                                if (DzoSDK.GetInstance().bannerData.listBannerDetail.get(i).url.equals(listBannerReady.get(0).url)) {
                                    DzoSDK.GetInstance().bannerData.listBannerDetail.get(i).nextTimeToShowAgain = System.currentTimeMillis() + (86400000); //Cong them 1 ngay de kiem tra
                                    isBannerDataChanged = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // The tick is cleared so the next banner starts unchecked in the same dialog.
                isNotDisplayInDay = false;
                checkBoxNotDisplayTick.setVisibility(View.INVISIBLE);

                // Index 0 is always the banner on screen, so removing it makes the next downloaded
                // banner current.
                listBannerReady.remove(0);
                if (listBannerReady.size() == 0) {
                    Hide();
                } else { //Show next
                    // The next banner is shown in the same dialog with the same views. On this
                    // path only fields 0, 2 and 3 of the action are read. The feature flag, field
                    // 1 and the later fields are checked when the button is clicked, in
                    // ProcessButtonAction.
                    imgContent.setImageBitmap(listBannerReady.get(0).GetBitMap());
                    //Show Button Action
                    String token = DzoSDK.GetInstance().GetPublicKey() + DzoSDK.GetInstance().GetDeviceID() + "SALT_PLACEHOLDER" + listBannerReady.get(0).serverTime;
                    token = Encryptor.GetMd5Hash(token);
                    String rawAction = Encryptor.DecryptString(token, listBannerReady.get(0).action);
                    String tag1 = DzoSDK.TAG;
                    LogClass.d(tag1, ">>> [DzoBanners] Show next Banner with action : " + rawAction);
                    // A banner with no action hides the button and both labels and stops any
                    // running countdown.
                    if (Utilities.IsEmpty(rawAction)) {
                        btnAction.setVisibility(View.INVISIBLE);
                        txtTimeRemain.setVisibility(View.INVISIBLE);
                        txtQuantityRemain.setVisibility(View.INVISIBLE);
                        // StopCountDown only clears the flag. The thread leaves its loop at its
                        // next check.
                        StopCountDown();
                    } else {
                        boolean enableButton = true;
                        String arrData[] = rawAction.split("\\|");
                        String contentButton = "";
                        endTime = 0;
                        quantityRemain = 0;
                        long timeToStop = 0;
                        if (arrData != null && arrData.length > 0) {
                            try {
                                contentButton = arrData[0];
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show Next | Parse Action Error | contentButton: " + ex.toString());
                                enableButton = false;
                            }

                            try {
                                endTime = Long.parseLong(arrData[2]);
                                if (endTime > 0) {
                                    long currentTime = System.currentTimeMillis();
                                    timeToStop = endTime - currentTime;
                                }
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show Next | Parse timeToStop Error | ex: " + ex.toString());
                                enableButton = false;
                            }

                            try {
                                quantityRemain = Integer.parseInt(arrData[3]);
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show Next | Parse quantity remain Error | ex: " + ex.toString());
                                enableButton = false;
                            }
                        } else {
                            LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Show Next | Parse Action Error | arrdata is Empty");
                            enableButton = false;
                        }

                        if (!enableButton) {
                            btnAction.setVisibility(View.INVISIBLE);
                            txtTimeRemain.setVisibility(View.INVISIBLE);
                            txtQuantityRemain.setVisibility(View.INVISIBLE);
                            StopCountDown();
                        } else {
                            //Kiem tra Stage con ki
                            if (quantityRemain > 0) {
                                txtQuantityRemain.setVisibility(View.VISIBLE);
                                txtQuantityRemain.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtRemain) + ": " + quantityRemain);
                            } else {
                                txtQuantityRemain.setVisibility(View.INVISIBLE);
                            }

                            // No placeholder text is set on this path, so the label shows whatever
                            // it last held until the next countdown tick.
                            if (timeToStop > 0) {
                                txtTimeRemain.setVisibility(View.VISIBLE);
                                StartCountDown();
                            } else {
                                txtTimeRemain.setVisibility(View.INVISIBLE);
                            }

                            btnAction.setVisibility(View.VISIBLE);
                            btnAction.setText(contentButton);
                            btnAction.setOnClickListener((v) -> {
                                ProcessButtonAction();
                            });
                        }
                    }
                }
            } catch (Exception e) {
                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Close : " + e.toString());
                Hide();
            }
        });
    }


    /**
     * On the UI thread, setting state to Hide also ends the countdown loop. The end time and
     * quantity are cleared, the dialog is dismissed and dropped, and banner data is saved if it
     * changed. listBannerReady is kept, so any banners left in it appear on the next ShowBanner
     * call.
     */
    public void Hide() {
        if (DzoSDK.currentActivity == null) {
            return;
        }
        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                state = State.Hide;
                StopCountDown();
                endTime = 0;
                quantityRemain = 0;
                // Errors from dismiss are ignored, so the references below are still cleared.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                dialog = null;
                try {
                    // Applies the SDK's system UI flags to the activity again now that the dialog
                    // window is gone.
                    DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                } catch (Exception e) {

                }

                if (isBannerDataChanged) {
                    DzoSDK.GetInstance().SaveBannerData();
                }
            } catch (Exception e) {

            }
        });
    }

    /**
     * Flips the "not display in day" choice and shows or hides the tick to match. It touches a
     * view, so it expects the UI thread, where the container's click listener calls it.
     */
    public void ToggleNotDisplayInDay() {
        isNotDisplayInDay = !isNotDisplayInDay;
        if (isNotDisplayInDay) {
            checkBoxNotDisplayTick.setVisibility(View.VISIBLE);
        } else {
            checkBoxNotDisplayTick.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decrypts the first ready banner's action again at click time, using the same key recipe as
     * ShowBanner. For the Purchase type it calls DzoSDK.MultiPurchase with field 4 as money, 5 as
     * sku, 6 as transaction id and the current role id. The result callback is empty, so nothing
     * here reacts to the outcome and the banner stays open.
     */
    public final void ProcessButtonAction() {
        if (DzoSDK.currentActivity == null) {
            return;
        }
        if (state != State.Show) {
            return;
        }
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Banner_With_Action)) {
            return;
        }
        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                String token = DzoSDK.GetInstance().GetPublicKey() + DzoSDK.GetInstance().GetDeviceID() + "SALT_PLACEHOLDER" + listBannerReady.get(0).serverTime;
                token = Encryptor.GetMd5Hash(token);
                String rawAction = Encryptor.DecryptString(token, listBannerReady.get(0).action);
                String tag1 = DzoSDK.TAG;
                LogClass.d(tag1, ">>> [DzoBanners] Click Banner with action : " + rawAction);
                // If rawAction is null, split throws here and the outer catch logs it.
                String arrData[] = rawAction.split("\\|");
                if (arrData != null && arrData.length > 0) {
                    try {
                        int typeAction = Integer.parseInt(arrData[1]);
                        if (typeAction == DzoGlobalEnum.BannerDetail_ButtonActionType.Purchase.GetValue()) {
                            try {
                                // An action with fewer than seven fields, after trailing empty
                                // fields are dropped, throws here; the error is logged and no
                                // purchase starts.
                                String money = arrData[4];
                                String sku = arrData[5];
                                String transactionId = arrData[6];
                                String roleId = DzoSDK.GetInstance().GetRoleID();
                                DzoSDK.GetInstance().MultiPurchase(money, sku, roleId, transactionId, new DzoMultiPurchaseCallback() {
                                    @Override
                                    public void callbackOnResult(DzoMultiPurchaseCallback.Result result) {
                                    }
                                });
                                return;
                            } catch (Exception ex) {
                                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Clicked | Process Action Purchase Error | ex: " + ex.toString());
                            }
                        } else {
                            LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Clicked | Not Support Action | typeAction: " + typeAction);
                        }
                    } catch (Exception ex) {
                        LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Clicked | Parse Action Error | typeAction: " + ex.toString());
                    }
                } else {
                    LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Clicked | Parse Action Error | arrdata is Empty");
                }
            } catch (Exception ex) {
                LogClass.e(DzoSDK.TAG, ">>> [Error] [DzoBanners] Clicked | Parse Action Error | ex: " + ex.toString());
            }
        });
    }

    /**
     * Starts a background thread that refreshes txtTimeRemain about once a second from endTime, so
     * endTime must be set first. If endTime is 0 the thread ends at once without closing anything.
     * If endTime is already past, the thread closes the current banner straight away.
     */
    public final void StartCountDown() {
        if (isCountingDown) {
            return;
        }

        LogClass.d(DzoSDK.TAG, "Start Thread CountDown Time Remain");
        countDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until the dialog is hidden, StopCountDown clears the flag, endTime
                // is reached, or a newer countdown thread replaces this one. It reads endTime on
                // every tick, so a banner shown next keeps this same thread counting to its own
                // end time.
                while (state != State.Hide && isCountingDown && endTime > System.currentTimeMillis() && countDownThread == Thread.currentThread()) {
                    try {
                        // The first update appears about one second after start.
                        Thread.sleep(1000);
                        long currentTime = System.currentTimeMillis();
                        long timeRemain = endTime - currentTime;
                        // Example: 90061000 ms gives 1 day with 3661000 left, then 1 hour, 1
                        // minute and 1 second, which displays as "1<day> 1<hour>". Under one day,
                        // 3661000 ms displays as "01:01:01".
                        long days = timeRemain / (24 * 60 * 60 * 1000);
                        timeRemain = timeRemain - (days * 24 * 60 * 60 * 1000);
                        long hours = timeRemain / (60 * 60 * 1000);
                        long minute = (timeRemain / (60 * 1000)) % 60;
                        long second = (timeRemain / 1000) % 60;
                        String textTimeCount = "";
                        if (days > 0) {
                            textTimeCount = String.format("%d" + LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtDay) + " %d" + LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtHour), days, hours);
                        } else {
                            textTimeCount = String.format("%02d:%02d:%02d", hours, minute, second);
                        }
                        final String paramString = textTimeCount;
                        // The label is updated on the UI thread; the background thread only sleeps
                        // and does the arithmetic.
                        DzoSDK.currentActivity.runOnUiThread(() -> {
                            txtTimeRemain.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtTimeRemain) + ": " + paramString);
                        });
                    } catch (Exception e) {
                        // Exceptions, including an interrupted sleep, are logged and the loop goes
                        // on to its next check.
                        LogClass.e(DzoSDK.TAG, "Lỗi: " + e);
                    }
                }
                // Only the thread that is still current clears the flag. A replaced thread that
                // finishes late therefore cannot stop the thread that replaced it.
                if (countDownThread == Thread.currentThread()) {
                    boolean expired = isCountingDown && endTime > 0 && endTime <= System.currentTimeMillis();
                    isCountingDown = false;
                    // If this banner's end time passed while the dialog is still up, the current
                    // banner is closed.
                    if (state == State.Show && expired) {
                        CloseCurrentBanner();
                    }
                }
            }
        });
        // The flag is set before start so that the new thread's first loop check passes.
        isCountingDown = true;
        countDownThread.start();
    }

    /**
     * Only clears the flag. The thread notices at its next loop check, and because expired needs
     * the flag set, it then ends without closing the banner.
     */
    public final void StopCountDown() {
        isCountingDown = false;
    }
}
