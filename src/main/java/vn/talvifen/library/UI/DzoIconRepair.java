/*
 * Shows a draggable floating button over the current activity through the WindowManager and slides
 * it to the nearer screen edge when released. A short tap calls DzoSDK's ResendReceiptPending.
 * Screen size, icon size, target position and the first-placement flag are static, so later
 * instances reuse the measured size and the last position. Construction adds the view right away.
 * If the icon size is still unknown, a layout listener records it and a polling thread waits for
 * it before placing and showing the icon. moveTo runs a background thread that posts position
 * updates to the UI thread every 10 ms and blocks touches until the slide ends.
 */
package vn.talvifen.library.UI;

import android.annotation.SuppressLint;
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

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;

@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled", "RtlHardcoded"})
public class DzoIconRepair extends RelativeLayout {
    // Activity captured at construction; the first-show and move threads stop acting once
    // DzoSDK.currentActivity no longer equals it.
    public Activity activity;
    // TOP|LEFT gravity is set on these params, so x and y are pixel offsets from the screen's
    // top-left corner; both onTouchEvent and the move thread's posted updates write them.
    public WindowManager.LayoutParams layoutParams;
    public DisplayMetrics displayMetrics;
    public WindowManager windowManager;
    // Root returned by inflating into this layout; it is the view added to and removed from the
    // window manager.
    public View iconView;

    public enum State {
        Show,
        Hide
    }

    public RelativeLayout container;
    @SuppressLint("StaticFieldLeak")
    public ImageView mainButton;

    public static State state = State.Hide;

    public int inset;

    // Last requested icon position, static so a new instance reappears where the previous one was
    // sent; moveTo writes it before animating and an interrupted move jumps straight to it.
    public static float targetX = 0;
    public static float targetY = 0;

    // True while a moveTo slide is running; onTouchEvent refuses every event until the move thread
    // clears it.
    public boolean touchBlocked = false;
    // While true, the next placement resets the target to 0,0; it is cleared after that placement,
    // so later instances keep the last target instead.
    public static boolean firstPlacement = true;

    // Real display size in pixels, recomputed by every createView; the halves decide which edge is
    // nearer on release.
    public static int screenWidth;
    public static int screenHeight;
    public static int halfScreenWidth;
    public static int halfScreenHeight;

    // Measured size of the main button; 0 by 0 means not yet measured and selects the measuring
    // path in createView. Being static, it is measured once and reused by later instances.
    public static int iconWidth;
    public static int halfIconWidth;
    public static int iconHeight;
    public static int halfIconHeight;


    // Polled by the first-show thread; Hide clears it so a first show that is still waiting is
    // abandoned.
    public boolean showPending;

    public Thread firstShowThread;
    public Thread moveThread;

    public DzoIconRepair(Activity activity) {
        super(activity);
        this.activity = activity;
        // With a null activity nothing is inflated or added to any window.
        if(activity == null) return;
        this.inset = 0;
        createView();
    }

    public static int getIconWidth() {
        return iconWidth;
    }

    public static int getIconHeight() {
        return iconHeight;
    }

    public static float getTargetX() {
        return targetX;
    }

    public static float getTargetY() {
        return targetY;
    }

