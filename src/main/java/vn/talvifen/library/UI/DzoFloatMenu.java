/*
 * Shows a draggable floating button, with a count badge, in its own window above the current
 * activity. It snaps the button to the nearest screen edge when released and then tucks it half
 * off-screen with a tilt. Most position, size and pose fields are static, so a newly built
 * instance takes over the last docked edge and the measured sizes. createView measures the views
 * and adds the window, and a show thread does the first placement once the icon size is known. The
 * step thread ticks every 10 ms and moves the button inside the window through the touchState
 * phases. The animation thread slides the window to an edge, and a sensor listener brings the
 * button back after it has been hidden by dragging it onto a hide target.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;
import vn.talvifen.library.Utilities;

/**
 * Acts as both the window's root layout and its accelerometer listener. Background threads only
 * change state and post view updates to the current activity's UI thread.
 */
public class DzoFloatMenu extends RelativeLayout implements SensorEventListener {

    /**
     * Phase read by the step thread. Touch down and up set Following; the end of the window slide
     * sets MoveHide; the end of the tuck slide sets Rotate; the end of the tilt sets None, which
     * then holds the tucked pose.
     */
    public IconDzoDzo_State touchState = IconDzoDzo_State.None;
    public enum Position {Left, Right, Top, Bottom;}
    public enum State {Show, Hide;}
    public enum IconDzoDzo_State {None, Following, MoveHide, Rotate;}
    public static State state = State.Hide;
    /**
     * Edge the button docks to. It is static, so it outlives the instance. FirstInitViewAgain sets
     * it from a resource, and each release sets it from where the button was dropped.
     */
    public static Position position = Position.Left;
    public boolean stepRunning;
    public static boolean firstInitNeeded = true;
    /**
     * Tilt in degrees for the tucked pose. Left and Bottom use it as positive and Right uses it as
     * negative; Top and Bottom flip the sign by the button's horizontal scale.
     */
    public static float rotationAngle = 30f;
    /**
     * targetX/targetY are the button's offset inside the window, for example -halfIconWidth to
     * hide the left half. anchorX/anchorY are the window's screen position. stepX/stepY are the
     * per-tick tuck increments. menuAlpha is the last alpha applied, which the badge reuses.
     */
    public static float targetX, targetY, scaleX, scaleY, anchorX, anchorY, rotationTarget, stepX, stepY, menuAlpha;
    /**
     * Pixel sizes. iconWidth and iconHeight stay 0 until the main button is laid out, and "both
     * zero" is the guard many methods use to skip work. The notification margins are set to 0 in
     * createView.
     */
    public static int stepCount, screenWidth, screenHeight, screenCenterX, screenCenterY, iconWidth, iconHeight, halfIconWidth, halfIconHeight, notifWidth, notifHeight, halfNotifWidth, halfNotifHeight, notifMarginX, notifMarginY;
    public static boolean isHiding;
    public static Thread checkThread;
    public static boolean checkRunning;
    public DisplayMetrics metrics;
    public Thread stepThread;
    public static int notificationCount = 0;
    public static boolean notificationShown = false;
    public int frameCounter;
    /**
     * Raw screen coordinates of the finger at touch down; the window origin at touch down; running
     * totals of the absolute finger offset across move events; and the clamped window position
     * last computed.
     */
    public float touchStartRawX, touchStartRawY, dragStartX, dragStartY, dragDeltaX, dragDeltaY, posX, posY;

    public RelativeLayout container;
    public View menuView;
    public ImageView mainButton;
    public Button notificationButton;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public boolean isMoving;
    public boolean animating;
    public Thread animThread;
    public boolean showing;
    public Thread showThread;
    public Activity activity;

    /**
     * Earliest time, in ms, at which another face-down flip is accepted, not the time of the last
     * one.
     */
    public long lastShakeTime;
    public SensorManager sensorManager;
    public Sensor sensor;

    public Rect hitRect;

    public static float getRotationAngle() {
        return rotationAngle;
    }

    public static int getHalfIconHeight() {
        return halfIconHeight;
    }

    public static boolean isHiding() {
        return isHiding;
    }

//region CONSTRUCT
    public DzoFloatMenu(Activity act) {
        // The view is built before the null check, but with a null activity no window, sensor or
        // threads are created.
        super(act);
        activity = act;
        if (activity == null) return;

        animating = false;
        frameCounter = 0;

        createView();
    }

    /**
     * Resets the docked pose from the "horizontal|vertical" default resource. For example,
     * "right|top" gives Right with anchor (screenWidth-iconWidth, 0), button offset
     * (halfIconWidth, -halfIconHeight), scaleX -1 and rotation -30. "center|top" leaves v1 empty,
     * so the result is Top. "center|center", a value without exactly one bar, or any exception
     * gives Left at mid-height. It reads the screen and icon sizes, so it only yields real
     * positions after createView has measured them.
     */
    public static void FirstInitViewAgain() {
        Position _position = null;
        String _Vertical = "";
        try {
            _position = Position.Left;
            position = _position;

            String posValue = DzoSDK.currentActivity.getString(R.string.buttonDzoHome_PosisionDefault);
            if (!posValue.equals("center|center")) {
                String[] ar = posValue.split("\\|");
                if (ar.length == 2) {
                    // A horizontal word other than left or right is blanked, so that a recognised
                    // vertical word alone picks Top or Bottom.
                    String v1 = ar[0].toLowerCase();
                    if (v1.equals("left"))
                        _position = Position.Left;
                    else if (v1.equals("right"))
                        _position = Position.Right;
                    else
                        v1 = "";

                    String v2 = ar[1].toLowerCase();
                    if (v2.equals("top")) {
                        _Vertical = v2;
                        if (Utilities.IsEmpty(v1))
                            _position = Position.Top;

                    } else if (v2.equals("bottom")) {
                        _Vertical = v2;
                        if (Utilities.IsEmpty(v1))
                            _position = Position.Bottom;
                    }
                } else _position = Position.Left; //setting default
            } else
                _position = Position.Left;

        } catch (Exception ignore) {
            _position = Position.Left;
        }
        isHiding = false;
        position = _position;
        menuAlpha = 0.5f;

        scaleX = 1;
        scaleY = 1;
        rotationTarget = 0f;
        // scaleX was reset to 1 just above, so in the Top branch the check always picks
        // -rotationAngle, and in the Bottom branch it always picks +rotationAngle.
        if (position == Position.Left) {
            anchorX = 0f;
            targetX = 0 - halfIconWidth;

            if (_Vertical.equals("top")) {
                anchorY = 0f;
                targetY = 0 - halfIconHeight;

            } else if (_Vertical.equals("bottom")) {
                anchorY = screenHeight - iconHeight;
                targetY = halfIconHeight;

            } else {
                anchorY = screenCenterY - halfIconHeight;
                targetY = 0f;


            }
            scaleX = 1;
            rotationTarget = rotationAngle;

        } else if (position == Position.Right) {
            anchorX = screenWidth - iconWidth;
            targetX = halfIconWidth;
            if (_Vertical.equals("top")) {
                anchorY = 0f;
                targetY = 0 - halfIconHeight;

            } else if (_Vertical.equals("bottom")) {
                anchorY = screenHeight - iconHeight;
                targetY = halfIconHeight;

            } else {
                anchorY = screenCenterY - halfIconHeight;
                targetY = 0f;

            }
            scaleX = -1;
            rotationTarget = -rotationAngle;

        } else if (position == Position.Top) {
            // _Vertical only ever holds "top", "bottom" or empty, so a Top or Bottom position is
            // centred horizontally.
            if (_Vertical.equals("left")) {
                anchorX = 0f;
                targetX = 0 - halfIconWidth;

            } else if (_Vertical.equals("right")) {
                anchorX = screenWidth - iconWidth;
                targetX = halfIconWidth;

            } else {
                anchorX = screenCenterX - halfIconWidth;
                targetX = 0f;
            }
            anchorY = 0f;
            targetY = 0 - halfIconHeight;

            if (scaleX == 1) {
                rotationTarget = -rotationAngle;

            } else {
                rotationTarget = rotationAngle;

            }

        } else {
            if (_Vertical.equals("left")) {
                anchorX = 0f;
                targetX = 0 - halfIconWidth;

            } else if (_Vertical.equals("right")) {
                anchorX = screenWidth - iconWidth;
                targetX = halfIconWidth;

            } else {
                anchorX = screenCenterX - halfIconWidth;
                targetX = 0f;

            }
            anchorY = screenHeight - iconHeight;
            targetY = halfIconHeight;

            if (scaleX == 1) {
                rotationTarget = rotationAngle;

            } else {
                rotationTarget = -rotationAngle;

            }
        }
    }

