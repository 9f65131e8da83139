/*
 * Builds a full-screen overlay in the current activity's content area: a translucent dark strip
 * with single-line yellow text that scrolls from right to left, after which the overlay removes
 * itself. The constructor reads the real display size, and createView builds the views and calls
 * startAnimation. That method starts a background thread which moves the text every 20 ms through
 * runOnUiThread until it has passed hiddenX, then calls Hide. Static fields such as currentX,
 * shown, showAtStart, containerWidth and hiddenX are shared by all instances, so a later instance
 * can carry on from the same x position instead of starting again. Hide detaches the overlay and
 * drops this activity class's entry from the SDK's dzoBroadcast_Style_01 map.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;

public class DzoBroadcast_Style_01 {

    public enum State {
        Show,
        Hide
    }

    /**
     * Per-instance guard: Show while an animation run owns the overlay. Hide does nothing while it
     * is Hide, and startAnimation does nothing while it is Show.
     */
    public State originalState = State.Hide;
    /**
     * Becomes true once any instance has made the overlay visible. Later instances then skip the
     * 100 ms measuring pause and reuse the stored containerWidth and hiddenX.
     */
    public static boolean shown = false;
    /**
     * When true, the next run puts the text at the right edge (containerWidth). It is cleared when
     * a run starts and set again only when the text fully leaves or the thread throws, so a run
     * cut short by an activity change leaves currentX where it stopped.
     */
    public static boolean showAtStart = true;
    public Activity activity;
    public static final int styleId = 1;
    public static boolean enabled = true;
    public String textContent;
    public ImageView rightIcon, leftIcon, barView;
    public TextView textView;
    public FrameLayout rootLayout;
    public Thread animThread;
    public static float currentX;
    public boolean running;
    public static float containerWidth;
    public static float hiddenX;
    /**
     * Pixels moved per 20 ms tick. For example, with containerWidth 1080 and text 400 px wide,
     * hiddenX is -400 and the loop ends after the tick where 1080 - 4n < -400, so n = 371 ticks,
     * about 7.4 s.
     */
    public static final float scrollStep = 4f;
    public DisplayMetrics metrics;
    public int offset;
    /**
     * Static values that each constructor overwrites from the current display.
     */
    public static int screenWidth, screenHeight, iconWidth, halfIconWidth, iconHeight, halfIconHeight;
    public static State state = State.Hide;

    public DzoBroadcast_Style_01(Activity activity, String textContent) {
        this.activity = activity;
        if (this.activity == null) {
            // With a null activity, metrics and all views stay null and nothing is shown.
            return;
        }
        metrics = new DisplayMetrics();
        // Sizes come from DzoSDK.currentActivity, not from the activity argument.
        DzoSDK.currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // 46 dp converted to pixels. At density 3.0 this gives 138 px, with half sizes of 69.
        iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, metrics);
        iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, metrics);
        halfIconWidth = iconWidth / 2;
        halfIconHeight = iconHeight / 2;
        offset = 0;
        this.textContent = textContent;
        createView(textContent);
    }

    public void Hide() {
            if (DzoSDK.currentActivity == null) {
                return;
            }
            if (activity == null) {
                return;
            }
            // Returns early if the overlay is already hidden, so repeated Hide calls (the thread
            // itself posts one) do nothing.
            if (originalState == State.Hide) {
                return;
            } else {
                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Setting the state and clearing running first makes the scroll loop
                            // stop at its next check. Any exception during removal is swallowed.
                            originalState = State.Hide;
                            running = false;
                            rootLayout.setVisibility(View.GONE);
                            if (rootLayout.getParent() instanceof ViewGroup) {
                                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                            }
                            DzoBroadcast_Style_01 old_Style_01 = (DzoBroadcast_Style_01) DzoSDK.GetInstance().dzoBroadcast_Style_01.get(activity.getClass().getName());
                            if (old_Style_01 != null) {
                                DzoSDK.GetInstance().dzoBroadcast_Style_01.remove(activity.getClass().getName());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
    }

    public void createView(String broadcastText) {
        LogClass.d(DzoSDK.TAG, "[DzoBroadcast] >>> CreateView style 01: [" + screenWidth + ", " + screenHeight + "], [" + iconWidth + ", " + iconHeight + "], [" + currentX + "]| " + DzoSDK.currentActivity.getClass().getName() + " - " + activity.getClass().getName());
        rootLayout = new FrameLayout(DzoSDK.currentActivity);

        int layoutFlags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        WindowManager.LayoutParams mainLayout = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 2006, layoutFlags, PixelFormat.TRANSLUCENT);

        mainLayout.gravity = Gravity.RIGHT;
        // The very large Z puts the overlay above sibling views in the content frame.
        rootLayout.setTranslationZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999999, metrics));

        rightIcon = new ImageView(DzoSDK.currentActivity);
        rightIcon.setImageResource(R.drawable.dzo_img_empty);
        LinearLayout.LayoutParams rightLayout = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        rightIcon.setLayoutParams(rightLayout);
        // Right icon sits in the top-right corner and left icon in the bottom-left, each iconWidth
        // by iconHeight.
        rightIcon.setX(screenWidth - iconWidth);
        rightIcon.setY(0);
        rightIcon.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999999, metrics));
        rightIcon.bringToFront();
        rightIcon.invalidate();
        rootLayout.addView(rightIcon);

        leftIcon = new ImageView(DzoSDK.currentActivity);
        leftIcon.setImageResource(R.drawable.dzo_img_empty);
        LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        leftIcon.setLayoutParams(leftLayout);
        leftIcon.setX(0);
        leftIcon.setY(screenHeight - iconHeight);
        leftIcon.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999999, metrics));
        leftIcon.bringToFront();
        leftIcon.invalidate();
        rootLayout.addView(leftIcon);

        barView = new ImageView(DzoSDK.currentActivity);
        LinearLayout.LayoutParams barViewLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, metrics));
        barView.setLayoutParams(barViewLayout);
        barView.setBackgroundColor(Color.parseColor("#4D000000"));
        // Strip is 35 dp tall starting at y = 68 dp. The text at y = 74 dp sits 6 dp inside it.
        barView.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68, metrics));
        barView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999999, metrics));
        barView.bringToFront();
        barView.invalidate();
        rootLayout.addView(barView);

        textView = new TextView(DzoSDK.currentActivity);
        textView.setText(broadcastText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#FFEB3B"));
        LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewLayout);
        textView.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74, metrics));
        textView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999999, metrics));
        textView.bringToFront();
        textView.invalidate();
        rootLayout.addView(textView);
        // Kept invisible on a first showing so the text is not seen at its default x before the
        // thread positions it.
        if (!shown)
            rootLayout.setVisibility(View.INVISIBLE);
        rootLayout.bringToFront();
        rootLayout.invalidate();
        rootLayout.forceLayout();
        DzoSDK.currentActivity.addContentView(rootLayout, mainLayout);
        startAnimation();
    }

    /**
     * Runs only when a current activity exists, the state is Hide and no earlier thread is alive.
     */
    public void startAnimation() {
        if (DzoSDK.currentActivity == null) {
            return;
        }
        if (originalState == State.Show) {
            return;
        }
        if (animThread != null && animThread.isAlive()) {
            return;
        }

        // Set before the thread starts so a second call returns at the guard above.
        originalState = State.Show;

        if (!shown) {
            rootLayout.setVisibility(View.INVISIBLE);
        }

        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!shown) {
                        while (animThread == null) ;
                        // Pauses 100 ms so the overlay has been laid out and getWidth returns
                        // measured sizes. hiddenX is minus the text width, the x at which the
                        // text's right edge has passed the screen's left edge.
                        Thread.sleep(100);
                        containerWidth = rootLayout.getWidth();
                        hiddenX = 0 - textView.getWidth();
                    }

                    // running is set just before start(), so it is false here only if Hide ran
                    // during the pause.
                    if (!running)
                        return;

                    if (activity == null) {
                        running = false;
                        return;
                    }

                    if (DzoSDK.currentActivity == null) {
                        running = false;
                        return;
                    }
                    if (showAtStart) {
                        currentX = containerWidth;
                        showAtStart = false;
                    }

                    // Places the text at its start x and only then makes the overlay visible.
                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setX(currentX);
                            rootLayout.setVisibility(View.VISIBLE);
                            shown = true;
                        }
                    });

                    // Scroll the text leftwards until it has fully left the screen
                    while (true) {
                        Thread.sleep(20);

                        if (!running) {
                            break;
                        }

                        if (activity == null) {
                            running = false;
                            break;
                        }

                        // Stops when another activity becomes current. showAtStart stays false, so
                        // the next instance resumes from currentX.
                        if (activity != DzoSDK.currentActivity) {
                            running = false;
                            break;
                        }

                        // currentX changes on this thread and is read inside each posted runnable
                        // on the UI thread.
                        currentX -= scrollStep;
                        if (DzoSDK.currentActivity != null) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setX(currentX);
                                }
                            });
                        }
                        if (currentX < hiddenX) {
                            showAtStart = true;
                            running = false;
                            break;
                        }
                    }
                    // Hide is posted after the loop ends for any reason, and Hide posts its own
                    // removal in turn.
                    if (DzoSDK.currentActivity != null) {
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Hide();
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception, such as an interrupted sleep, resets the start position and
                    // hides the overlay.
                    showAtStart = true;
                    Hide();
                }
            }
        });
        // Must be true before start() for the thread's running checks to pass.
        running = true;
        animThread.start();
    }
}
