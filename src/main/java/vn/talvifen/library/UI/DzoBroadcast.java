/*
 * Scrolls a line of text from right to left in a full-screen window that takes no touches, added
 * through WindowManager over the current activity. The constructor inflates the layout, reads the
 * real display size and calls startScroll. startScroll's thread first waits for layout to measure
 * widths, then moves the text 4 pixels left every 20 ms by posting setX to the UI thread. The
 * scroll position, its bounds and several flags are static, so a new instance continues from the
 * last position unless the previous scroll reached the end. Once the loop exits, Hide removes the
 * window and drops the dzoBroadcast_Style_00 entry keyed by the activity's class name.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;

public class DzoBroadcast extends RelativeLayout {
    public enum State {Show, Hide}
    /**
     * Shared across instances; the scroll loop exits once it is Hide.
     */
    public static State state = State.Hide;
    /**
     * broadcastX is the text's current x. startX is the layout width and endX is minus the text
     * width, both measured once.
     */
    public static float broadcastX = 0, startX = 0, endX = 0;
    public static int screenWidth = 0, screenHeight = 0;
    /**
     * 4 pixels every 20 ms tick, about 200 pixels per second.
     */
    public static final float scrollStep = 4;
    public boolean running;
    public WindowManager windowManager;
    public RelativeLayout broadcastLayout;
    /**
     * False until the first scroll thread has measured the widths; later instances skip the wait
     * and reuse startX and endX.
     */
    public static boolean viewReady = false;
    /**
     * When true, the next scroll restarts from startX. It is set again when the text leaves the
     * screen or the thread throws.
     */
    public static boolean showAtStart = true;
    public TextView textView;
    public View view;
    public Thread thread;
    /**
     * Per-instance state: Show from startScroll until Hide, which makes repeated Hide calls and a
     * second startScroll do nothing.
     */
    public State originalState = State.Hide;
    public static final int priority = 1;

    public Activity activity;

    public DzoBroadcast(Activity context, String text) {
        super(context);
        activity = context;
        // super still runs, but with a null activity no view is built and nothing scrolls.
        if(activity == null) return;
        count = 0;
        textContent = text;
        createView(textContent);
    }

    public void Hide() {
        if(DzoSDK.currentActivity == null) return;
        if (activity == null) return;
        if(originalState == State.Hide)return;

        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    DzoBroadcast.this.originalState = State.Hide;
                    running = false;

                    DzoBroadcast.this.view.setVisibility(View.VISIBLE);

                    if (DzoBroadcast.this.view != null) {
                        // The view is removed only while attached, which is when it has a window
                        // token. Any exception in this block is swallowed.
                        if (DzoBroadcast.this.view.getWindowToken() != null) {
                            windowManager.removeView(DzoBroadcast.this.view);
                        }
                    }

                    // Removes whatever entry is registered under this activity's class name.
                    DzoBroadcast dzoBroadcast = DzoSDK.GetInstance().dzoBroadcast_Style_00.get(activity.getClass().getName());
                    if (dzoBroadcast != null) {
                        DzoSDK.GetInstance().dzoBroadcast_Style_00.remove(activity.getClass().getName());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public int count;
    public String textContent;

    public void createView(String textContent) {
        LogClass.d(DzoSDK.TAG, "[DzoBroadcast] >>> CreateView: [" + screenWidth + ", " + screenHeight + "], [" + broadcastX + "]| " + DzoSDK.currentActivity.getClass().getName() + " - " + activity.getClass().getName());
        // inflate with this as root attaches the layout and returns the root, so view is this
        // instance itself.
        view = LayoutInflater.from(DzoSDK.currentActivity).inflate(R.layout.dzo_layout_broadcast, this);
        textView = findViewById(R.id.Dzo_TxtBroadcast);
        textView.setText(textContent);
        broadcastLayout = findViewById(R.id.Dzo_Broadcast);

        windowManager = (WindowManager) DzoSDK.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, matching the full-screen window.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Sticky immersive mode hides the navigation bar of the current activity while the
        // broadcast is shown.
        DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        windowManager.addView(view, params);

        startScroll();
    }

    public final void startScroll() {
        if(DzoSDK.currentActivity == null) return;

        if (originalState == State.Show) return;

        // Allows one scroll thread per instance.
        if (thread != null && thread.isAlive()) return;
        originalState = State.Show;
        // Kept invisible until the widths are measured, so the text does not flash at an
        // unmeasured position.
        if(!viewReady)view.setVisibility(View.INVISIBLE);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!viewReady) {
                        // Sleeps the worker thread 100 ms so layout has run and getWidth is
                        // non-zero. A 600-pixel text in a 1080-pixel layout then needs (1080 +
                        // 600) / 4 = 420 ticks, about 8.4 s.
                        thread.sleep(100);
                        startX = broadcastLayout.getWidth();
                        endX = 0 - textView.getWidth();
                    }

                    // running was set just before start, so this catches a Hide that ran in
                    // between.
                    if (!running) {
                        return;
                    }

                    if (activity == null) {
                        running = false;
                        return;
                    }

                    if (DzoSDK.currentActivity == null) {
                        running = false;
                        return;
                    }

                    if (showAtStart) {
                        broadcastX = startX;
                        showAtStart = false;
                    }

                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setX(broadcastX);
                            view.setVisibility(View.VISIBLE);
                            viewReady = true;
                        }
                    });

                    // Exits on Hide, on the instance being hidden, or when the SDK's current
                    // activity changes.
                    while (true) {
                        thread.sleep(20);
                        if (!running) break;
                        if (state == State.Hide) break;
                        if (originalState == State.Hide) break;
                        if (activity == null) {
                            running = false;
                            break;
                        }
                        if (activity != DzoSDK.currentActivity) {
                            running = false;
                            break;
                        }

                        broadcastX -= scrollStep;
                        Activity currentActivity = DzoSDK.currentActivity;
                        if (currentActivity != null) {
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setX(broadcastX);
                                }
                            });
                        }
                        // Once the text has fully passed the left edge, the next broadcast starts
                        // again from the right.
                        if (broadcastX < endX) {
                            showAtStart = true;
                            running = false;
                            break;
                        }
                    }

                    // Every loop exit ends here, so the window is removed whether the scroll
                    // finished or was stopped.
                    Activity currentActivity = DzoSDK.currentActivity;
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Hide();
                            }
                        });
                    }
                } catch (Exception e) {
                    showAtStart = true;
                    // Called from the worker thread; Hide posts its work to the UI thread itself.
                    Hide();
                }
            }
        });
        running = true;
        thread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed here, and the window is already flagged not touchable.
        return false;
    }
}
