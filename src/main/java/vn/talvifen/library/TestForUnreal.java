/*
 * Places a 128dp icon over the current activity's content, with a very large elevation so it draws
 * above sibling views. All the view work is posted to the UI thread, so imageView stays null until
 * that runnable has run.
 */
package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TestForUnreal {

    /**
     * Captured when the object is created, so create it only after DzoSDK.currentActivity is set;
     * a null here makes CreateView throw.
     */
    public Activity activity = DzoSDK.currentActivity;

    public ImageView imageView;

    public void CreateView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context app = activity.getApplicationContext();
                DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
                final int screenWidth = displayMetrics.widthPixels;
                final int screenHeight = displayMetrics.heightPixels;
                // Converts 128dp to pixels, for example 384 on a density-3.0 screen; the cast
                // truncates any fraction.
                final int imageViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, displayMetrics);
                final int imageViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, displayMetrics);

                FrameLayout frameLayout = new FrameLayout(activity);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT
                );
                // Converting 999998dp to pixels gives a very high elevation, which lifts the frame
                // above other views in the content area.
                frameLayout.setTranslationZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 999998, displayMetrics));
                frameLayout.forceLayout();

                imageView = new ImageView(activity);
                imageView.setImageResource(R.drawable.dzo_apple_icon);

                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        imageViewWidth,
                        imageViewHeight
                );
                imageView.setLayoutParams(imageLayoutParams);
                // Puts the icon's top-left corner, not its center, at half the screen size. On a
                // 1080×2340 screen it starts at (540, 1170) and extends right and down.
                imageView.setX(screenWidth/2);
                imageView.setY(screenHeight/2);
                imageView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 999998, displayMetrics));

                frameLayout.addView(imageView);

                // The frame is added to the activity's content area alongside the existing
                // content, not in place of it, and takes MATCH_PARENT size.
                activity.addContentView(frameLayout, layoutParams);
            }
        });
    }
}