    // Needs a non-null DzoSDK.currentActivity, because the window manager, the inflater and the
    // decor view all come from it rather than from the constructor's activity.
    @SuppressLint("RtlHardcoded")
    public void createView() {
        LogClass.d(DzoSDK.TAG, "[DzoIconRepair] >>> CreateView: [" + screenWidth + ", " + screenHeight + "], [" + iconWidth + ", " + iconHeight + "], [" + targetX + ", " + targetY + "]| " + DzoSDK.currentActivity.getClass().getName() + " - " + activity.getClass().getName());
        windowManager = (WindowManager) DzoSDK.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display including system bars, so drag clamping and edge
        // snapping use the whole screen.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        // With this as root the layout is attached here and the root is returned, so iconView is
        // this view itself and the findViewById calls search it.
        iconView = LayoutInflater.from(DzoSDK.currentActivity).inflate(R.layout.dzo_layout_floating_iconrepair, this);
        container = findViewById(R.id.Dzo_IconRepair);
        mainButton = findViewById(R.id.Dzo_IconRepair_MainButton);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        halfScreenWidth = screenWidth / 2;
        halfScreenHeight = screenHeight / 2;

        // TYPE_APPLICATION ties the window to the activity's window token. FLAG_NOT_FOCUSABLE with
        // FLAG_NOT_TOUCH_MODAL lets keys and touches outside the icon reach the activity
        // underneath.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        windowManager.addView(iconView, layoutParams);

        // Size unknown: the view stays invisible until the size is recorded, so it is not shown
        // before measurement.
        if(iconWidth == 0 && iconHeight == 0) {
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getIconView(DzoIconRepair.this).setVisibility(View.INVISIBLE);
                    } catch (Exception exception) {

                    }
                }
            });

            // Runs on every layout of the button but records the size only once, on the first
            // layout where both dimensions are positive.
            mainButton.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                try {
                    if (iconWidth == 0 && iconHeight == 0) {
                        if (mainButton.getWidth() > 0 && mainButton.getHeight() > 0) {
                            iconWidth = mainButton.getWidth();
                            iconHeight = mainButton.getHeight();
                            halfIconWidth = iconWidth / 2;
                            halfIconHeight = iconHeight / 2;
                            LogClass.d(DzoSDK.TAG, "[DzoIconRepair] >>> Get Size View Success!");
                        }
                    }
                } catch (Exception e) {
                    LogClass.e(DzoSDK.TAG, "[DzoIconRepair] >>> Get Size View Error: " + e);
                }
            });

            // Set before the thread starts, so its inner loop keeps polling until the size is
            // known or Hide clears the flag.
            showPending = true;
            firstShowThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wait until the icon size is known, retrying after errors
                    while (true) {
                        try {
                            // Polls every 100 ms; if Hide clears showPending first, the loop ends
                            // and the thread returns without showing anything.
                            while (isShowPending(DzoIconRepair.this)) {
                                if(getIconWidth() == 0 && getIconHeight() == 0) {
                                    Thread.sleep(100);
                                } else {
                                    // Shows only if the activity this icon was built for is still
                                    // current; otherwise the pending show is marked as abandoned.
                                    if (getActivity(DzoIconRepair.this) != null && DzoSDK.currentActivity == getActivity(DzoIconRepair.this)) {
                                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    setTargetX(0);
                                                    setTargetY(0);

                                                    getLayoutParams(DzoIconRepair.this).x = (int) getTargetX();
                                                    getLayoutParams(DzoIconRepair.this).y = (int) getTargetY();
                                                    windowManager.updateViewLayout(getIconView(DzoIconRepair.this), getLayoutParams(DzoIconRepair.this));

                                                    setFirstPlacement(false);
                                                    getIconView(DzoIconRepair.this).setVisibility(View.VISIBLE);
                                                } catch (Exception e) {
                                                    LogClass.e(DzoSDK.TAG, "[DzoIconRepair] >>> [Error] Run ThreadFirstShow [1]: " + e);
                                                }
                                            }
                                        });
                                    } else {
                                        setShowPending(DzoIconRepair.this, false);
                                    }
                                    // One pass after the size is known is enough; break and then
                                    // return end the thread.
                                    break;
                                }
                            }
                            return;
                        } catch (Exception e) {
                            // Any exception here, including an interrupt during sleep, is logged
                            // and the outer loop starts polling again.
                            LogClass.e(DzoSDK.TAG, "[DzoIconRepair] >>> [Error] Run ThreadFirstShow [0]: " + e);
                        }
                    }
                }
            });
            firstShowThread.start();

        } else {
            // Size already known from an earlier instance: place and show at once, at the stored
            // target unless this is the very first placement.
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isFirstPlacement()) {
                            setTargetX(0);
                            setTargetY(0);
                            setFirstPlacement(false);
                        }
                        getLayoutParams(DzoIconRepair.this).x = (int) getTargetX();
                        getLayoutParams(DzoIconRepair.this).y = (int) getTargetY();
                        windowManager.updateViewLayout(getIconView(DzoIconRepair.this), getLayoutParams(DzoIconRepair.this));
                        getIconView(DzoIconRepair.this).setVisibility(View.VISIBLE);
                    } catch (Exception exception) {

                    }
                }
            });
        }
    }


    // Removes the view only while it is attached, so calls after the first do nothing. A running
    // move thread is not stopped, but its posted updates skip once the window token is gone.
    public void Hide() {
        if (DzoSDK.currentActivity == null) return;
        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                touchBlocked = false;
                setShowPending(DzoIconRepair.this, false);
                try {
                    if (getIconView(DzoIconRepair.this) != null && getIconView(DzoIconRepair.this).getWindowToken() != null) {
                        windowManager.removeView(getIconView(DzoIconRepair.this));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // Moves by stepX and stepY pixels per 10 ms tick toward the target and clamps the last step so
    // it never overshoots. A call made while a previous move thread is alive is ignored, target
    // included. A zero step is meant only for an axis already at its target; that axis would
    // otherwise never finish.
    public void moveTo(float targetX, float stepX, float targetY, float stepY) {
        if (DzoSDK.currentActivity == null) return;

        if (moveThread != null && moveThread.isAlive()) {
            return;
        }

        // These assign the static targets, so getTargetX and getTargetY report the destination
        // before the slide begins.
        this.targetX = targetX;
        this.targetY = targetY;
        touchBlocked = true;

        moveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Direction per axis is fixed once from the start position: -1, 0 or 1, where
                    // 0 means that axis is already there.
                    float currentX = getLayoutParams(DzoIconRepair.this).x;
                    float currentY = getLayoutParams(DzoIconRepair.this).y;

                    int directionX;
                    int directionY;

                    if (currentX > targetX) {
                        directionX = -1;
                    } else if (currentX == targetX) {
                        directionX = 0;
                    } else {
                        directionX = 1;
                    }

                    if (currentY > targetY) {
                        directionY = -1;
                    } else if (currentY == targetY) {
                        directionY = 0;
                    } else {
                        directionY = 1;
                    }

                    if (directionX == 0 && directionY == 0) {
                        touchBlocked = false;
                        return;
                    }

                    while (true) {
                        Thread.sleep(10);

                        // Ends the move if the activity changed, so no updates are posted for
                        // another activity's window.
                        if (getActivity(DzoIconRepair.this) == null) {
                            touchBlocked = false;
                            return;
                        }

                        if (DzoSDK.currentActivity != getActivity(DzoIconRepair.this)) {
                            touchBlocked = false;
                            return;
                        }

                        // Re-read each tick, so progress depends on the previous tick's posted
                        // update having run on the UI thread.
                        float x = getLayoutParams(DzoIconRepair.this).x;
                        float y = getLayoutParams(DzoIconRepair.this).y;

                        if (directionX < 0) {
                            // Only passing the target clamps it and ends that axis; landing
                            // exactly on it ends the axis one tick later. Example: from 0 toward
                            // 240 at 25 px, nine ticks reach 225 and the tenth clamps 250 to 240.
                            if ((x = x - stepX) < targetX) {
                                x = targetX;
                                directionX = 0;
                            }
                        } else if (directionX > 0) {
                            if ((x = x + stepX) > targetX) {
                                x = targetX;
                                directionX = 0;
                            }
                        }

                        if (directionY < 0) {
                            if ((y = y - stepY) < targetY) {
                                y = targetY;
                                directionY = 0;
                            }
                        } else if (directionY > 0) {
                            if ((y = y + stepY) > targetY) {
                                y = targetY;
                                directionY = 0;
                            }
                        }

                        // Copies captured by the posted Runnable.
                        float finalX = x;
                        float finalY = y;

                        if (DzoSDK.currentActivity != null) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After Hide has removed the view, updates are skipped instead
                                    // of updating a detached view.
                                    if (getIconView(DzoIconRepair.this).getWindowToken() == null) return;
                                    getLayoutParams(DzoIconRepair.this).x = (int) finalX;
                                    getLayoutParams(DzoIconRepair.this).y = (int) finalY;
                                    windowManager.updateViewLayout(getIconView(DzoIconRepair.this), getLayoutParams(DzoIconRepair.this));
                                }
                            });
                        }


                        if (directionX == 0 && directionY == 0) {
                            touchBlocked = false;
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt skips the rest of the slide and places the icon directly at the
                    // stored target.
                    if (DzoSDK.currentActivity != null) {
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getLayoutParams(DzoIconRepair.this).x = (int) getTargetX();
                                getLayoutParams(DzoIconRepair.this).y = (int) getTargetY();
                                windowManager.updateViewLayout(getIconView(DzoIconRepair.this), getLayoutParams(DzoIconRepair.this));
                            }
                        });
                    }
                    touchBlocked = false;
                }
            }
        });

        moveThread.start();
    }


    public final void cancelMove() {

    }

    // Drag state: layout position and raw touch point at ACTION_DOWN, plus accumulated movement
    // used to tell a tap from a drag.
    public float startParamX;
    public float startParamY;
    public float touchStartX;
    public float touchStartY;
    public float newX;
    public float newY;
    public boolean dragging;
    public float moveDistanceX;
    public float moveDistanceY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, all touches pass through unhandled; set while moveTo slides the icon.
        if (touchBlocked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelMove();

                moveDistanceX = 0;
                moveDistanceY = 0;

                startParamX = layoutParams.x;
                startParamY = layoutParams.y;

                // Raw screen coordinates are used because the view moves under the finger, so
                // view-local coordinates would shift during the drag.
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();

                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float dX = (int) (event.getRawX() - touchStartX);
                float dY = (int) (event.getRawY() - touchStartY);

                // Each move event adds its absolute offset from the down point, not its change
                // since the previous event. For example, three events 4 px away total 12 and
                // already pass the 10 px tap threshold.
                moveDistanceX += Math.abs(dX);
                moveDistanceY += Math.abs(dY);

                newX = startParamX + dX;
                newY = startParamY + dY;

                // Keeps the icon fully on screen: on a 1080 px wide screen with a 150 px icon, x
                // stays within 0 to 930.
                if (newX < 0) {
                    newX = 0;
                } else if (newX + iconWidth > screenWidth) {
                    newX = screenWidth - iconWidth;
                }

                if (newY < 0) {
                    newY = 0;
                } else if (newY + iconHeight > screenHeight) {
                    newY = screenHeight - iconHeight;
                }

                layoutParams.x = (int) newX;
                layoutParams.y = (int) newY;
                windowManager.updateViewLayout(iconView, layoutParams);
                return true;

            case MotionEvent.ACTION_UP:
                cancelMove();
                // A tap is either no move event at all or accumulated movement under 10 px on both
                // axes; && binds tighter than ||.
                if (!dragging || moveDistanceX < 10 && moveDistanceY < 10) {
                    DzoSDK.GetInstance().ResendReceiptPending();
                }

                // Slide to the nearer screen edge along one axis only
                newX = layoutParams.x;
                // The snap is computed from the final layout position, not from the raw touch
                // point.
                newY = layoutParams.y;
                float distanceX;
                float edgeX;
                float distanceY;
                float edgeY;

                // Compares the icon's centre with the screen centre on each axis; the distance is
                // measured from the icon's centre to the chosen edge.
                if (newX + halfIconWidth < halfScreenWidth) {
                    distanceX = newX + halfIconWidth;
                    edgeX = 0;
                } else {
                    distanceX = screenWidth - (newX + halfIconWidth);
                    edgeX = screenWidth - iconWidth;
                }

                if (newY + halfIconHeight < halfScreenHeight) {
                    distanceY = newY + halfIconHeight;
                    edgeY = 0;
                } else {
                    distanceY = screenHeight - (newY + halfIconHeight);
                    edgeY = screenHeight - iconHeight;
                }
                final float stepDuration = 10;
                // The horizontal edge wins unless distanceX is more than twice distanceY. Example:
                // a 1080 by 1920 screen and a 150 px icon at 700,100 give a centre of 775,175,
                // distanceX 305 and distanceY 175. Since 305 <= 350, the icon slides to x=930 at
                // 30 px per tick.
                if (distanceX <= distanceY * 2) {
                    // Dividing by 10 spreads the slide over roughly ten ticks; a step below 1 px
                    // is raised to 1 so the move still progresses.
                    distanceX /= stepDuration;
                    float stepX = (int) (distanceX < 1 ? 1 : distanceX);
                    moveTo(edgeX, stepX, newY, 0);
                } else {
                    distanceY /= stepDuration;
                    float stepY = (int) (distanceY < 1 ? 1 : distanceY);
                    moveTo(newX, 0, edgeY, stepY);
                }

                // Reset here so the next gesture starts out counted as a tap until a move event
                // arrives.
                dragging = false;
                moveDistanceX = 0;
                moveDistanceY = 0;
                return true;

        }
        // Actions other than down, move and up are not consumed.
        return false;
    }


    // Static accessors used by the anonymous Runnables; each returns or sets the field of the
    // given instance.
    public static Activity getActivity(DzoIconRepair dzoIconRepair) {
        return dzoIconRepair.activity;
    }

    public static WindowManager.LayoutParams getLayoutParams(DzoIconRepair dzoIconRepair) {
        return dzoIconRepair.layoutParams;
    }

    public static WindowManager getWindowManager(DzoIconRepair dzoIconRepair) {
        return dzoIconRepair.windowManager;
    }

    public static View getIconView(DzoIconRepair dzoIconRepair) {
        return dzoIconRepair.iconView;
    }

    public static Thread getFirstShowThread(DzoIconRepair dzoIconRepair) {
        return dzoIconRepair.firstShowThread;
    }

    public static boolean isShowPending(DzoIconRepair dzoIconRepair) {
        return dzoIconRepair.showPending;
    }

    public static Thread getMoveThread(DzoIconRepair dzoIconRepair) {
        return dzoIconRepair.moveThread;
    }

    public static boolean isFirstPlacement() {
        return firstPlacement;
    }


    // Setters for the static fields return the value they store.
    public static float setTargetY(float targetY) {
        DzoIconRepair.targetY = targetY;
        return targetY;
    }

    public static float setTargetX(float targetX) {
        DzoIconRepair.targetX = targetX;
        return targetX;
    }

    public static boolean setFirstPlacement(boolean firstPlacement) {
        DzoIconRepair.firstPlacement = firstPlacement;
        return firstPlacement;
    }

    public static boolean setTouchBlocked(DzoIconRepair dzoIconRepair, boolean touchBlocked) {
        dzoIconRepair.touchBlocked = touchBlocked;
        return touchBlocked;
    }

    public static boolean setShowPending(DzoIconRepair dzoIconRepair, boolean showPending) {
        dzoIconRepair.showPending = showPending;
        return showPending;
    }
}
