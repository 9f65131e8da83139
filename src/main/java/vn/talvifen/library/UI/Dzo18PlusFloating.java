/*
 * A draggable overlay button that is added to the current activity's window through WindowManager,
 * shown at a home position read from a string resource, and slid to the nearest screen edge after
 * each release. createView inflates the layout, measures the real display and adds the window. It
 * then shows the window at once, or, while the button size is still unknown, hides it and starts a
 * polling thread that waits for a layout listener to record the size. onTouchEvent drags the
 * window by raw pointer deltas, counts quick taps to toast a ping value, and on release hands a
 * target and step size to animateTo, whose thread moves layoutParams every 10 ms through
 * runOnUiThread. Sizes, screen metrics, home coordinates and the enabled flag are static, so they
 * are shared by all instances and carry over to later ones.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;
import vn.talvifen.library.Utilities;

public class Dzo18PlusFloating  extends RelativeLayout {
    public Activity activity;
    public enum State {
        Show, Hide
    }
    public enum Position {
        Left, Right, Top, Bottom
    }
    public static State state = State.Hide;
    /**
     * Overwritten by each loadPosition call with the side parsed from the resource.
     */
    public static Position position = Position.Top;

    /**
     * A null activity returns before createView, so no window is added. Otherwise lastToastTime
     * starts at now, so the first tap always opens a new tap window. createView inflates and adds
     * the window through DzoSDK.currentActivity. The activity passed here is only compared against
     * currentActivity by the worker threads.
     */
    public Dzo18PlusFloating(Activity activity) {
        super(activity);
        this.activity = activity;
        if (activity == null){
            return;
        }
        retryDisplayTimes = 0;
        clickTimes = 0;
        lastToastTime = System.currentTimeMillis();
        this.createView();
    }

    /**
     * Runs on the UI thread of DzoSDK.currentActivity, not the stored activity. Clearing
     * pendingFirstShow ends the first-show polling loop, and clearing touchLocked re-enables
     * dragging. removeView is only attempted while the view is attached, and errors are ignored.
     */
    public void Hide(){
        Activity activity = DzoSDK.currentActivity;
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                touchLocked = false;
                pendingFirstShow = false;
                try{
                    if (floatingView != null && floatingView.getWindowToken() != null){
                        windowManager.removeView(floatingView);
                    }
                }catch (Exception ex){
                }
            }
        });
    }

    public View floatingView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * True until a home position has been loaded. In the sized path of createView it gates
     * loadPosition, so later instances reuse homeX/homeY, which by then may hold the last snap
     * target.
     */
    public static boolean enabled = true;
    public static int screenWidth, screenCenterX;
    public static int screenHeight, screenCenterY;
    public ImageView mainButton;
    public RelativeLayout tagLayout;
    /**
     * Zero means the button has not been measured yet. Because these are static, an instance
     * created after a successful measurement skips the waiting path.
     */
    public static int viewWidth, viewHalfWidth;
    public static int viewHeight, viewHalfHeight;
    public float downX = 0f, downY = 0f, rawDownX = 0f, rawDownY = 0f;
    public float posX = 0f, posY = 0f;
    public boolean moved;
    /**
     * Each move event adds the absolute offset from the press point, not the step since the
     * previous event. Moves at 6 px and then 8 px give 14, so the gesture counts as a drag even
     * though it ended 8 px away.
     */
    public float totalDx, totalDy;
    public DisplayMetrics metrics;
    public Thread animThread;
    public boolean touchLocked;
    public Thread firstShowThread;
    public int retryDisplayTimes;
    public boolean pendingFirstShow;
    public int clickTimes;
    public long lastToastTime;

    public final void resetGesture() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while an animation runs means no drag can start against a window that is
        // still moving.
        if (touchLocked) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetGesture();
                totalDx = totalDy = 0;
                // The drag is tracked in window coordinates taken from layoutParams, with the raw
                // screen pointer as the reference for deltas.
                downX = layoutParams.x;
                downY = layoutParams.y;
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                int dx = (int)(event.getRawX() - rawDownX);
                int dy = (int)(event.getRawY() - rawDownY);
                totalDx += Math.abs(dx);
                totalDy += Math.abs(dy);
                // Keeps the whole button on screen. With screenWidth 1080, viewWidth 120 and posX
                // 1000, posX becomes 960.
                posX = downX + dx;
                if (posX < 0) posX = 0;
                else if (posX + viewWidth > screenWidth)
                    posX = screenWidth - viewWidth;
                posY = downY + dy;
                if (posY < 0) posY = 0;
                else if (posY + viewHeight > screenHeight)
                    posY = screenHeight - viewHeight;
                layoutParams.x = (int)posX;
                layoutParams.y = (int)posY;
                windowManager.updateViewLayout(floatingView, layoutParams);
                return true;
            case MotionEvent.ACTION_UP:
                resetGesture();
                // A release counts as a tap only when the summed movement stays below 10 px on
                // both axes.
                if (moved && (totalDx >= 10 || totalDy >= 10)){ /* đang kéo dịch chuyển */ }
                else {
                    // Repeated taps within a second show the ping
                    if (System.currentTimeMillis() < lastToastTime) {
                        if (clickTimes + 1 >= 4) {
                            lastToastTime = System.currentTimeMillis() + 1000; // 1s
                            clickTimes = 0;
                            try {
                                // The value from GetLagTimePing is halved with long division.
                                // Failures are swallowed so the snap below still runs.
                                long ping = DzoSDK.GetInstance().GetLagTimePing() / 2;
                                Toast.makeText(DzoSDK.currentActivity, ping + "ms", Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        lastToastTime = System.currentTimeMillis() + 1000; // 1s
                        clickTimes = 0;
                    }
                    clickTimes++;
                }

                posX = layoutParams.x;
                posY = layoutParams.y;
                float targetX, targetY;
                float speedX, speedY;

                // The side is chosen by comparing the button's center with the screen center. The
                // speed variables first hold the distance from that center to the chosen edge.
                if (posX + viewHalfWidth < screenCenterX) {
                    speedX = posX + viewHalfWidth;
                    targetX = 0;
                } else {
                    speedX = screenWidth - (posX + viewHalfWidth);
                    targetX = screenWidth - viewWidth;
                }
                if (posY + viewHalfHeight < screenCenterY) {
                    speedY = posY + viewHalfHeight;
                    targetY = 0;
                } else {
                    speedY = screenHeight - (posY + viewHalfHeight);
                    targetY = screenHeight - viewHeight;
                }
                // Snaps horizontally unless the horizontal distance is more than twice the
                // vertical one. Take a 1080x1920 screen, a 120x120 view and position (100, 900).
                // The center x is 160, so speedX is 160 with target 0. The center y is 960, which
                // is not below 960, so speedY is 960 with target 1800. Since 160 <= 1920, the
                // button slides to (0, 900) in 16 px steps.
                if (speedX <= speedY * 2) {
                    // Steps are a tenth of the distance, truncated, with a minimum of 1 px, so the
                    // slide takes about ten ticks. The other axis gets speed 0 because its target
                    // equals its current value.
                    speedX = speedX / 10;
                    speedX = speedX < 1 ? 1 : (int)speedX;
                    animateTo(targetX, speedX, posY, 0);
                }
                else {
                    speedY = speedY / 10;
                    speedY = speedY < 1 ? 1 : (int)speedY;
                    animateTo(posX, 0, targetY, speedY);
                }
                return true;
        }
        return false;
    }

    /**
     * Written by loadPosition and by animateTo with each snap target, and read whenever the window
     * is positioned for display.
     */
    public static float homeX, homeY;
    public final void createView(){
        LogClass.d(DzoSDK.TAG, "[Dzo18PlusFloating] >>> CreateView: [" + screenWidth + ", " + screenHeight + "], [" + viewWidth + ", " + viewHeight + "], [" + homeX + ", " + homeY + "]");

        // Get UI
        floatingView = LayoutInflater.from(DzoSDK.currentActivity).inflate(R.layout.dzo_layout_floating_tag18plus, this);
        tagLayout = floatingView.findViewById(R.id.Dzo_Tag18Plus);
        mainButton = floatingView.findViewById(R.id.Dzo_Tag18Plus_MainButton);

        // The listener is installed only while the size is unknown. It records the first non-zero
        // button size once, and that size feeds every clamp and snap calculation.
        if (viewWidth == 0 && viewHeight == 0) {
            mainButton.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                try {
                    if (viewWidth == 0 && viewHeight == 0 && mainButton.getWidth() > 0 && mainButton.getHeight() > 0){
                        viewWidth = mainButton.getWidth();
                        viewHeight = mainButton.getHeight();
                        viewHalfWidth = viewWidth / 2;
                        viewHalfHeight = viewHeight / 2;
                        LogClass.d(DzoSDK.TAG, "[Dzo18PlusFloating] >>> Get Size View Success!");
                    }
                }catch (Exception ex){
                    LogClass.e(DzoSDK.TAG, "[Dzo18PlusFloating] >>> Get Size View Error: " + ex);
                }
            });
        }

        windowManager = (WindowManager) DzoSDK.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        // getRealMetrics covers the full display, including system bar areas, which matches the
        // immersive flags set below.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenCenterX = screenWidth / 2;
        screenCenterY = screenHeight / 2;

        // FLAG_NOT_FOCUSABLE leaves key focus with the activity. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the button reach the windows behind it.
        int layoutParamsFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                layoutParamsFlags, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, layoutParams.x and y are offsets from the top-left corner, which
        // all the position math assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The window must be attached before layout can happen and the size listener can fire.
        windowManager.addView(floatingView, layoutParams);

        // Start vị trí
        if (viewWidth == 0 && viewHeight == 0) {
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Keeps the button hidden at its initial position until the home position
                        // has been applied.
                        floatingView.setVisibility(View.INVISIBLE);
                    } catch (Exception ex){
                    }
                }
            });
            pendingFirstShow = true;
            // Wait for the view size, then show the view at its home position
            firstShowThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            while (pendingFirstShow){
                                if (viewWidth == 0 && viewHeight == 0) {
                                    Thread.sleep(100);
                                    continue;
                                }
                                if (activity != null && DzoSDK.currentActivity == activity){
                                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadPosition();
                                                layoutParams.x = (int)homeX;
                                                layoutParams.y = (int)homeY;
                                                windowManager.updateViewLayout(floatingView, layoutParams);
                                                floatingView.setVisibility(View.VISIBLE);
                                                // Marks the home position as loaded, so sized
                                                // instances created later skip loadPosition.
                                                enabled = false;
                                            }catch (Exception ex){
                                                LogClass.e(DzoSDK.TAG, "[Dzo18PlusFloating] >>> [Error] Run ThreadFirstShow [1]: " + ex);
                                            }
                                        }
                                    });
                                    return;
                                }
                                pendingFirstShow = false;
                                return;
                            }
                            return;
                        }catch (Exception ex){
                            LogClass.e(DzoSDK.TAG, "[Dzo18PlusFloating] >>> [Error] Run ThreadFirstShow [0]: " + ex);
                        }
                    }
                }
            });
            firstShowThread.start();
        }else{
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the first load reads the resource. After that, the stored home
                        // coordinates, possibly from an earlier snap, are reused.
                        if (enabled) {
                            loadPosition();
                            enabled = false;
                        }
                        layoutParams.x = (int) homeX;
                        layoutParams.y = (int) homeY;
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        floatingView.setVisibility(View.VISIBLE);
                    }catch (Exception ex){
                    }
                }
            });
        }
    }

    /**
     * Parses the resource as "horizontal|vertical" into position and vertical. "center|center", a
     * value without exactly two parts, or any exception leaves Top with an empty vertical, which
     * places the button at top center. For example, "left|bottom" gives Left with vertical
     * "bottom", so homeX is 0 and homeY is screenHeight - viewHeight. An unrecognized horizontal
     * part with "bottom" gives Bottom.
     */
    public final void loadPosition() {
        String vertical = "";
        try {
            position = Position.Top;
            String positionDefault = DzoSDK.currentActivity.getString(R.string.tag18Plus_PosisionDefault);
            if (!positionDefault.equals("center|center")) {
                String[] arrPositions = positionDefault.split("\\|");
                if (!(arrPositions.length == 2)) {
                    position = Position.Top;
                } else {
                    String horizontal = arrPositions[0].toLowerCase();
                    if (horizontal.equals("left"))
                        position = Position.Left;
                    else if (horizontal.equals("right"))
                        position = Position.Right;
                    else
                        horizontal = "";

                    String verticalValue = arrPositions[1].toLowerCase();
                    if (verticalValue.equals("top")) {
                        position = Utilities.IsEmpty(horizontal) ? Position.Top : position;
                        vertical = verticalValue;
                    } else if (verticalValue.equals("bottom")) {
                        position = Utilities.IsEmpty(horizontal) ? Position.Bottom : position;
                        vertical = verticalValue;
                    }
                }
            }
        }catch (Exception ex){
            position = Position.Top;
        }

        // Coordinates depend on viewWidth/viewHeight, so this must run after the size is known;
        // with zero sizes, "bottom" and "right" would place the button partly off screen.
        if (position == Position.Left) {
            homeX = 0;
            if (vertical.equals("top"))
                homeY = 0;
            else if (vertical.equals("bottom"))
                homeY = screenHeight - viewHeight;
            else
                homeY = screenCenterY - viewHalfHeight;
        } else if (position == Position.Right) {
            homeX = screenWidth - viewWidth;
            if (vertical.equals("top"))
                homeY = 0;
            else if (vertical.equals("bottom"))
                homeY = screenHeight - viewHeight;
            else
                homeY = screenCenterY - viewHalfHeight;
        } else if (position == Position.Top) {
            // vertical only ever holds "", "top" or "bottom" here, so the Top and Bottom branches
            // end at horizontal center for every value this parse produces.
            if (vertical.equals("left"))
                homeX = 0;
            else if (vertical.equals("right"))
                homeX = screenWidth - viewWidth;
            else
                homeX = screenCenterX - viewHalfWidth;
            homeY = 0;
        } else { // position == Position.Bottom
            if (vertical.equals("left"))
                homeX = 0;
            else if (vertical.equals("right"))
                homeX = screenWidth - viewWidth;
            else
                homeX = screenCenterX - viewHalfWidth;
            homeY = screenHeight - viewHeight;
        }
    }

    /**
     * A call made while an earlier animation thread is alive is dropped, including its target. The
     * target is stored as the home position before the thread starts.
     */
    public void animateTo(float targetX, float speedX, float targetY, float speedY) {
        if (DzoSDK.currentActivity == null) return;
        if (animThread != null) {
            if (animThread.isAlive()) return;
        }
        homeX = targetX;
        homeY = targetY;
        // Cleared on every exit path of the thread, which re-enables dragging.
        touchLocked = true;
        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    float oldPosX = layoutParams.x, oldPosY = layoutParams.y;
                    // Direction per axis: -1 moves toward smaller values, 1 toward larger, and 0
                    // means already there. If both are 0, there is nothing to animate.
                    int dirX = oldPosX > targetX ? -1 :
                        (oldPosX == targetX ? 0 : 1);
                    int dirY = oldPosY > targetY ? -1 :
                        (oldPosY == targetY ? 0 : 1);
                    if (dirX == 0 && dirY == 0) {
                        touchLocked = false;
                        return;
                    }
                    while (true) {
                        Thread.sleep(10);
                        // Stops, leaving the window where it is, once the creating activity is no
                        // longer current.
                        if (activity == null) {
                            touchLocked = false;
                            return;
                        }
                        if (DzoSDK.currentActivity != activity) {
                            touchLocked = false;
                            return;
                        }
                        float posX = layoutParams.x, posY = layoutParams.y;
                        if (dirX < 0) {
                            posX -= speedX;
                            // Overshoot is clamped to the target. From x 100 with step 16 toward
                            // 0, the positions are 84, 68, 52, 36, 20, 4, and then -12 becomes 0
                            // on the seventh tick.
                            if (posX < targetX) {
                                posX = targetX;
                                dirX = 0;
                            }
                        } else if (dirX > 0) {
                            posX += speedX;
                            if (posX > targetX) {
                                posX = targetX;
                                dirX = 0;
                            }
                        }
                        if (dirY < 0) {
                            posY -= speedY;
                            if (posY < targetY) {
                                posY = targetY;
                                dirY = 0;
                            }
                        } else if (dirY > 0) {
                            posY += speedY;
                            if (posY > targetY) {
                                posY = targetY;
                                dirY = 0;
                            }
                        }
                        // Copies the positions into effectively final locals so the UI runnable
                        // can capture them.
                        float finalPosX = posX;
                        float finalPosY = posY;
                        Activity curActivity = DzoSDK.currentActivity;
                        if (curActivity != null)
                            curActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the update once the window has been removed, for
                                    // example by Hide, because updateViewLayout throws on a view
                                    // that is not attached.
                                    if (floatingView.getWindowToken() == null) return;
                                    layoutParams.x = (int) finalPosX;
                                    layoutParams.y = (int) finalPosY;
                                    windowManager.updateViewLayout(floatingView, layoutParams);
                                }
                            });
                        if (dirX == 0 && dirY == 0) break;
                    }
                    touchLocked = false;
                } catch (InterruptedException ex) {
                    Activity curActivity = DzoSDK.currentActivity;
                    if (curActivity != null)
                        curActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layoutParams.x = (int) homeX;
                                layoutParams.y = (int) homeY;
                                windowManager.updateViewLayout(floatingView, layoutParams);
                            }
                        });
                    touchLocked = false;
                }
            }
        });

        animThread.start();
    }

}