    /**
     * These static helpers take the instance explicitly and wrap plain field reads and writes. The
     * anonymous Runnables use them to reach the outer object.
     */
    public static boolean isShowing(DzoFloatMenu that) {
        return that.showing;
    }

    public static View getMenuView(DzoFloatMenu that) {
        return that.menuView;
    }

    public static int GetCountNotification() {
        return notificationCount;
    }

    public static void SetCountNotification(int count) {
        notificationCount = count;
    }

    public static void refreshBadge(DzoFloatMenu that) {
        that.updateNotificationBadge();
    }

    public static void restartStepThread(DzoFloatMenu that) {
        that.startStepThread();
    }

    public static ImageView getMainButton(DzoFloatMenu that) {
        return that.mainButton;
    }

    public static WindowManager.LayoutParams getLayoutParams(DzoFloatMenu that) {
        return that.layoutParams;
    }

    public static WindowManager getWindowManager(DzoFloatMenu that) {
        return that.windowManager;
    }

    public static Thread getStepThread(DzoFloatMenu that) {
        return that.stepThread;
    }

    public static boolean isStepRunning(DzoFloatMenu that) {
        return that.stepRunning;
    }

    public static float getTargetX() {
        return targetX;
    }

    public static float getTargetY() {
        return targetY;
    }

    public static float getScaleX2() {
        return scaleX;
    }

    public static float getScaleY2() {
        return scaleY;
    }

    public static float getRotation2() {
        return rotationTarget;
    }

    public static float getAnchorX() {
        return anchorX;
    }

    public static int getIconWidth() {
        return iconWidth;
    }

    public static float getAnchorY() {
        return anchorY;
    }

    public static boolean isFirstInitNeeded() {
        return firstInitNeeded;
    }

    public static Thread getCheckThread() {
        return checkThread;
    }

    public static boolean isCheckRunning() {
        return checkRunning;
    }

    public static int getStepCount() {
        return stepCount;
    }

    /**
     * Post-increment, so the value before the increase is returned. Callers here ignore it.
     */
    public static int incrementStepCount() {
        return stepCount++;
    }

    public static float getStepX() {
        return stepX;
    }

    public static int getIconHeight() {
        return iconHeight;
    }

    public static float getStepY() {
        return stepY;
    }

    public static int getHalfIconWidth() {
        return halfIconWidth;
    }

    /**
     * Starts a once-per-second log of the touch phase and positions. At most one such thread is
     * alive at a time. It exits after its next sleep once checkRunning is cleared, which Hide
     * does.
     */
    public void StartThreadCheck() {
        if (DzoSDK.currentActivity == null) return;

        if (checkThread != null && checkThread.isAlive()) return;
        checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        getCheckThread();
                        Thread.sleep(1000);
                        if (!isCheckRunning()) break;
                        LogClass.d(DzoSDK.TAG, "State: " + touchState + " | CountStepDelay:" + getStepCount() + " | position: " + position + " | DirX: " + getTargetX() + " | DirY: " + getTargetY() + " | posX: " + getMainButton(DzoFloatMenu.this).getX() + " | posY: " + getMainButton(DzoFloatMenu.this).getY());
                    }
                } catch (final Exception ex) {
                    if (DzoSDK.currentActivity != null) {
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogClass.e(DzoSDK.TAG, "[Error] ThreadCheck: " + ex);
                            }
                        });
                    }
                }
            }
        });
        checkRunning = true;
        checkThread.start();
    }
//endregion

