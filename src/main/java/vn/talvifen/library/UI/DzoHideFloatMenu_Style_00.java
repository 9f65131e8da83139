/*
 * Inflates a floating bar layout into this RelativeLayout and adds it as its own application
 * window, anchored bottom-centre, through the activity's WindowManager, while switching the
 * activity to immersive sticky mode with the navigation bar hidden. createView shows the main
 * button and tip, hides the confirm button, and records the main button's on-screen rectangle
 * after its first layout. GetRectCheckAgain refreshes that rectangle on demand and clears
 * needsRectUpdate. Hide removes the window on the UI thread if it is still attached.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;

public class DzoHideFloatMenu_Style_00 extends RelativeLayout
{
    public View rootView;
    public  TextView tipText;
    public ImageView mainButton, confirmButton;
    public WindowManager windowManager;
    /**
     * Stays true until a rectangle with non-zero width and height has been captured.
     */
    public boolean needsRectUpdate = true;
    /**
     * Screen coordinates in pixels, from getLocationOnScreen.
     */
    public float viewX, viewY;
    public float viewWidth, viewHeight;
    public WindowManager.LayoutParams layoutParams;
    public DisplayMetrics metrics;

    public DzoHideFloatMenu_Style_00(Activity activity)
    {
        // The view's context is the activity argument, but the layout is inflated with
        // DzoSDK.currentActivity.
        super(activity);
        createView();
    }

    public void Hide() {
        Activity activity = DzoSDK.currentActivity;
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // getWindowToken is non-null only while the view is attached, so Hide before
                    // addView or a second Hide skips removeView.
                    if (rootView != null && rootView.getWindowToken() != null) {
                        windowManager.removeView(rootView);
                    }
                }
                catch (Exception ignored){}
            }
        });
    }

    public void GetRectCheckAgain() {
        try{
            // Before layout the size is 0. In that case the previous rectangle and needsRectUpdate
            // are left unchanged.
            if (mainButton.getWidth() <= 0 || mainButton.getHeight() <= 0) {
                return;
            }
            int[] loc = new int[2];
            mainButton.getLocationOnScreen(loc);
            viewX = loc[0];
            viewY = loc[1];
            viewWidth = mainButton.getWidth();
            viewHeight = mainButton.getHeight();
            needsRectUpdate = false;
        }catch (Exception ignored){}
    }

    public void createView()
    {
        LogClass.d(DzoSDK.TAG, "[DzoHideFloatMenu] >>> CreateView style 00" + DzoSDK.currentActivity.getClass().getName());
        // With this as root, the layout's children are attached to this view, and the returned
        // rootView is this object itself.
        rootView = LayoutInflater.from(DzoSDK.currentActivity).inflate(R.layout.dzo_layout_button_hide_floating_menu, this);
        tipText = rootView.findViewById(R.id.Dzo_HideFloatMenu_TxtTip);
        mainButton = rootView.findViewById(R.id.Dzo_HideFloatMenu_MainButton);
        confirmButton = rootView.findViewById(R.id.Dzo_HideFloatMenu_ButtonConfirm);
        windowManager = (WindowManager) DzoSDK.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // FLAG_NOT_FOCUSABLE leaves key input with the activity, and FLAG_NOT_TOUCH_MODAL passes
        // touches outside the bar to windows behind it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        windowManager.addView(rootView, layoutParams);

        // INVISIBLE keeps the confirm button's space in the layout, so showing it later does not
        // move the other views.
        confirmButton.setVisibility(View.INVISIBLE);
        mainButton.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);

        // Capture the button's screen rect once it has been laid out
        mainButton.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBotom) -> {
            try{
                // Captures only while both stored sizes are still 0. Later layout changes do not
                // update the rectangle; GetRectCheckAgain does that.
                if (viewWidth == 0 && viewHeight == 0 && mainButton.getWidth() > 0 && mainButton.getHeight() > 0) {
                    int[] loc = new int[2];
                    mainButton.getLocationOnScreen(loc);
                    viewX = loc[0];
                    viewY = loc[1];
                    viewWidth = mainButton.getWidth();
                    viewHeight = mainButton.getHeight();
                    needsRectUpdate = false;
                }
            }catch (Exception ignored){}
        });
    }
}
