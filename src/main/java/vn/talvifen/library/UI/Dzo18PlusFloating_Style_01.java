/*
 * Shows a draggable 42dp tag image above the current activity, inside a full-size FrameLayout that
 * also holds two blank 46dp images at the top-right and bottom-left corners. Screen sizes, tag
 * sizes and the tag's resting position are static and are set up only by the first instance, so
 * later instances reuse them and redraw the tag where the last snap aimed. A touch-down records
 * the start point, a move drags the tag while keeping it on screen, and a release picks the nearer
 * edge and calls moveTo. moveTo runs a worker thread that steps the tag every 10 ms and posts each
 * position to the UI thread. isMoving makes the listener drop touches until that thread finishes
 * or Hide runs.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;
import vn.talvifen.library.Utilities;

public class Dzo18PlusFloating_Style_01 {
    public enum State { Show, Hide }
    public static State state = State.Hide;
    public enum Position { Left, Right, Top, Bottom }
    /**
     * Chosen by loadDefaultPosition from a string resource; it picks which edge the default tag
     * position lies on.
     */
    public static Position position = Position.Top;
    /**
     * Resting position of the tag in container pixels. createView places the tag here, and moveTo
     * overwrites it with the snap target before animating, so a new instance starts where the last
     * snap aimed.
     */
    public static float tagX = 0, tagY = 0;

    /**
     * Cleared by the first constructor, so measuring and loadDefaultPosition run once per process
     * and later instances keep the static values.
     */
    public static boolean firstInit = true;

    public static boolean showAtStart = true;

    /**
     * Seeded from display metrics; updateScreenSize later replaces them with the visible window
     * frame on every touch-down and release.
     */
    public static int screenWidth = 0, halfScreenWidth = 0, screenHeight = 0, halfScreenHeight = 0;
    /**
     * Pixel sizes converted from 42dp (tag) and 46dp (corners); at density 2.0 tagWidth is 84 and
     * halfTagWidth is 42.
     */
    public static int tagWidth = 0, halfTagWidth = 0, tagHeight = 0, halfTagHeight = 0, cornerWidth = 0, halfCornerWidth = 0, cornerHeight = 0, halfCornerHeight = 0;
    public Activity activity;

    /**
     * Set by moveTo and cleared when its thread ends or by Hide; while true the touch listener
     * returns false.
     */
    public boolean isMoving;
    public Thread moveThread;
    public FrameLayout container;
    public ImageView tagView;
    public ImageView topRightView;
    public ImageView bottomLeftView;
    public DisplayMetrics displayMetrics;

    public int animationState = 0;

    /**
     * A null context returns at once, leaving every field unset and creating no view.
     */
    public Dzo18PlusFloating_Style_01(Activity context) {
        if(context == null)return;
        activity = context;

        // Metrics come from DzoSDK.currentActivity rather than the passed activity, so that one
        // must be non-null here.
        displayMetrics = DzoSDK.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
        if(firstInit) {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            // The cast binds to screenWidth before the division, so this is integer division: 1081
            // gives 540.
            halfScreenWidth = (int) screenWidth / 2;
            halfScreenHeight = (int) screenHeight / 2;
            tagWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            tagHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            halfTagWidth = (int) tagWidth / 2;
            halfTagHeight = (int) tagHeight / 2;
            cornerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, displayMetrics);
            cornerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, displayMetrics);
            halfCornerWidth = (int) cornerWidth / 2;
            halfCornerHeight = (int) cornerHeight / 2;

            // Must follow the size setup above, because the default position is computed from
            // these sizes.
            loadDefaultPosition();
            firstInit = false;
        }

        animationState = 0;

        createView();
    }

    /**
     * Only hides the container; it stays attached. Clearing isMoving lets the touch listener
     * accept gestures again.
     */
    public void Hide() {
        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) return;

        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                isMoving = false;

                container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The visible display frame of the container's window excludes system bars, so snapping uses
     * the area the user can actually see. Without a container the old sizes stay.
     */
    public final void updateScreenSize() {
        if (container == null) return;
        Rect r = new Rect();
        container.getWindowVisibleDisplayFrame(r);
        screenWidth = r.width();
        screenHeight = r.height();
        halfScreenWidth = (int) screenWidth / 2;
        halfScreenHeight = (int) screenHeight / 2;
    }

    /**
     * Builds the container, both corner images and the tag, attaches them to the current activity,
     * then installs the drag listener on the tag.
     */
    public void createView() {
        LogClass.d(DzoSDK.TAG, "[Dzo18PlusFloating] >>> CreateView style 01: [" + screenWidth + ", " + screenHeight + "], [" + tagWidth + ", " + tagHeight + "], [" + tagX + ", " + tagY + "]");
        container = new FrameLayout(DzoSDK.currentActivity);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        PixelFormat.TRANSLUCENT);
        // A huge dp value turned into pixels serves as elevation, so the container and its
        // children draw above siblings with lower Z.
        int ItemZ = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999999f, displayMetrics);
        container.setTranslationZ(ItemZ);

        this.topRightView = new ImageView(DzoSDK.currentActivity);
        this.topRightView.setImageResource(R.drawable.dzo_img_empty);
        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(cornerWidth, cornerHeight);
        this.topRightView.setLayoutParams(lpView);
        // Right-aligned at the top: with a screen width of 1080 and a cornerWidth of 92, x is 988.
        this.topRightView.setX((float)(screenWidth - cornerWidth));
        this.topRightView.setY((float) 0);
        this.topRightView.setZ(ItemZ);
        this.topRightView.bringToFront();
        this.topRightView.invalidate();
        container.addView(topRightView);

        this.bottomLeftView = new ImageView(DzoSDK.currentActivity);
        this.bottomLeftView.setImageResource(R.drawable.dzo_img_empty);
        FrameLayout.LayoutParams lpViewG = new FrameLayout.LayoutParams(cornerWidth, cornerHeight);
        this.bottomLeftView.setLayoutParams(lpViewG);
        this.bottomLeftView.setX((float) 0);
        this.bottomLeftView.setY((float)(screenHeight - cornerHeight));
        this.bottomLeftView.setZ(ItemZ);
        this.bottomLeftView.bringToFront();
        this.bottomLeftView.invalidate();
        container.addView(bottomLeftView);

        this.tagView = new ImageView(DzoSDK.currentActivity);
        this.tagView.setImageResource(R.drawable.dzo_tag18b);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tagWidth, tagHeight);
        this.tagView.setLayoutParams(lp);
        this.tagView.setVisibility(View.VISIBLE);
        // tagX/tagY come from loadDefaultPosition on the first instance, or from the last moveTo
        // target.
        this.tagView.setX(tagX);
        this.tagView.setY(tagY);
        this.tagView.setZ(ItemZ);
        this.tagView.bringToFront();
        this.tagView.invalidate();
        container.addView(tagView);

        container.setVisibility(View.VISIBLE);
        container.bringToFront();
        container.invalidate();
        container.forceLayout();

        // The container goes into DzoSDK.currentActivity's content, which may differ from the
        // activity passed to the constructor.
        DzoSDK.currentActivity.addContentView(container, params);

        // The listener's fields keep one gesture's state between its down, move and up events.
        this.tagView.setOnTouchListener(new View.OnTouchListener() {
            public float startX;
            public float startY;
            public float rawDownX;
            public float rawDownY;
            public float posX;
            public float posY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a snap animation runs, the whole gesture is ignored and the tag is not
                // dragged.
                if(Dzo18PlusFloating_Style_01.this.isMoving)return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        {
                            float destinationX = 0;
                            float destinationY = 0;

                            Dzo18PlusFloating_Style_01.this.updateScreenSize();
                            float pioneX = Dzo18PlusFloating_Style_01.this.tagView.getX();
                            float pioneY = Dzo18PlusFloating_Style_01.this.tagView.getY();

                            this.posX = Dzo18PlusFloating_Style_01.this.tagView.getX();
                            this.posY = Dzo18PlusFloating_Style_01.this.tagView.getY();

                            // Snap the tag to the nearest screen edge
                            float distanceViewToLeft = 0;
                            float distanceViewToRight = 0;

                            // If the tag's centre is left of mid-screen, the horizontal distance
                            // is the centre x and the target x is 0. Otherwise it is the gap to
                            // the right edge and distanceViewToRight holds the target x. Example:
                            // width 1080, tag 84, posX 100 gives centre 142 < 540, so distance 142
                            // and target 0.
                            if(this.posX + Dzo18PlusFloating_Style_01.halfTagWidth < Dzo18PlusFloating_Style_01.halfScreenWidth) {
                                distanceViewToLeft = this.posX + Dzo18PlusFloating_Style_01.halfTagWidth;
                                distanceViewToRight = 0;
                            } else {
                                distanceViewToLeft = Dzo18PlusFloating_Style_01.screenWidth - (this.posX + Dzo18PlusFloating_Style_01.halfTagWidth);
                                distanceViewToRight = Dzo18PlusFloating_Style_01.screenWidth - Dzo18PlusFloating_Style_01.tagWidth;
                            }

                            float distanceViewToTop = 0;
                            float distanceViewToBottom = 0;
                            // The same choice vertically: distanceViewToTop is the gap from the
                            // centre to the nearer edge, and distanceViewToBottom is the target y.
                            if(pioneY + Dzo18PlusFloating_Style_01.halfTagHeight < Dzo18PlusFloating_Style_01.halfScreenHeight) {
                                distanceViewToTop = pioneY + Dzo18PlusFloating_Style_01.halfTagHeight;
                                distanceViewToBottom = 0;
                            } else {
                                distanceViewToTop = Dzo18PlusFloating_Style_01.screenHeight - (pioneY + Dzo18PlusFloating_Style_01.halfTagHeight);
                                distanceViewToBottom = Dzo18PlusFloating_Style_01.screenHeight - Dzo18PlusFloating_Style_01.tagHeight;
                            }

                            float disX = 0, disY = 0;
                            // A side edge wins unless the horizontal gap is more than twice the
                            // vertical one; 142 against a vertical gap of 100 gives 142 <= 200, so
                            // the tag goes to the left edge. The step is the gap divided by 10 in
                            // integer arithmetic (142 gives 14), so the trip takes about ten or
                            // fewer steps.
                            if(distanceViewToLeft <= distanceViewToTop * 2) {
                                destinationX = distanceViewToRight;
                                destinationY = this.posY;
                                disX = (int) distanceViewToLeft / 10;
                                disY = 0;

                                // Gaps under 10 would give a step of 0 and the animation would
                                // never arrive, so the step is raised to 1.
                                if(disX < 1)disX = 1;
                            } else {
                                destinationX = this.posX;
                                destinationY = distanceViewToBottom;
                                disX = 0;
                                disY = (int) distanceViewToTop / 10;

                                if(disY < 1)disY = 1;
                            }

                            Dzo18PlusFloating_Style_01.this.moveTo(destinationX, disX, destinationY, disY);
                        }
                        return true;
                    // Raw screen coordinates are recorded because view-relative coordinates would
                    // shift as the tag itself moves.
                    case MotionEvent.ACTION_DOWN:
                        Dzo18PlusFloating_Style_01.this.updateScreenSize();
                        this.startX = Dzo18PlusFloating_Style_01.this.tagView.getX();
                        this.startY = Dzo18PlusFloating_Style_01.this.tagView.getY();
                        this.rawDownX = event.getRawX();
                        this.rawDownY = event.getRawY();

                        // Passing null clears any listener left by an earlier animation on this
                        // view.
                        Dzo18PlusFloating_Style_01.this.tagView.animate().alpha(1f).setDuration(100).setListener(null);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        {
                            int deltaX = (int) (event.getRawX() - this.rawDownX);
                            int deltaY = (int) (event.getRawY() - this.rawDownY);

                            this.posX = this.startX + deltaX;
                            // Clamps x to [0, screenWidth - tagWidth]; posX 1050 with width 1080
                            // and tag 84 becomes 996. The y axis below is clamped the same way.
                            if (this.posX < 0)
                                this.posX = 0;
                            else {
                                if (this.posX + Dzo18PlusFloating_Style_01.tagWidth > Dzo18PlusFloating_Style_01.screenWidth) {
                                    this.posX = Dzo18PlusFloating_Style_01.screenWidth - Dzo18PlusFloating_Style_01.tagWidth;
                                }
                            }

                            this.posY = this.startY + deltaY;
                            if (this.posY < 0)
                                this.posY = 0;
                            else {
                                if (this.posY + Dzo18PlusFloating_Style_01.tagHeight > Dzo18PlusFloating_Style_01.screenHeight) {
                                    this.posY = Dzo18PlusFloating_Style_01.screenHeight - Dzo18PlusFloating_Style_01.tagHeight;
                                }
                            }

                            Dzo18PlusFloating_Style_01.this.tagView.setX(this.posX);
                            Dzo18PlusFloating_Style_01.this.tagView.setY(this.posY);
                        }
                        return true;
                    // Other actions, including cancel, are not consumed and trigger no snap, so
                    // the tag stays where the last move left it.
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Parses the resource as "horizontal|vertical". "right|bottom" gives Right with tag at
     * (screenWidth - tagWidth, screenHeight - tagHeight). "|bottom" clears horizontal and gives
     * Bottom. "center|center" skips parsing and leaves Top centred. A wrong number of parts, or
     * any exception such as a missing resource, falls back to Top.
     */
    public final void loadDefaultPosition() {
        Position defaultPosition = Position.Top;
        position = Position.Top;
        String vertical = "";
        try {
            String posDefault = DzoSDK.currentActivity.getString(R.string.tag18Plus_PosisionDefault);

            String horizontal = "";

            // The comparison is case-sensitive, while the split parts below are lower-cased.
            if(!posDefault.equals("center|center")) {
                String[] split = posDefault.split("\\|");
                if(split.length == 2) {
                    horizontal = split[0].toLowerCase();
                    // Horizontal values other than left or right are cleared, so the vertical part
                    // alone decides the edge.
                    if(horizontal.equals("left")) position = Position.Left;
                    else if(horizontal.equals("right")) position = Position.Right;
                    else horizontal = "";

                    // Only "top" or "bottom" are kept; anything else becomes empty, which centres
                    // the tag vertically on the Left and Right edges.
                    vertical = split[1].toLowerCase();
                    if(vertical.equals("top")) {
                        if(Utilities.IsEmpty(horizontal)) {
                            position = defaultPosition;
                        }
                    } else if(vertical.equals("bottom")) {
                        if(Utilities.IsEmpty(horizontal)) {
                            position = Position.Bottom;
                        }
                    } else {
                        vertical = "";
                    }
                } else {
                    position = defaultPosition;
                }
            }
        } catch (Exception e) {
            position = defaultPosition;
        }

        // Side edges: x sits at the edge and y follows vertical. With no vertical part, a screen
        // height of 1920 and tag 84 give y = 960 - 42 = 918.
        if(position == Position.Left){
            tagX = 0f;
            if(vertical.equals("top")) {
                tagY = 0f;
            } else if(vertical.equals("bottom")) {
                tagY = screenHeight - tagHeight;
            } else {
                tagY = halfScreenHeight - halfTagHeight;
            }
        } else  if(position == Position.Right){
            tagX = screenWidth - tagWidth;
            if(vertical.equals("top")) {
                tagY = 0f;
            } else if(vertical.equals("bottom")) {
                tagY = screenHeight - tagHeight;
            } else {
                tagY = halfScreenHeight - halfTagHeight;
            }
        } else if(position == Position.Top) {
            if(vertical.equals("left")) {
                tagX = 0f;
            } else if(vertical.equals("right")) {
                tagX = screenWidth - tagWidth;
            } else {
                // halfTagHeight equals halfTagWidth because the tag is square, so 1080 wide gives
                // 540 - 42 = 498.
                tagX = halfScreenWidth - halfTagHeight;
            }
            tagY = 0f;
        } else {
            if(vertical.equals("left")) {
                tagX = 0f;
            } else if(vertical.equals("right")) {
                tagX = screenWidth - tagWidth;
            } else {
                tagX = halfScreenWidth - halfTagHeight;
            }
            tagY = screenHeight - tagHeight;
        }
    }

    /**
     * Ignored while an earlier snap thread is alive. The target is stored in tagX/tagY before the
     * animation starts, so the recorded resting spot is the destination even if the animation
     * stops early.
     */
    public void moveTo(float destinationX, float disX, float destinationY, float disY) {
        if(DzoSDK.currentActivity == null)return;
        if(moveThread != null && moveThread.isAlive())return;
        tagX = destinationX;
        tagY = destinationY;
        isMoving = true;

        moveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // Starting values are read from the view on the worker thread. Per axis,
                    // direction is -1 toward smaller values, 0 when already there, and 1 toward
                    // larger values.
                    float startPosX = tagView.getX();
                    float startPosY = tagView.getY();

                    // -1: move towards smaller values, 1: towards larger values, 0: in place
                    int directionX;
                    if(startPosX > destinationX)
                        directionX = -1;
                    else if(startPosX == destinationX)
                        directionX = 0;
                    else
                        directionX = 1;

                    int directionY;
                    if(startPosY > destinationY)
                        directionY = -1;
                    else if(startPosY == destinationY)
                        directionY = 0;
                    else
                        directionY = 1;

                    // Already at the target on both axes, so isMoving is cleared without any step.
                    if(directionX == 0 && directionY == 0) {
                        Dzo18PlusFloating_Style_01.this.isMoving = false;
                        return;
                    }

                    do {
                        // One step every 10 ms: from x 100 to 0 with step 14 takes 8 steps, about
                        // 80 ms.
                        Thread.sleep(10);

                        if (activity == null)
                        {
                            Dzo18PlusFloating_Style_01.this.isMoving = false;
                            return;
                        }
                        // Stops if the SDK's current activity is no longer the one this instance
                        // was built for; the tag stays mid-way.
                        if (DzoSDK.currentActivity != activity)
                        {
                            Dzo18PlusFloating_Style_01.this.isMoving = false;
                            return;
                        }

                        float posX = tagView.getX();
                        float posY = tagView.getY();

                        if(directionX < 0) {
                            posX -= disX;
                            // An overshoot is clamped to the target, and zeroing the direction
                            // ends that axis; the loop ends once both axes are zero.
                            if(posX < destinationX){
                                posX = destinationX;
                                directionX = 0;
                            }
                        } else if(directionX > 0) {
                            posX += disX;
                            if(posX > destinationX) {
                                posX = destinationX;
                                directionX = 0;
                            }
                        }
                        if(directionY < 0) {
                            posY -= disY;
                            if(posY < destinationY){
                                posY = destinationY;
                                directionY = 0;
                            }
                        } else if(directionY > 0) {
                            posY += disY;
                            if(posY > destinationY) {
                                posY = destinationY;
                                directionY = 0;
                            }
                        }

                        final float nextPosX = posX;
                        final float nextPosY = posY;

                        Activity currentActivity = DzoSDK.currentActivity;
                        if(currentActivity != null) {
                            // View positions must be set on the UI thread, so each step is posted
                            // there with final copies of the values.
                            currentActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    tagView.setX(nextPosX);
                                    tagView.setY(nextPosY);
                                }
                            });
                        }
                    } while (directionX != 0 || directionY != 0);

                    Dzo18PlusFloating_Style_01.this.isMoving = false;
                }
                catch (InterruptedException e)
                {
                    // On interruption the tag jumps straight to the stored target instead of
                    // finishing the steps.
                    Activity currentActivity = DzoSDK.currentActivity;
                    if(currentActivity != null) {
                        currentActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                tagView.setX(tagX);
                                tagView.setY(tagY);
                            }
                        });
                    }

                    Dzo18PlusFloating_Style_01.this.isMoving = false;
                }
            }
        });
        moveThread.start();
    }
}