//region EVENT: SENSOR

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The whole shake-to-restore feature is gated on the app's floating-icon permission entry.
        // Without it, every event is ignored.
        if (!DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.app_iconDzo_floating.toString()))
            return;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Device turned face down
            if (z < -9) {
                // Debounce. The first flip is accepted at once, because registerSensor stores the
                // current time. After that, at most one flip per second is handled.
                if (System.currentTimeMillis() < lastShakeTime) {
                    return;
                }
                lastShakeTime = System.currentTimeMillis() + 1000;
                if (DzoSDK.currentActivity != null) {
                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Acts only when a drop on the hide target has faded the button out.
                            // It rebuilds the default pose, puts the window at its anchor,
                            // restores 0.5 alpha and clears isHiding so touches work again.
                            if (isHiding()) {
                                FirstInitViewAgain();

                                computeTargetsFor(DzoFloatMenu.this);
                                placeNotificationAtTargetFor(DzoFloatMenu.this);
                                fadeMenu(DzoFloatMenu.this, 0.5f, 0);
                                getMainButton(DzoFloatMenu.this).setX(getTargetX());
                                getMainButton(DzoFloatMenu.this).setY(getTargetY());
                                getMainButton(DzoFloatMenu.this).setScaleX(getScaleX2());
                                getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                getMainButton(DzoFloatMenu.this).setRotation(getRotation2());

                                getLayoutParams(DzoFloatMenu.this).x = (int) getAnchorX();
                                getLayoutParams(DzoFloatMenu.this).y = (int) getAnchorY();
                                // Update view
                                getWindowManager(DzoFloatMenu.this).updateViewLayout(getMenuView(DzoFloatMenu.this), getLayoutParams(DzoFloatMenu.this));

                                setHiding(false);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
//endregion

//region EVENT: TOUCH
    public DzoHideFloatMenu_Style_00 hideMenu;

    /**
     * Touches are refused while the button is hidden or the window slide is running. Returning
     * false lets the event fall through.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isHiding) return false;
        if (animating) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchReset();

                dragDeltaX = 0;
                dragDeltaY = 0;
                // Moves are measured from the raw finger position at touch down and added to this
                // window origin. The button therefore keeps its offset under the finger, wherever
                // it was grabbed.
                dragStartX = layoutParams.x;
                dragStartY = layoutParams.y;
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();

                if (!isHiding) {
                    DzoFloatMenu.this.animateAlpha(1, 100);
                }
                touchState = IconDzoDzo_State.Following;

                return true;
            case MotionEvent.ACTION_UP:
                onTouchReset();

                // Following makes the step thread pull the button back to offset (0,0), untucked
                // and untilted, while it is held or snapping.
                touchState = IconDzoDzo_State.Following;
                posX = layoutParams.x;
                posY = layoutParams.y;
                // A hide target exists only once a drag has passed 30 px on both axes and the
                // sensor was registered. Releasing over it fades the menu out. The target is
                // closed and dropped in either case.
                if(sensorManager != null && hideMenu != null) {
                    if (hideMenu.needsRectUpdate) {
                        hideMenu.GetRectCheckAgain();
                    }
                    if (Utilities.IsOverLap(posX, posY,
                        iconWidth, iconHeight,
                        hideMenu.viewX, hideMenu.viewY,
                        hideMenu.viewWidth, hideMenu.viewHeight)
                    ) {
                        fadeOutMenu();
                    }
                    hideMenu.Hide();
                    hideMenu = null;
                }
                // After a drop on the hide target, isHiding keeps alpha at 0; otherwise the button
                // returns to half transparency.
                if (!isHiding) {
                    animateAlpha(0.5f, 100);
                }
                // dragDeltaX and dragDeltaY sum the absolute offset from the start point at each
                // move event, so they grow faster than the real travel. A release with no move
                // events, or with both totals under 10, counts as a tap.
                if (!isMoving || (dragDeltaX < 10 && dragDeltaY < 10)) {
                    // Treat a short drag as a tap
                    DzoSDK.GetInstance().OpenDzoHome();
                }

                // MoveTo
                float dirX, dirY;
                float stepXX, stepYY;
                // Measures the distance from the icon centre to the nearer side edge (stepXX) and
                // to the nearer top/bottom edge (stepYY). With a 1080x1920 screen, a 100x100 icon
                // and a drop at (300,200), the centre is (350,250), stepXX=350 and stepYY=250.
                // Since 350 <= 2*250, the button snaps left with y kept.
                boolean isLeft = posX + halfIconWidth < screenCenterX;
                if (isLeft) {
                    dirX = 0;
                    stepXX = posX + halfIconWidth;
                } else {
                    dirX = screenWidth - iconWidth;
                    stepXX = screenWidth - (posX + halfIconWidth);
                }
                boolean isTop = posY + halfIconHeight < screenCenterY;
                if (isTop) {
                    dirY = 0;
                    stepYY = posY + halfIconHeight;
                } else {
                    dirY = screenHeight - iconHeight;
                    stepYY = screenHeight - (posY + halfIconHeight);
                }

                // Side edges win unless the horizontal distance is more than twice the vertical
                // one. The axis that is kept uses posY or posX, which equal the window's own
                // values, so moveToTarget sees no movement on that axis.
                if (stepXX <= (2 * stepYY)) {
                    dirY = posY;
                    stepYY = 0;
                    // The step is a tenth of the centre-to-edge distance, at least 1 and
                    // truncated. In the example above that is 35 px per 10 ms tick, so the slide
                    // from x=300 to 0 takes about nine ticks.
                    stepXX /= 10;
                    stepXX = (int) (stepXX < 1 ? 1 : stepXX);
                    if (isLeft) {
                        position = Position.Left;
                        if (DzoSDK.currentActivity != null) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Scale -1 on the Right edge mirrors the icon horizontally.
                                    // For Top and Bottom only the vertical scale changes, and the
                                    // kept horizontal scale later picks the tilt direction.
                                    setScaleX2(1);
                                    setScaleY2(1);
                                    getMainButton(DzoFloatMenu.this).setScaleX(getScaleX2());
                                    getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                }
                            });
                        }
                    } else {
                        position = Position.Right;
                        if (DzoSDK.currentActivity != null) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setScaleX2(-1);
                                    setScaleY2(1);
                                    getMainButton(DzoFloatMenu.this).setScaleX(getScaleX2());
                                    getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                }
                            });
                        }
                    }
                } else {
                    dirX = posX;
                    stepYY /= 10;
                    stepYY = (int) (stepYY < 1 ? 1 : stepYY);
                    stepXX = 0;
                    if (isTop) {
                        position = Position.Top;
                        if (DzoSDK.currentActivity != null) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A vertical scale of -1 mirrors the icon upside down on the
                                    // top edge; the bottom edge restores 1.
                                    setScaleY2(-1);
                                    getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                }
                            });
                        }
                    } else {
                        position = Position.Bottom;
                        if (DzoSDK.currentActivity != null) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setScaleY2(1);
                                    getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                }
                            });
                        }
                    }
                }

                // Slides the window to the chosen edge on its own thread. When the slide ends, the
                // phase becomes MoveHide and the step thread starts tucking.
                moveToTarget(dirX, stepXX, dirY, stepYY);
                // Clears the drag flags so that the next gesture starts fresh for the tap and
                // hide-target thresholds.
                isMoving = false;
                dragDeltaX = 0;
                dragDeltaY = 0;

                return true;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                touchState = IconDzoDzo_State.Following;
                // Offsets from the touch-down point, not from the previous move event.
                int deltaX = (int) (event.getRawX() - touchStartRawX);
                int deltaY = (int) (event.getRawY() - touchStartRawY);

                dragDeltaX += Math.abs(deltaX);
                dragDeltaY += Math.abs(deltaY);

                // The hide target is created at most once per gesture, and only when both running
                // totals pass 30 and the sensor manager exists, which requires API 23 or later.
                if(isMoving && dragDeltaX > 30 && dragDeltaY > 30 && sensorManager != null) {
                    if(hideMenu == null) {
                        hideMenu = new DzoHideFloatMenu_Style_00(DzoSDK.currentActivity);
                    }
                }

                // Clamps the window so the whole icon stays on screen.
                posX = dragStartX + deltaX;
                if (posX < 0) {
                    posX = 0;
                } else {
                    if (posX + iconWidth > screenWidth) {
                        posX = screenWidth - iconWidth;
                    }
                }
                posY = dragStartY + deltaY;
                if (posY < 0) {
                    posY = 0;
                } else {
                    if (posY + iconHeight > screenHeight) {
                        posY = screenHeight - iconHeight;
                    }
                }
                // Move to
                layoutParams.x = (int) posX;
                layoutParams.y = (int) posY;

                // Update view
                windowManager.updateViewLayout(menuView, layoutParams);
                // Gives hover feedback. Over the target, its confirm button is shown and its
                // normal button is hidden; otherwise the reverse.
                if(sensorManager != null && hideMenu != null) {
                    if (hideMenu.needsRectUpdate) {
                        hideMenu.GetRectCheckAgain();
                    }
                    if (Utilities.IsOverLap(posX, posY,
                        iconWidth, iconHeight,
                        hideMenu.viewX, hideMenu.viewY,
                        hideMenu.viewWidth, hideMenu.viewHeight)
                    ) {
                        hideMenu.confirmButton.setVisibility(View.VISIBLE);
                        hideMenu.mainButton.setVisibility(View.INVISIBLE);
                        hideMenu.tipText.setVisibility(View.VISIBLE);
                    } else {
                        hideMenu.confirmButton.setVisibility(View.INVISIBLE);
                        hideMenu.mainButton.setVisibility(View.VISIBLE);
                        hideMenu.tipText.setVisibility(View.VISIBLE);
                    }
                }
                return true;
        }
        return false;
    }

    public final void onTouchReset() {
    }
//endregion

//region HANDLE: MAIN

    public void Hide() {
        // Is current display window destroyed?
        if (DzoSDK.currentActivity == null) return;

        // Unregisters the shake listener, then clears showing, animating, stepRunning and
        // checkRunning on the UI thread. The show, slide, step and check loops stop at their next
        // poll. The window is removed only if it is still attached, and errors are ignored.
        try {
            if (sensorManager != null && sensor != null) {
                sensorManager.unregisterListener(this, sensor);
            }
        } catch (Exception ignore) {
        }

        // Run on the UI thread
        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showing = false;
                animating = false;
                stepRunning = false;
                setCheckRunning(false);

                if(hideMenu != null) {
                    hideMenu.Hide();
                    hideMenu = null;
                }

                try {
                    if (getMenuView(DzoFloatMenu.this) != null) {
                        if (getMenuView(DzoFloatMenu.this).getWindowToken() != null) {
                            getWindowManager(DzoFloatMenu.this).removeView(getMenuView(DzoFloatMenu.this));
                        }
                    }
                } catch (final Exception ignore) {
                }
            }
        });
    }
//endregion

//region SUB: COMPUTE
// region Start Thread
    public final void startStepThread() {
        // Drives the button's pose inside the window every 10 ms until stepRunning is cleared or
        // the current activity changes. The latter also clears showing. Only one step thread runs
        // at a time, and stepCount restarts at 0. The one-element arrays let the posted Runnables
        // read values computed on this thread.
        if (DzoSDK.currentActivity == null) return;

        if (stepThread != null && stepThread.isAlive()) return;
        stepCount = 0;
        final float[] posX2 = {0f};
        final float[] posY2 = {0f};
        final float[] rot = {0f};
        final float[] rotSpeed = {0f};
        stepThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        getStepThread(DzoFloatMenu.this);
                        Thread.sleep(10);
                        if (!isStepRunning(DzoFloatMenu.this)) break;
                        if (getActivity(DzoFloatMenu.this) == null || DzoSDK.currentActivity != getActivity(DzoFloatMenu.this)) {
                            setShowing(DzoFloatMenu.this, false);
                            break;
                        }
                        // Following eases the button toward offset (0,0) by a third of the
                        // remaining distance per tick, snapping once within 10 px. From x=-50 the
                        // sequence is -33.3, -22.2, -14.8, -9.9, then 0. Rotation jumps straight
                        // to 0.
                        if(touchState == IconDzoDzo_State.Following) {
                            setTargetX(0);
                            setTargetY(0);
                            setRotationTarget(0);
                            posX2[0] = getMainButton(DzoFloatMenu.this).getX();
                            posY2[0] = getMainButton(DzoFloatMenu.this).getY();
                            float distanceX = Math.abs(getTargetX() - posX2[0]);
                            float distanceY = Math.abs(getTargetY() - posY2[0]);
                            if (distanceX > 10) {
                                if (getTargetX() > posX2[0]) {
                                    posX2[0] = posX2[0] + distanceX/3;
                                } else {
                                    posX2[0] = posX2[0] - distanceX/3;
                                }
                            } else {
                                posX2[0] = getTargetX();
                            }
                            if (distanceY > 10) {
                                if (getTargetY() > posY2[0]) {
                                    posY2[0] = posY2[0] + distanceY/3;
                                } else {
                                    posY2[0] = posY2[0] - distanceY/3;
                                }
                            } else {
                                posY2[0] = getTargetY();
                            }
                            if (DzoSDK.currentActivity != null) {
                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Update UI
                                        getMainButton(DzoFloatMenu.this).setX(posX2[0]);
                                        getMainButton(DzoFloatMenu.this).setY(posY2[0]);
                                        getMainButton(DzoFloatMenu.this).setRotation(getRotation2());
                                        // Phai update thong thi chu
                                        updateNotificationPosition(DzoFloatMenu.this);
                                    }
                                });
                            }
                            // Keeping the counter at 0 means the MoveHide delay counts from the
                            // moment the window slide ends.
                            setStepCount(0);
                        } else if(touchState == IconDzoDzo_State.MoveHide) {
                            // For the first 50 ticks, about half a second, the button is held
                            // untucked at (0,0).
                            if (getStepCount() < 50) {
                                if (DzoSDK.currentActivity != null) {
                                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Update target X, Y
                                            setTargetX(0);
                                            setTargetY(0);
                                            setRotationTarget(0);
                                            // Update UI
                                            getMainButton(DzoFloatMenu.this).setX(getTargetX());
                                            getMainButton(DzoFloatMenu.this).setY(getTargetY());
                                            getMainButton(DzoFloatMenu.this).setRotation(getRotation2());
                                            // Phai update thong thi chu
                                            updateNotificationPosition(DzoFloatMenu.this);
                                        }
                                    });
                                }
                                incrementStepCount();
                            } else if (getStepCount() == 50) {
                                // On tick 50, the tuck target and step are fixed for the docked
                                // edge. The axis that does not move keeps the current position.
                                // The step is a tenth of half the icon size; with a left edge and
                                // a 100 px icon, the target is -50 and the step is -5, so the
                                // slide takes ten ticks.
                                posX2[0] = getMainButton(DzoFloatMenu.this).getX();
                                posY2[0] = getMainButton(DzoFloatMenu.this).getY();
                                setTargetX(posX2[0]);
                                setTargetY(posY2[0]);
                                setStepX(0);
                                setStepY(0);
                                if (position == Position.Left) {
                                    setTargetX(0 - getHalfIconWidth());
                                    setStepX(0.0f - (float) getHalfIconWidth() / 10);
                                    setRotationTarget(getRotationAngle());
                                } else if (position == Position.Right) {
                                    setTargetX((float) getHalfIconWidth());
                                    setStepX((float) getHalfIconWidth() / 10);
                                    setRotationTarget(-getRotationAngle());
                                } else if (position == Position.Top) {
                                    setTargetY(0 - getHalfIconHeight());
                                    setStepY(0.0f - (float) getHalfIconHeight() / 10);
                                    // On Top and Bottom, the tilt sign follows the button's live
                                    // horizontal scale, so the icon leans the way it faces.
                                    if (getMainButton(DzoFloatMenu.this).getScaleX() == 1) {
                                        setRotationTarget(-getRotationAngle());
                                    } else {
                                        setRotationTarget(getRotationAngle());
                                    }
                                } else {
                                    setTargetY((float) getHalfIconHeight());
                                    setStepY((float) getHalfIconHeight() / 10);
                                    if (getMainButton(DzoFloatMenu.this).getScaleX() == 1) {
                                        setRotationTarget(getRotationAngle());
                                    } else {
                                        setRotationTarget(-getRotationAngle());
                                    }
                                }
                                incrementStepCount();
                            } else {
                                // After tick 50, the tuck moves along X when stepX is nonzero and
                                // along Y otherwise. It clamps at the target, whichever side it
                                // approaches from, and then switches to Rotate.
                                posX2[0] = getMainButton(DzoFloatMenu.this).getX();
                                posY2[0] = getMainButton(DzoFloatMenu.this).getY();
                                // MoveTo
                                if (getStepX() != 0) {
                                    posX2[0] = posX2[0] + getStepX();
                                    if (getStepX() > 0) {
                                        if (posX2[0] >= getTargetX()) {
                                            posX2[0] = getTargetX();
                                            touchState = IconDzoDzo_State.Rotate;
                                        }
                                    } else {
                                        if (posX2[0] <= getTargetX()) {
                                            posX2[0] = getTargetX();
                                            touchState = IconDzoDzo_State.Rotate;
                                        }
                                    }

                                } else {
                                    posY2[0] = posY2[0] + getStepY();
                                    if (getStepY() > 0) {
                                        if (posY2[0] >= getTargetY()) {
                                            posY2[0] = getTargetY();
                                            touchState = IconDzoDzo_State.Rotate;
                                        }
                                    } else {
                                        if (posY2[0] <= getTargetY()) {
                                            posY2[0] = getTargetY();
                                            touchState = IconDzoDzo_State.Rotate;
                                        }
                                    }
                                }
                                if (DzoSDK.currentActivity != null) {
                                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getMainButton(DzoFloatMenu.this).setX(posX2[0]);
                                            getMainButton(DzoFloatMenu.this).setY(posY2[0]);

                                            // Phai update thong thi chu
                                            updateNotificationPosition(DzoFloatMenu.this);
                                        }//run
                                    });//run
                                }
                            }
                        } else if(touchState == IconDzoDzo_State.Rotate) {
                            // Rotation
                            rot[0] = getMainButton(DzoFloatMenu.this).getRotation();
                            // Turns the button 5 degrees per tick toward the target tilt, for
                            // example 0 to 30 in six ticks, and sets None on arrival. The sign of
                            // the target decides the direction, so a target of 0 is reached from
                            // below and clamped.
                            rotSpeed[0] = 5f;
                            if (getRotation2() > 0) {
                                rot[0] += rotSpeed[0];
                                if (rot[0] >= getRotation2()) {
                                    rot[0] = getRotation2();
                                    touchState = IconDzoDzo_State.None;
                                }
                            } else {
                                rot[0] -= rotSpeed[0];
                                if (rot[0] <= getRotation2()) {
                                    rot[0] = getRotation2();
                                    touchState = IconDzoDzo_State.None;
                                }
                            }
                            if (DzoSDK.currentActivity != null) {
                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getMainButton(DzoFloatMenu.this).setRotation(rot[0]);
                                    }
                                });
                            }
                        } else {
                            // Default when open app
                            computeTargetsFor(DzoFloatMenu.this);
                            // In None, the tucked pose that computeTargetPosition just computed is
                            // reapplied every tick. This keeps the button in place, and it also
                            // applies the initial pose when the window first opens.
                            if (DzoSDK.currentActivity != null) {
                                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Update UI
                                        getMainButton(DzoFloatMenu.this).setX(getTargetX());
                                        getMainButton(DzoFloatMenu.this).setY(getTargetY());
                                        getMainButton(DzoFloatMenu.this).setScaleX(getScaleX2());
                                        getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                        getMainButton(DzoFloatMenu.this).setRotation(getRotation2());
                                        // Position notification
                                        updateNotificationPosition(DzoFloatMenu.this);
                                    }
                                });
                            }
                            // Reset step count
                            setStepCount(0);
                            setStepX(0);
                            setStepY(0);
                        }
                        // The badge is refreshed every tick, so a changed notificationCount
                        // appears within about 10 ms.
                        if (DzoSDK.currentActivity != null) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshBadge(DzoFloatMenu.this);
                                }
                            });
                        }
                    }
                } catch (final Exception ex) {
                    // Any error ends the loop, after the button is snapped to the stored target
                    // pose. A later restartStepThread can start a new thread because this one is
                    // no longer alive.
                    if (DzoSDK.currentActivity != null) {
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getMainButton(DzoFloatMenu.this).setX(getTargetX());
                                getMainButton(DzoFloatMenu.this).setY(getTargetY());
                                getMainButton(DzoFloatMenu.this).setScaleX(getScaleX2());
                                getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                getMainButton(DzoFloatMenu.this).setRotation(getRotation2());
                                updateNotificationPosition(DzoFloatMenu.this);
                                refreshBadge(DzoFloatMenu.this);
                            }
                        });
                    }
                }
            }
        });
        // Set before start() so that the loop's first check does not stop it at once.
        stepRunning = true;
        stepThread.start();
    }
//endregion

    public static void updateNotificationPosition(DzoFloatMenu that) {
        that.placeNotificationAtView();
    }

    public static boolean isAnimating(DzoFloatMenu that) {
        return that.animating;
    }

    public static Thread getAnimThread(DzoFloatMenu that) {
        return that.animThread;
    }

    public static boolean setStepRunning(DzoFloatMenu that,boolean stepRunning) {
        that.stepRunning = stepRunning;
        return stepRunning;
    }

    public static float setRotationTarget(float rotation) {
        rotationTarget = rotation;
        return rotation;
    }

// Thiet lap target
//region SUB: TARGET
    public static void computeTargetsFor(DzoFloatMenu that) {
        that.computeTargetPosition();
    }

    public static void placeNotificationAtTargetFor(DzoFloatMenu that) {
        that.placeNotificationAtTarget();
    }

    public static Thread getShowThread(DzoFloatMenu that) {
        return that.showThread;
    }

    public static Activity getActivity(DzoFloatMenu that) {
        return that.activity;
    }

    public static boolean setShowing(DzoFloatMenu that,boolean showing) {
        that.showing = showing;
        return showing;
    }

    public static void fadeMenu(DzoFloatMenu that, float alpha, long durationMs) {
        that.animateAlpha(alpha, durationMs);
    }

    public static boolean setCheckRunning(boolean checkRunning) {
        DzoFloatMenu.checkRunning = checkRunning;
        return checkRunning;
    }

    public static float setTargetY(float y) {
        targetY = y;
        return y;
    }

    public static float setTargetX(float x) {
        targetX = x;
        return x;
    }


    public static float setStepX(float x) {
        stepX = x;
        return x;
    }

    public static float setStepY(float y) {
        stepY = y;
        return y;
    }

    /**
     * Returns early until the icon is measured. It rebuilds only the tucked offset and the tilt
     * for the current edge, for example Right with a 100 px icon gives (50, 0) and -30 degrees.
     * Anchors and scale are left as they are. When mainButton is null, Top and Bottom fall back to
     * the unmirrored sign.
     */
    public final void computeTargetPosition() {
        // Chua get dc kich thuoc + vi tri view
        // Chua bat dau tinh toan
        if (iconWidth == 0 && iconHeight == 0) return;
        // Default target
        setTargetX(0f);
        setTargetY(0f);
        // Vi tri goc ban dau khoi tao
        if (position == Position.Left) {
            setTargetX(getTargetX() - halfIconWidth);
            rotationTarget = rotationAngle;
        } else if (position == Position.Right) {
            setTargetX(getTargetX() + halfIconWidth);
            rotationTarget = -rotationAngle;
        } else if (position == Position.Top) {
            setTargetY(getTargetY() - halfIconHeight);
            if (mainButton == null) {
                rotationTarget = -rotationAngle;
            } else {
                if (mainButton.getScaleX() == 1) {
                    rotationTarget = -rotationAngle;
                } else {
                    rotationTarget = rotationAngle;
                }
            }
        } else {
            setTargetY(getTargetY() + halfIconHeight);
            if (mainButton == null) {
                rotationTarget = rotationAngle;
            } else {
                if (mainButton.getScaleX() == 1) {
                    rotationTarget = rotationAngle;
                } else {
                    rotationTarget = -rotationAngle;
                }
            }
        }
    }

    /**
     * Puts the badge on the icon corner that stays on screen, using the stored target pose and
     * static scaleX. On the left edge with targetX=-50, a 100 px icon and a 30 px badge, x = -50 +
     * 100 - 30 = 20, which aligns the right edges. On Top, the badge sits at the icon's bottom
     * because the top half is off-screen. Before the badge is measured, its size counts as 0.
     */
    public final void placeNotificationAtTarget() {
        if (iconWidth == 0 && iconHeight == 0) return;
        // Update to target
        if (position == Position.Left) {
            notificationButton.setX(targetX + iconWidth - notifWidth + notifMarginX);
            notificationButton.setY(targetY - notifMarginY);
        } else if (position == Position.Right) {
            notificationButton.setX(targetX - notifMarginX);
            notificationButton.setY(targetY - notifMarginY);
        } else if (position == Position.Top) {
            if (scaleX == 1) {
                notificationButton.setX(targetX + iconWidth - notifWidth + notifMarginX);
            } else {
                notificationButton.setX(targetX - notifMarginX);
            }
            notificationButton.setY(targetY + iconHeight - notifHeight + notifMarginY);
        } else {
            if (scaleX == 1) {
                notificationButton.setX(targetX + iconWidth - notifWidth + notifMarginX);
            } else {
                notificationButton.setX(targetX - notifMarginX);
            }
            notificationButton.setY(targetY - notifMarginY);
        }
    }

    /**
     * Same corner rules as placeNotificationAtTarget, but taken from the button's live position
     * and scale. The step thread calls it every tick so the badge follows eases, tucks and flips.
     */
    public final void placeNotificationAtView() {
        if (iconWidth == 0 && iconHeight == 0) return;
        // Follow the main button's current position
        float x = mainButton.getX();
        float y = mainButton.getY();
        float buttonScaleX = mainButton.getScaleX();
        if (position == Position.Left) {
            notificationButton.setX(x + iconWidth - notifWidth + notifMarginX);
            notificationButton.setY(y - notifMarginY);
        } else if (position == Position.Right) {
            notificationButton.setX(x - notifMarginX);
            notificationButton.setY(y - notifMarginY);
        } else if (position == Position.Top) {
            if (buttonScaleX == 1) {
                notificationButton.setX(x + iconWidth - notifWidth + notifMarginX);
            } else {
                notificationButton.setX(x - notifMarginX);
            }
            notificationButton.setY(y + iconHeight - notifHeight + notifMarginY);
        } else {
            if (buttonScaleX == 1) {
                notificationButton.setX(x + iconWidth - notifWidth + notifMarginX);
            } else {
                notificationButton.setX(x - notifMarginX);
            }
            notificationButton.setY(y - notifMarginY);
        }
    }
//endregion

    public static boolean setFirstInitNeeded(boolean firstInitNeeded) {
        DzoFloatMenu.firstInitNeeded = firstInitNeeded;
        return firstInitNeeded;
    }

    public static int setStepCount(int stepCount) {
        DzoFloatMenu.stepCount = stepCount;
        return stepCount;
    }

    public static boolean setAnimating(DzoFloatMenu that,boolean animating) {
        that.animating = animating;
        return animating;
    }

    public static float setScaleX2(float scaleX2) {
        DzoFloatMenu.scaleX = scaleX2;
        return scaleX2;
    }

    public static float setScaleY2(float scaleY2) {
        DzoFloatMenu.scaleY = scaleY2;
        return scaleY2;
    }

    public static boolean setHiding(boolean isHiding) {
        DzoFloatMenu.isHiding = isHiding;
        return isHiding;
    }
//endregion

//region CORE
    public void fadeOutMenu() {
        // Makes the button invisible at once. From then on, touches are ignored until a face-down
        // flip restores it.
        isHiding = true;
        animateAlpha(0f,0);
    }

    /**
     * Builds the overlay. It registers the shake sensor, inflates the layout into this view, reads
     * the full physical display size, and adds a window with its origin at the top left, so that
     * layoutParams x/y match the anchor values. Then it measures the badge and icon and does the
     * first placement. DzoSDK.currentActivity must be set when this runs.
     */
    public void createView() {
        LogClass.d(DzoSDK.TAG, "[DzoIconFloating] >>> CreateView style 00: [" + screenWidth + ", " + screenHeight + "], [" + iconWidth + ", " + iconHeight + "], [" + targetX + ", " + targetY + "] | " + DzoSDK.currentActivity.getClass().getName() + " - " + activity.getClass().getName());

        // Register Sensor
        registerSensor();

        LayoutInflater inflater = LayoutInflater.from(DzoSDK.currentActivity);
        menuView = inflater.inflate(R.layout.dzo_layout_floating_menu, this);
        container = findViewById(R.id.Dzo_FloatMenu_Container);
        mainButton = findViewById(R.id.Dzo_FloatMenu_MainButton);
        if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark) {
            mainButton.setImageResource(R.drawable.dzo_icon_playpark);
        } else {
            mainButton.setImageResource(R.drawable.dzo_icon_dzodzo);
        }
        notificationButton = findViewById(R.id.Dzo_FloatMenu_Notification);

        //region INIT WINDOW
        windowManager = (WindowManager) DzoSDK.currentActivity.getSystemService(Context.WINDOW_SERVICE);

        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenCenterX = screenWidth / 2;
        screenCenterY = screenHeight / 2;

        notifMarginX = 0;
        notifMarginY = 0;

        // Not focusable and not touch-modal, so touches outside the button's window still reach
        // the activity below.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        windowManager.addView(menuView, layoutParams);
        //endregion

        if (notifWidth == 0 && notifHeight == 0) {
            notificationButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    try {
                        if (notifWidth == 0 && notifHeight == 0) {
                            // Wait until the view has a measured size
                            if (notificationButton.getWidth() > 0 && notificationButton.getHeight() > 0) {
                                notifWidth = notificationButton.getWidth();
                                notifHeight = notificationButton.getHeight();
                                halfNotifWidth = notifWidth / 2;
                                halfNotifHeight = notifHeight / 2;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            });
        }

        if (!isHiding) {
            animateAlpha(0.5f, 0);
        } else {
            animateAlpha(0f, 0);
        }

        // Applies only while the icon size is unknown, which happens for the first instance. The
        // window stays invisible until the button has been laid out and a placement pass has run,
        // so the icon never appears at an unplaced spot.
        if (iconWidth == 0 && iconHeight == 0) {
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getMenuView(DzoFloatMenu.this).setVisibility(View.INVISIBLE);
                    } catch (Exception ignore) {
                    }
                }
            });

            mainButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    try {
                        // Wait until the view has a measured size
                        if (iconWidth == 0 && iconHeight == 0) {
                            if (mainButton.getWidth() > 0 && mainButton.getHeight() > 0) {
                                iconWidth = mainButton.getWidth();
                                iconHeight = mainButton.getHeight();
                                halfIconWidth = iconWidth / 2;
                                halfIconHeight = iconHeight / 2;

                                LogClass.d(DzoSDK.TAG, "[DzoIconFloating] >>> Get Size View Success!");
                            }
                        }
                    } catch (Exception ex) {
                        LogClass.e(DzoSDK.TAG, "[DzoIconFloating] >>> Get Size View Error: " + ex);
                    }
                }
            });

            // Polls every 100 ms until the icon size is known, posts one full placement to the UI
            // thread, then exits. It also exits when showing is cleared, and it gives up if the
            // activity changed. The outer loop restarts polling after an exception.
            showing = true;
            showThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Retry after an error
                    while (true) {
                        try {
                            while (isShowing(DzoFloatMenu.this)) {
                                if (getIconWidth() != 0 || getIconHeight() != 0) {
                                    if (getActivity(DzoFloatMenu.this) == null || DzoSDK.currentActivity != getActivity(DzoFloatMenu.this)) {
                                        setShowing(DzoFloatMenu.this, false);
                                        return;
                                    }
                                    DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                FirstInitViewAgain();

                                                computeTargetsFor(DzoFloatMenu.this);
                                                placeNotificationAtTargetFor(DzoFloatMenu.this);
                                                if( !isHiding ) {
                                                    fadeMenu(DzoFloatMenu.this, 0.5f, 0);
                                                } else {
                                                    fadeMenu(DzoFloatMenu.this, 0f, 0);
                                                }

                                                refreshBadge(DzoFloatMenu.this);
                                                // The step thread starts with phase None, so after
                                                // its first 10 ms sleep it keeps reapplying the
                                                // tucked pose set here.
                                                restartStepThread(DzoFloatMenu.this);

                                                getMainButton(DzoFloatMenu.this).setX(getTargetX());
                                                getMainButton(DzoFloatMenu.this).setY(getTargetY());
                                                getMainButton(DzoFloatMenu.this).setScaleX(getScaleX2());
                                                getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                                                getMainButton(DzoFloatMenu.this).setRotation(getRotation2());

                                                // Moves the window itself to the docked anchor. The
                                                // button's offset inside it does the tucking.
                                                getLayoutParams(DzoFloatMenu.this).x = (int) getAnchorX();
                                                getLayoutParams(DzoFloatMenu.this).y = (int) getAnchorY();
                                                // Update view
                                                getWindowManager(DzoFloatMenu.this).updateViewLayout(getMenuView(DzoFloatMenu.this), getLayoutParams(DzoFloatMenu.this));

                                                getMenuView(DzoFloatMenu.this).setVisibility(View.VISIBLE);

                                                setFirstInitNeeded(false);
                                            } catch (Exception ex) {
                                                LogClass.e(DzoSDK.TAG, "[DzoIconFloating] >>> [Error] Run ThreadFirstShow [1]: " + ex);
                                            }
                                        }
                                    });
                                    return;
                                }
                                // Wait next update
                                getShowThread(DzoFloatMenu.this);
                                Thread.sleep(100);
                            }
                            return;
                        } catch (Exception ex) {
                            LogClass.e(DzoSDK.TAG, "[DzoIconFloating] >>> [Error] Run ThreadFirstShow [0]: " + ex);
                        }
                    }
                }
            });
            showThread.start();

        } else {
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Later instances reuse the static edge, anchors and scale, so the button
                        // reappears where the user last docked it. The defaults are rebuilt only
                        // while firstInitNeeded is set.
                        if (isFirstInitNeeded()) {
                            FirstInitViewAgain();
                            setFirstInitNeeded(false);
                        }

                        computeTargetsFor(DzoFloatMenu.this);
                        placeNotificationAtTargetFor(DzoFloatMenu.this);
                        if( !isHiding ) {
                            fadeMenu(DzoFloatMenu.this, 0.5f, 0);
                        } else {
                            fadeMenu(DzoFloatMenu.this, 0f, 0);
                        }

                        refreshBadge(DzoFloatMenu.this);
                        restartStepThread(DzoFloatMenu.this);

                        getMainButton(DzoFloatMenu.this).setX(getTargetX());
                        getMainButton(DzoFloatMenu.this).setY(getTargetY());
                        getMainButton(DzoFloatMenu.this).setScaleX(getScaleX2());
                        getMainButton(DzoFloatMenu.this).setScaleY(getScaleY2());
                        getMainButton(DzoFloatMenu.this).setRotation(getRotation2());

                        getLayoutParams(DzoFloatMenu.this).x = (int) getAnchorX();
                        getLayoutParams(DzoFloatMenu.this).y = (int) getAnchorY();

                        // Update view
                        getWindowManager(DzoFloatMenu.this).updateViewLayout(getMenuView(DzoFloatMenu.this), getLayoutParams(DzoFloatMenu.this));

                        getMenuView(DzoFloatMenu.this).setVisibility(View.VISIBLE);
                    } catch (Exception ignore) {
                    }
                }
            });
        }

    }

    /**
     * Registers the accelerometer only on API 23 and later. On older versions sensorManager stays
     * null, which also turns off the drag-to-hide target in onTouchEvent.
     */
    public final void registerSensor() {
        if (DzoSDK.currentActivity == null) return;
        sensorManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sensorManager = (SensorManager) DzoSDK.currentActivity.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(DzoFloatMenu.this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            lastShakeTime = System.currentTimeMillis();
        }

    }

