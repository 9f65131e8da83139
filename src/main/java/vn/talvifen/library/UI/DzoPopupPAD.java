/*
 * Shows a full-screen, non-cancelable dialog with a download bar and an unzip bar, and updates
 * them from progress calls that can come from any thread. Show builds the dialog on the UI thread
 * against DzoSDK.currentActivity. Each Update method reveals its own bar on its first call and
 * then calls adjustLayout, which rescales and shifts the bars depending on which of them are
 * visible. Hide dismisses the dialog and reapplies the SDK's system UI flags to the activity
 * window. Every method first checks the shared `state`, `animState` stops repeated layout work,
 * and progress values are tenths of a percent, from 0 to 1000.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.R;

public class DzoPopupPAD {

    public enum State {Show, Hide}
    /**
     * Show sets this to Show before its UI-thread work runs, so update calls made just after Show
     * pass this check but still return early until `dialog` has been assigned.
     */
    public DzoPopupPAD.State state = DzoPopupPAD.State.Hide;
    public ImageView bgImage;
    public ProgressBar downloadProgress;
    public ImageView downloadEffect;
    public ProgressBar unzipProgress;
    public ImageView unzipEffect;
    public TextView downloadTopText;
    public TextView downloadBotText;
    public TextView unzipText;
    public Dialog dialog;
    /**
     * Created on the first GetInstance call and then reused; all callers share one dialog and one
     * set of view references.
     */
    public static DzoPopupPAD instance;
    /**
     * Last layout case applied by adjustLayout: 0 for none, 1 for both bars, 2 for download only
     * and 3 for unzip only. Show and Hide reset it to 0 so the next update applies the layout
     * again.
     */
    public byte animState;

    /**
     * Lấy instance đối tượng hiển thị
     *
     */
    public static DzoPopupPAD GetInstance() {
        if(instance == null) instance = new DzoPopupPAD();
        return instance;
    }

    /**
     * Hàm khởi tạo
     *
     * @param activity activity hiện tại
     */
    public void Init(Activity activity) {
        // kiểm tra xem đã có currentActivity chưa
        if (DzoSDK.currentActivity == null) DzoSDK.GetInstance().Create(activity);
    }

    public void Show() {
        // lấy activity hiện tại
        Activity activity = DzoSDK.currentActivity;
        // Without a current activity nothing is posted and `state` stays Hide, so every later
        // update returns early.
        if (activity == null) return;
        state = State.Show;

        // yêu cầu chạy trên luồng chính
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // kiểm tra dialog hiện tại
                    if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext().equals(DzoSDK.currentActivity)) return;

                    // nếu đã có dialog cũ thì ẩn đi
                    if (dialog != null) Hide();

                    // đánh dấu là nó đã show
                    state = State.Show;
                    animState = 0;

                    // tạo dialog mới
                    dialog = new Dialog(DzoSDK.currentActivity);
                    dialog.setContentView(R.layout.dzo_layout_progress_pad);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    // Copies the SDK's system UI flags to the dialog window so that showing it
                    // does not bring back hidden system bars. The not-focusable flag keeps key
                    // focus with the activity window.
                    dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                    // lấy ảnh nền
                    bgImage = dialog.findViewById(R.id.dzo_pad_Bg);
                    try {
                        Activity current = DzoSDK.currentActivity;
                        Resources res = current.getResources();
                        // Looks up a drawable named "padbg" in the app package at run time. If
                        // there is none, the id is 0, getDrawable throws, and the catch leaves the
                        // layout's own background in place.
                        int resId = res.getIdentifier("padbg", "drawable", DzoSDK.currentActivity.getPackageName());
                        Drawable drawable = current.getDrawable(resId);
                        if (drawable != null) {
                            bgImage.setImageDrawable(drawable);
                        }
                    }catch (Exception e){}

                    downloadProgress = dialog.findViewById(R.id.dzo_pad_DownLoad_ProgressBar);
                    downloadEffect = dialog.findViewById(R.id.dzo_pad_DownLoad_ProgressBar_Effect);
                    unzipProgress = dialog.findViewById(R.id.dzo_pad_UnZip_ProgressBar);
                    unzipEffect = dialog.findViewById(R.id.dzo_pad_UnZip_ProgressBar_Effect);
                    downloadTopText = dialog.findViewById(R.id.dzo_pad_txtDownloadTop);
                    downloadBotText = dialog.findViewById(R.id.dzo_pad_txtDownloadBot);
                    unzipText = dialog.findViewById(R.id.dzo_pad_txtUnZip);

                    // reset
                    downloadProgress.setProgress(0);
                    downloadProgress.setVisibility(View.INVISIBLE);
                    downloadEffect.setVisibility(View.INVISIBLE);
                    downloadTopText.setVisibility(View.INVISIBLE);
                    downloadBotText.setVisibility(View.INVISIBLE);

                    unzipProgress.setProgress(0);
                    unzipProgress.setVisibility(View.INVISIBLE);
                    unzipEffect.setVisibility(View.INVISIBLE);
                    unzipText.setVisibility(View.INVISIBLE);

                    // xóa nội dung texts
                    downloadTopText.setText("");
                    downloadBotText.setText("");
                    unzipText.setText("");

                    // hiện full màn hình
                    dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.show();
                } catch (Exception ex) {
                    // Any failure while building the dialog is shown as a toast, and then Hide
                    // clears `dialog` and returns `state` to Hide.
                    String errorMsg = "[Error] DzoPopupPAD Show [1] : " + ex.toString();
                    Toast.makeText(DzoSDK.currentActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    Hide();
                }
            }
        });
    }

    /**
     * Example: progress 456 with a bar 500 px wide gives percent 0.456 and targetX 228. The effect
     * image is shifted to 228 minus its own width so that its right edge sits at the end of the
     * fill. The top text shows "45%". With 1536 of 10485760 bytes, 2 minutes and 5 seconds, the
     * bottom text reads "[1.5 KB/10.0 MB] [2:05]".
     */
    public void UpdateProgressDownload(int progress, long downloadedBytes, long totalBytes, int minutes, int seconds) {
        // These guards run on the caller's thread, before any work is posted.
        if (DzoSDK.currentActivity == null) return;
        if (state != State.Show) return;
        if (dialog == null) return;

        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                if(downloadProgress.getVisibility() == View.INVISIBLE)   downloadProgress.setVisibility(View.VISIBLE);
                if(downloadEffect.getVisibility() == View.INVISIBLE)   downloadEffect.setVisibility(View.VISIBLE);
                if(downloadTopText.getVisibility() == View.INVISIBLE)   downloadTopText.setVisibility(View.VISIBLE);
                if(downloadBotText.getVisibility() == View.INVISIBLE)   downloadBotText.setVisibility(View.VISIBLE);

                // Called after the reveal so that it sees this bar as VISIBLE; from the UI thread
                // its runnable runs at once.
                adjustLayout();

                // cập nhật thanh progress
                float percent = progress / 1000f;
                // getWidth returns 0 until the view has been laid out, so on the very first update
                // the effect sits at minus its own width.
                float targetX = downloadProgress.getWidth()*percent;
                downloadEffect.setTranslationX((float)targetX - downloadEffect.getWidth());
                downloadProgress.setProgress(progress);

                // Any value of 1000 or more shows "100%" and clears the size and time line.
                if(progress >= 1000) {
                    downloadTopText.setText("100%");
                    downloadBotText.setText("");
                }
                else {
                    // Integer division rounds down, so 999 shows "99%".
                    downloadTopText.setText(""+(progress/10)+"%");

                    // cập nhật tiến độ dung lượng che độ
                    downloadBotText.setText("[" + formatSize(downloadedBytes) + "/" + formatSize(totalBytes) + "] [" + minutes + ":" + (seconds < 10 ? "0" : "") + seconds + "]");
                }

            } catch (Exception ex) {
                Toast.makeText(DzoSDK.currentActivity, "[Error] DzoPopupPAD | UpdateProgressDownload: " + ex.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same 0 to 1000 scale and effect placement as the download bar. For example, 1000 or
     * more shows "100%" and 250 shows "25%".
     */
    public void UpdateProgressUnZip(int progress) {
        if (DzoSDK.currentActivity == null) return;
        if (state != State.Show) return;
        if (dialog == null) return;

        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                if(unzipProgress.getVisibility() == View.INVISIBLE)   unzipProgress.setVisibility(View.VISIBLE);
                if(unzipEffect.getVisibility() == View.INVISIBLE)   unzipEffect.setVisibility(View.VISIBLE);
                if(unzipText.getVisibility() == View.INVISIBLE)   unzipText.setVisibility(View.VISIBLE);

                adjustLayout();

                // cập nhật thanh progress
                float percent = progress / 1000f;
                float targetX = unzipProgress.getWidth()*percent;
                if(unzipEffect.getVisibility() == View.INVISIBLE)   unzipEffect.setVisibility(View.VISIBLE);
                unzipEffect.setTranslationX((float)targetX - unzipEffect.getWidth());
                unzipProgress.setProgress(progress);

                if(progress >= 1000) unzipText.setText("100%");
                else unzipText.setText(""+(progress/10)+"%");

            } catch (Exception ex) {
                Toast.makeText(DzoSDK.currentActivity, "[Error] DzoPopupPAD | UpdateProgressUnZip: " + ex.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Skipped when already hidden. On the UI thread, `dialog` is cleared even when it was not
     * showing, so the next Show always builds a new one. Errors from dismiss and from restoring
     * the activity's UI flags are swallowed so that `state` and `animState` still reset.
     */
    public void Hide() {
        if (DzoSDK.currentActivity == null) return;
        if (state == State.Hide) return;

        // yêu cầu chạy trên luồng chính
        DzoSDK.currentActivity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            dialog = null;
            try{
                DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
            }catch (Exception e){}
            state = State.Hide;
            animState = 0;
        });
    }

    /**
     * Uses binary units. Sizes below 1024, negatives included, print in bytes. Otherwise, the
     * position of the highest set bit divided by 10 picks K, M, G, T, P or E from the string,
     * whose leading space sits at index 0.
     */
    public final String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // Example: 1536 has its highest bit at position 10, so z is 1 and the result is 1536/1024,
        // printed as "1.5 KB". For 10485760 the highest bit is at position 23, so z is 2 and the
        // result is "10.0 MB".
        int z = (63 - Long.numberOfLeadingZeros(size)) / 10;
        return String.format("%.1f %sB", (double) size / (1L << (z * 10)), " KMGTPE".charAt(z));
    }

    /**
     * Case 1 shrinks the download views to 0.8 and moves them down, and shrinks the unzip views to
     * 0.5 and moves them up. Cases 2 and 3 restore scale 1 and offset 0 only for the bar that is
     * visible. When neither bar is visible, stateLocal stays 0 and nothing changes.
     */
    public final void adjustLayout() {
        if (DzoSDK.currentActivity == null) return;
        if (state == State.Hide) return;

        DzoSDK.currentActivity.runOnUiThread(() -> {
            try {
                byte stateLocal = 0;

                boolean isActiveProgress = downloadProgress.getVisibility() == View.VISIBLE;
                boolean isActiveUnzip = unzipProgress.getVisibility() == View.VISIBLE;

                if(isActiveProgress && isActiveUnzip) stateLocal = 1;
                else if(isActiveProgress) stateLocal = 2;
                else if(isActiveUnzip) stateLocal = 3;

                switch (stateLocal){
                    case 1: // hiển thị cả hai
                        // Skips the work when this combination is already applied, since both
                        // Update methods call this on every progress tick.
                        if(animState == 1) return;
                        animState = 1;
                        DisplayMetrics displayMetricsTop = DzoSDK.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
                        // Converts dp to pixels with the display density. For example, 3 dp at
                        // density 2.0 gives 6 px.
                        int pixelsDouble0 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetricsTop);

                        downloadProgress.setScaleY(0.8f);
                        downloadProgress.setTranslationY(pixelsDouble0);
                        downloadEffect.setScaleY(0.8f);
                        downloadEffect.setTranslationY(pixelsDouble0);
                        downloadTopText.setScaleX(0.8f);
                        downloadTopText.setScaleY(0.8f);
                        downloadTopText.setTranslationY(pixelsDouble0);
                        downloadBotText.setScaleX(0.8f);
                        downloadBotText.setScaleY(0.8f);
                        downloadBotText.setTranslationY(pixelsDouble0);

                        // A negative dp value gives a negative pixel offset, which moves the unzip
                        // views up. For example, -14 dp at density 2.0 gives -28 px.
                        int pixelsDouble = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -14, displayMetricsTop);

                        unzipProgress.setScaleY(0.5f);
                        unzipProgress.setTranslationY(pixelsDouble);
                        unzipEffect.setScaleY(0.5f);
                        unzipEffect.setTranslationY(pixelsDouble);
                        unzipText.setScaleX(0.5f);
                        unzipText.setScaleY(0.5f);
                        unzipText.setTranslationY(pixelsDouble);

                        break;
                    case 2: // chỉ hiển download
                        if(animState == 2) return;
                        animState = 2;
                        DisplayMetrics displayMetricsCenter = DzoSDK.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
                        // 0 dp is 0 px at any density, so this puts the download views back at
                        // their layout position.
                        int pixelsCenter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetricsCenter);

                        downloadProgress.setScaleY(1f);
                        downloadProgress.setTranslationY(pixelsCenter);
                        downloadEffect.setScaleY(1f);
                        downloadEffect.setTranslationY(pixelsCenter);
                        downloadTopText.setScaleX(1f);
                        downloadTopText.setScaleY(1f);
                        downloadTopText.setTranslationY(pixelsCenter);
                        downloadBotText.setScaleX(1f);
                        downloadBotText.setScaleY(1f);
                        downloadBotText.setTranslationY(pixelsCenter);

                        break;
                    case 3: // chỉ hiển giải nén
                        if(animState == 3) return;
                        animState = 3;
                        DisplayMetrics displayMetricsCenterBis = DzoSDK.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
                        int pixelsCenterBis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetricsCenterBis);

                        unzipProgress.setScaleY(1f);
                        unzipProgress.setTranslationY(pixelsCenterBis);
                        unzipEffect.setScaleY(1f);
                        unzipEffect.setTranslationY(pixelsCenterBis);
                        unzipText.setScaleX(1f);
                        unzipText.setScaleY(1f);
                        unzipText.setTranslationY(pixelsCenterBis);

                        break;
                }
            } catch (Exception e) {}
        });
    }
}