//region SUB: ANIMATION
    public final void animateAlpha(float alphaIn, long durationIn) {
        menuAlpha = alphaIn;
        mainButton.animate().alpha(menuAlpha).setDuration(durationIn).setListener(null);
        if (notificationShown) {
            notificationButton.animate().alpha(menuAlpha).setDuration(durationIn).setListener(null);
        }
    }

    /**
     * A count of 0 hides the badge instantly. The first nonzero count fades it in to the current
     * menu alpha; later counts only change the text.
     */
    public final void updateNotificationBadge() {
        if (notificationCount == 0) {
            notificationShown = false;
            notificationButton.animate().alpha(0).setDuration(0).setListener(null);
            notificationButton.animate().alpha(0).setDuration(0).setListener(null);
        } else {
            notificationButton.setText("" + notificationCount);

            if (!notificationShown) {
                notificationShown = true;
                notificationButton.animate().alpha(menuAlpha).setDuration(0).setListener(null);
            } else {
                notificationButton.setText("" + notificationCount);
            }
        }
    }

    /**
     * The parameters shadow the static fields of the same names. The anchors are set to the
     * destination before the slide begins, so any later placement or an interrupted slide uses the
     * final edge position. If a slide thread is already alive, the call is ignored.
     */
    public void moveToTarget(final float targetX, final float stepX, final float targetY, final float stepY) {
        // Is current display window destroyed?
        if (DzoSDK.currentActivity == null) return;
        if (animThread != null && animThread.isAlive()) return;
        anchorX = targetX;
        anchorY = targetY;
        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each axis direction is fixed once from the window's start position. An axis
                    // that is already at its destination stays still, even though its step is 0.
                    float cX = getLayoutParams(DzoFloatMenu.this).x;
                    float cY = getLayoutParams(DzoFloatMenu.this).y;
                    int dirX, dirY;
                    if( cX > targetX ) dirX = -1;
                    else if( cX == targetX ) dirX = 0;
                    else dirX = 1;

                    if( cY > targetY ) dirY = -1;
                    else if( cY == targetY ) dirY = 0;
                    else dirY = 1;

                    // Nothing to slide, so the code goes straight to the tuck phase.
                    if( dirX == 0 && dirY == 0 ) {
                        setAnimating(DzoFloatMenu.this,false);
                        touchState = IconDzoDzo_State.MoveHide;
                        setStepCount(0);
                        return;
                    }

                    while (true) {
                        // Stops early if Hide cleared animating or the activity went away or
                        // changed. In every case it still hands over to MoveHide afterwards.
                        getAnimThread(DzoFloatMenu.this);
                        Thread.sleep(10);

                        // Check state
                        if (!isAnimating(DzoFloatMenu.this)) break;

                        // Current activity is destroyed?
                        if (getActivity(DzoFloatMenu.this) == null) {
                            setAnimating(DzoFloatMenu.this,false);
                            break;
                        }
                        // Not listen to current activity
                        if (DzoSDK.currentActivity != getActivity(DzoFloatMenu.this)) {
                            setAnimating(DzoFloatMenu.this,false);
                            break;
                        }

                        // Each tick adds the step and clamps to the destination when it passes it.
                        // An axis is finished once its direction drops to 0.
                        float cX2 = getLayoutParams(DzoFloatMenu.this).x;
                        float cY2 = getLayoutParams(DzoFloatMenu.this).y;
                        if( dirX < 0 ) {
                            cX2 = cX2 - stepX;
                            if( cX2<targetX ) {
                                cX2 = targetX;
                                dirX = 0;
                            }
                        } else if( dirX > 0 ) {
                            cX2 = cX2 + stepX;
                            if( cX2>targetX ) {
                                cX2 = targetX;
                                dirX = 0;
                            }
                        }
                        if( dirY < 0 ) {
                            cY2 = cY2 -stepY;
                            if( cY2<targetY ) {
                                cY2 = targetY;
                                dirY = 0;
                            }
                        } else if( dirY > 0 ) {
                            cY2 = cY2 + stepY;
                            if( cY2>targetY ) {
                                cY2 = targetY;
                                dirY = 0;
                            }
                        }

                        if (DzoSDK.currentActivity != null) {
                            final float finalCX = cX2;
                            final float finalCY = cY2;
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After Hide has removed the window, it has no token, and the
                                    // pending update is dropped.
                                    if (getMenuView(DzoFloatMenu.this).getWindowToken() == null) return;
                                    getLayoutParams(DzoFloatMenu.this).x = (int) finalCX;
                                    getLayoutParams(DzoFloatMenu.this).y = (int) finalCY;

                                    // Update view
                                    getWindowManager(DzoFloatMenu.this).updateViewLayout(getMenuView(DzoFloatMenu.this), getLayoutParams(DzoFloatMenu.this));
                                }
                            });
                        }
                        // Check for finish
                        if( dirX == 0 && dirY == 0 ) {
                            setAnimating(DzoFloatMenu.this,false);
                            break;
                        }
                    }

                    // Restarting stepCount here starts the step thread's half-second hold before
                    // the tuck.
                    touchState = IconDzoDzo_State.MoveHide;
                    setStepCount(0);
                } catch (final InterruptedException ex) {
                    if (DzoSDK.currentActivity != null) {
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getLayoutParams(DzoFloatMenu.this).x = (int) getAnchorX();
                                getLayoutParams(DzoFloatMenu.this).y = (int) getAnchorY();

                                // Update view
                                getWindowManager(DzoFloatMenu.this).updateViewLayout(getMenuView(DzoFloatMenu.this), getLayoutParams(DzoFloatMenu.this));
                            }
                        });
                    }
                    setAnimating(DzoFloatMenu.this,false);
                    touchState = IconDzoDzo_State.MoveHide;
                    setStepCount(0);
                }
            }
        });
        // Set before start() so the loop does not stop at once, and so that onTouchEvent refuses
        // touches during the slide.
        animating = true;
        animThread.start();
    }

//endregion
}
