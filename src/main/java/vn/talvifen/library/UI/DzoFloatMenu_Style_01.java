/*
 * Shows a draggable icon over the current activity, with a notification badge, a drop-to-close
 * target and automatic docking to the nearest screen edge. The constructor computes pixel sizes
 * and the docked position into static fields, then createView adds a full-screen container of
 * views to the activity and starts a move thread that runs every 10 ms. A finger drags an empty
 * touchArea view. The move thread eases mainIcon after it (Following). On release, tweenTo slides
 * touchArea to an edge and sets MoveHide. The move thread then waits 50 frames, slides the icon
 * half off-screen and tilts it (Rotate, then None). Position, targets, scale, rotation, the frame
 * counter and the hidden flag are static and shared by every instance, while views and threads
 * belong to each instance; worker threads post every view change through runOnUiThread on
 * DzoSDK.currentActivity.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.talvifen.library.DzoGlobalEnum;
import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;
import vn.talvifen.library.Utilities;

/**
 * Implements SensorEventListener so that laying the device face down can bring back an icon that
 * was dropped on the close button.
 */
public class DzoFloatMenu_Style_01 implements SensorEventListener {
	public DzoFloatMenu_Style_01(Activity activityInject){
		iconState = IconDzoDzo_State.None;
		// -->>>> Nothing to attach the floating icon to without an activity
		if(activityInject==null) return;
		activity = activityInject;
		isTweening =false;

		// Metrics come from DzoSDK.currentActivity, not from activityInject, so that activity must
		// be set before construction.
		displayMetrics = DzoSDK.currentActivity.getApplicationContext().getResources()
				.getDisplayMetrics();
		// isFirstRun is static, so only the first instance computes sizes and reads the configured
		// position; later instances reuse the static values, including wherever the icon was last
		// docked.
		if (isFirstRun) {
			// -->>>> Reset VIEW values (Position floating)
			position = Position.Left;
			iconState = IconDzoDzo_State.None;
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			// For a 1080x1920 display, centerX is 540 and centerY is 960; these halves decide
			// which edge the icon snaps to on release.
			centerX = (int) (screenWidth / 2);
			centerY = (int) (screenHeight / 2);

			// At a density of 3.0, 54dp becomes 162 px, so halfButtonWidth is 81, which is how far
			// the docked icon sticks out past the edge.
			buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics);
			buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics);
			halfButtonWidth = buttonWidth / 2;
			halfButtonHeight = buttonHeight / 2;

			edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, displayMetrics);
			edgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, displayMetrics);
			halfEdgeWidth = edgeWidth / 2;
			halfEdgeHeight = edgeHeight / 2;

			badgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, displayMetrics);
			badgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, displayMetrics);
			badgeMarginX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
			badgeMarginY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
			halfBadgeWidth = badgeWidth / 2;
			halfBadgeHeight = badgeHeight / 2;

			// The 12dp text size plus 8 px of padding gives 44 px at density 3.0.
			badgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					textSize, displayMetrics) + 8;
			halfBadgeSize = (int) (badgeSize / 2);
			// -->>>> Set position of Dzo icon depend on Default Config Position Value
			FirstInitViewAgain();
			// Cleared only after the configured position is applied, so a failure above leaves the
			// next instance to try again.
			isFirstRun = false;
		}

		stepDelayCount =0;
		// Builds the views, registers the sensor and starts the move thread; any static state the
		// views read must already be set here.
		createView();
	}

	// Main properties
	public TextView tipText;
	public Activity activity;
	public ImageView mainIcon;
	public ImageView touchArea;

	/**
	 * The screen edge the icon is docked at; it decides slide direction, mirroring, tilt and badge
	 * corner.
	 */
	public enum Position {
		Left, Right, Top, Bottom
	}
	/**
	 * Static and rewritten on every release by the touch listener, so a new instance docks where
	 * the last one ended.
	 */
	public static Position position = Position.Right;

	public static float getTargetX() {
		return targetX;
	}

	public static float getTargetY() {
		return targetY;
	}

	/**
	 * Resting position of touchArea, fully inside the screen; syncPositionFromTarget derives the
	 * half-hidden icon position from it.
	 */
	public static float targetX;
	public static float targetY;

	public static float getScaleX() {
		return scaleX;
	}

	/**
	 * scaleX is -1 when docked on the right, mirroring the icon; scaleY is -1 when docked on top,
	 * flipping it.
	 */
	public static float scaleX, scaleY;

	public static float getRotationAngle() {
		return rotationAngle;
	}

	/**
	 * Tilt in degrees of the docked icon; the sign depends on the edge and on mirroring.
	 */
	public static float rotationAngle = 30.0f;

	/**
	 * Frames counted by the move thread in MoveHide; 50 frames at 10 ms each give roughly half a
	 * second before sliding.
	 */
	public static int stepCount;


	public static int getHalfButtonHeight() {
		return halfButtonHeight;
	}

	public static int getHalfButtonWidth() {
		return halfButtonWidth;
	}

	public static int getButtonWidth() {
		return buttonWidth;
	}

	public static int getButtonHeight() {
		return buttonHeight;
	}

	/**
	 * Size of the icon, the touch area and the close buttons, in pixels.
	 */
	public static int buttonWidth;
	public static int buttonHeight;

	public static int halfButtonWidth;
	public static int halfButtonHeight;

	public static float getDirX() {
		return dirX;
	}

	public static float getDirY() {
		return dirY;
	}

	/**
	 * Position the move thread draws mainIcon at; when docked, it lies half a button beyond
	 * targetX or targetY.
	 */
	public static float dirX, dirY;

	public static float getVelocityX() {
		return velocityX;
	}

	public static float getVelocityY() {
		return velocityY;
	}

	public static float getTargetRotation() {
		return targetRotation;
	}

	/**
	 * Per-frame slide in pixels used during MoveHide; only one axis is non-zero, and that axis
	 * picks the branch in the slide step.
	 */
	public static float velocityX, velocityY, targetRotation;

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Start from the display metrics and are later replaced with the visible window frame by
	 * refreshScreenSize.
	 */
	public static int screenWidth, screenHeight;
	public static int centerX, centerY;

	public static State state = State.Hide;
	/**
	 * A drag goes Following, then MoveHide once the edge tween ends, then Rotate once the icon has
	 * slid out, then None, where it stays pinned at the docked position.
	 */
	public enum IconDzoDzo_State {
		None, Following, MoveHide, Rotate
	}
	/**
	 * Written by the touch listener, the tween thread and the move thread; the move thread copies
	 * it once per frame so that one frame acts on a single state.
	 */
	public IconDzoDzo_State iconState;
	/**
	 * The move thread animates mainIcon; the tween thread moves touchArea to the chosen edge.
	 */
	public Thread moveThread, tweenThread;
	public boolean isTweening;
	/**
	 * Cleared by Hide, by a stale activity, or when the move thread exits; the loop checks it
	 * every frame.
	 */
	public boolean moveLoopActive;

	
	/**
	 * Static, so the sizing and configured position in the constructor run once per process.
	 */
	public static boolean isFirstRun = true;
	// Set when the icon is dropped on the close button; laying the device face down shows it again
	public static boolean isHidden = false;
	/**
	 * Earliest time in milliseconds at which another face-down event is acted on; each accepted
	 * event pushes it one second ahead.
	 */
	public long lastShakeTime;
	public enum State {
		Show, Hide
	}
	public SensorManager sensorManager;
	public Sensor accelerometer;
	
	public boolean isDragged;
	/**
	 * Last value passed to fadeIcon; refreshNotificationBadge reuses it so that a badge appearing
	 * later matches the icon.
	 */
	public static float alpha;

	// Badge tips icon (notification)
	public static int textSize = 12;
	/**
	 * Badge image and text size and the margin by which the badge overhangs the icon corner.
	 */
	public static int badgeWidth, badgeHeight, badgeMarginX, badgeMarginY, badgeSize;
	public static int halfBadgeWidth, halfBadgeHeight, halfBadgeSize;

	/**
	 * Static, so at most one logging thread runs across instances while it stays alive.
	 */
	public static Thread checkThread;
	public static boolean checkThreadRunning;

	// Edge views of screen (size of button)
	public static int edgeWidth, edgeHeight;
	public static int halfEdgeWidth, halfEdgeHeight;

	// Main container of all float view (interactived)
	public FrameLayout container;
	/**
	 * Taken from the current activity in the constructor and used for every dp-to-pixel
	 * conversion.
	 */
	public DisplayMetrics displayMetrics;

	// Icon display tips notification events
	public static int notificationCount = 0;
	/**
	 * Tracks whether the badge has already been faded in, so that fadeIcon only touches badge
	 * views that should show.
	 */
	public static boolean badgeVisible = false;
	public ImageView badgeIcon;
	public TextView badgeText;
	/**
	 * Transparent corner views, one edge size each, at the top-right and bottom-left of the
	 * container.
	 */
	public ImageView edgeTopRight, edgeBottomLeft;
	public ImageView closeButton, closeConfirmButton;
	
	// Area of Dzo icon when drag and drop to closeButton for check hide icon or not
	public Rect rectMain, rectClose;

	public int stepDelayCount;

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Ignores sensor events unless the floating-icon permission is granted, and after
		// registration has been skipped.
		if( !DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.app_iconDzo_floating.toString())) return;
		if(sensorManager==null) return;

		float x,y;
		//Get values change position from Accelerometer sensor
		if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {

			// Only the z axis is tested below.
			x = event.values[0];
			y = event.values[1];
			// Values are in m/s², so z below -9 means gravity points out of the screen, meaning
			// the device lies face down.
			if (event.values[2] < -9f) {
				// Device lies face down
				if (System.currentTimeMillis() < lastShakeTime)
					return;
				// Debounce: further face-down readings within the next second return early above.
				lastShakeTime = System.currentTimeMillis() + 1000;
				if (DzoSDK.currentActivity != null) {
					// The restore touches views, so it is posted to the UI thread.
					DzoSDK.currentActivity.runOnUiThread(new Runnable() {
						public void run() {
							//Show Dzo Dzo Icon again if icon is hided
							if (isHidden()) {
								// The order matters: reset the statics from config, derive the
								// docked icon position from the new target, place the badge, move
								// touchArea to the target, then fade to half opacity at once.
								// Because FirstInitViewAgain uses the configured position, the
								// icon comes back at its default edge, not where it was hidden.
								FirstInitViewAgain();
								resetPositionStateOf(DzoFloatMenu_Style_01.this);
								updateBadgeFromPositionOf(DzoFloatMenu_Style_01.this);
								getTouchArea(DzoFloatMenu_Style_01.this).setX(getTargetX());
								getTouchArea(DzoFloatMenu_Style_01.this).setY(getTargetY());
								fadeIconOf(DzoFloatMenu_Style_01.this, 0.5f, (long) 0);
								setHidden(false);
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
	
	public static boolean isHidden(){
		return isHidden;
	}

	/**
	 * Stops the icon without removing it: unregisters the sensor and clears the loop flags. Each
	 * thread then exits at its next check, within about 10 ms for move and tween and within one
	 * second for the check thread; the container is set to GONE and stays attached.
	 */
	public void Hide()
	{
		// Without a current activity there is no UI thread to post to, so nothing is stopped.
		if ( DzoSDK.currentActivity == null ) return;

		// Disable accelerationsensor
		try
		{
			 // Unregistering is wrapped so that a failure here does not prevent the views from
			 // being hidden below.
			 if (sensorManager!=null && accelerometer!=null) {
				sensorManager.unregisterListener(this, accelerometer );
			}
		}
		catch ( Exception e ) {}
		
		// Hide objects
		DzoSDK.currentActivity.runOnUiThread( new Runnable()
		{
			// The flags are cleared together with the visibility change on the UI thread.
			public void run()
			{
				// Disable floating
				isTweening = false;
				moveLoopActive = false;
				checkThreadRunning = false;
				getContainer(DzoFloatMenu_Style_01.this).setVisibility( View.GONE );
			}
		});
	}

	/**
	 * Starts a diagnostic thread that logs the activity, state, frame count, position and icon
	 * coordinates once a second until checkThreadRunning is cleared, for example by Hide.
	 */
	public void StartThreadCheck() {
		if (DzoSDK.currentActivity == null) return;
		// A live static thread blocks a second one, so repeated calls or several instances produce
		// one logger.
		if (checkThread != null && checkThread.isAlive()) return;

		// Start Thread
		checkThread = new Thread(new Runnable() {
			public void run() {
				try
				{
					// The flag is checked after each sleep, so clearing it stops the thread within
					// one second.
					while (true) {
						//Sleep delay view update
						Thread.sleep(1000);
						if ( isCheckThreadRunning() == false ) break;
						//
						if ( getActivity(DzoFloatMenu_Style_01.this) != null )
							LogClass.d(DzoSDK.TAG, "[ThreadCheck] " + DzoSDK.currentActivity.getClass().getName() + " - " + getActivity(DzoFloatMenu_Style_01.this).getClass().getName());
						else
							LogClass.d(DzoSDK.TAG, "[ThreadCheck] " + DzoSDK.currentActivity.getClass().getName());
						// Reads the icon coordinates off the UI thread for logging only.
						LogClass.d(DzoSDK.TAG, "State: " + iconState + " | CountStepDelay:" + getStepDelayCount() + " | position: " + position + " | DirX: " + getDirX() + " | DirY: " + getDirY()+ " | posX: " + getMainIcon(DzoFloatMenu_Style_01.this).getX()+ " | posY: " + getMainIcon(DzoFloatMenu_Style_01.this).getY());
					}
				}
				catch (final Exception ex) {
					if (DzoSDK.currentActivity != null)
						DzoSDK.currentActivity.runOnUiThread(new Runnable() {
							public void run() {
								LogClass.e(DzoSDK.TAG, "[Error] ThreadCheck: " + ex);
							}
						});
				}
			}
		});
			
		// Set before start so that the first check after the initial sleep sees true.
		checkThreadRunning = true;
		checkThread.start();
	}

	/**
	 * Starts the 10 ms animation loop that moves mainIcon according to iconState; it returns early
	 * while a previous loop is still alive.
	 */
	public final void startMoveThread() {
		if (DzoSDK.currentActivity == null) return;
		// Prevents two loops from writing the same icon; a thread that ended after a stale
		// activity or an exception can be replaced.
		if (moveThread != null && moveThread.isAlive()) return;

		// Setup the thread2
		stepCount = 0;
		// The frame counter is reset before the thread exists so that MoveHide starts its wait
		// from zero.
		moveThread = new Thread(new Runnable() {
			public void run() {
				// Variable nay de su dung trong Run
				final float[] tmpPosX = {0f};
				final float[] tmpPosY = {0f};
				final float[] tmpAngle = {0f};
				final float[] tmpRotate = {0f};
				// Any exception, including interruption during sleep, ends the loop in the catch
				// below, which snaps the icon to its docked values.
				try
				{
					while(true)
					{
						// Sleep and wait for next animation frame
						Thread.sleep(10);
						//Neu loop khong con active nua thi loop xong
						if ( isMoveLoopActive(DzoFloatMenu_Style_01.this) == false ) break;
						//Neu activity khong ton tai thi loop xong
						if ( getActivity(DzoFloatMenu_Style_01.this) == null ) { moveLoopActive = false; break; }
						//Neu activity != currentActivity thi loop xong
						if (getActivity(DzoFloatMenu_Style_01.this) != DzoSDK.currentActivity) { moveLoopActive = false; break; }
						// One read per frame, so another thread changing iconState mid-frame
						// cannot mix two branches.
						IconDzoDzo_State currentState = iconState;
						//Follow finger
						if (currentState == IconDzoDzo_State.Following) {
							//Set new Dir of Icon follows
							setDirX(getTouchArea(DzoFloatMenu_Style_01.this).getX());
							// In Following, the target is wherever the finger has put touchArea.
							setDirY(getTouchArea(DzoFloatMenu_Style_01.this).getY());
							//Set Rotation to 0
							setTargetRotation(0);
							// Reads the icon's current position from the view, so each step starts
							// from what the UI thread last applied.
							tmpPosX[0] = getMainIcon(DzoFloatMenu_Style_01.this).getX();
							tmpPosY[0] = getMainIcon(DzoFloatMenu_Style_01.this).getY();
							//Get Distance between DirX and current postion
							float distanceX = Math.abs(getDirX() - tmpPosX[0]);
							// Eases a third of the remaining gap per frame and snaps once within
							// 10 px; a gap of 90 px closes as 0, 30, 50, 63.3, 72.2, 78.1, 82.1
							// and then 90.
							float distanceY = Math.abs(getDirY() - tmpPosY[0]);
							// Without the snap, the one-third step would only approach the target
							// and never reach it.
							if ( distanceX > 10 ){
								if ( getDirX() > tmpPosX[0] ) {
									tmpPosX[0] += distanceX / 3;
								}else {
									tmpPosX[0] -= distanceX / 3;
								}
							} else {
								tmpPosX[0] = getDirX();
							}
							if ( distanceY > 10 ){
								if ( getDirY() > tmpPosY[0] ) {
									tmpPosY[0] += distanceY / 3;
								}else {
									tmpPosY[0] -= distanceY / 3;
								}
							} else {
								tmpPosY[0] = getDirY();
							}
							//Invalidate
							if (DzoSDK.currentActivity != null)
								DzoSDK.currentActivity.runOnUiThread(new Runnable() {
									// Sets position and zero rotation on the UI thread, then moves
									// the badge to follow the icon's new coordinates.
									public void run() {
										// Set palette position
										getMainIcon(DzoFloatMenu_Style_01.this).setX(tmpPosX[0]);
										getMainIcon(DzoFloatMenu_Style_01.this).setY(tmpPosY[0]);
										//Set Rotation
										getMainIcon(DzoFloatMenu_Style_01.this).setRotation(getTargetRotation());
										// Update Badge follow icon
										updateBadgeFromIcon();
									}
								});
							//Reset Count Step Delay to defaulf
							setStepDelayCount(0);
						//After TweeningHide stage (icon left)
						} else if (currentState == IconDzoDzo_State.MoveHide) {
							//CountStep < 50  (0.5s delay)
							if (getStepDelayCount() < 50) {
								// During the first 50 frames the icon is held exactly on
								// touchArea, untilted, while the counter runs.
								if (DzoSDK.currentActivity != null)
									DzoSDK.currentActivity.runOnUiThread(new Runnable() {
										public void run() {
											// Stable in delay state between animations
											setDirX(getTouchArea(DzoFloatMenu_Style_01.this).getX());
											setDirY(getTouchArea(DzoFloatMenu_Style_01.this).getY());
											setTargetRotation(0);
											getMainIcon(DzoFloatMenu_Style_01.this).setX(getDirX());
											getMainIcon(DzoFloatMenu_Style_01.this).setY(getDirY());
											//Set Rotation
											getMainIcon(DzoFloatMenu_Style_01.this).setRotation(getTargetRotation());
											// Update Badge follow icon
											updateBadgeFromIcon();
										}
									});
								// Accumulate frames
								incrementStepCount();
							} else if (getStepDelayCount() == 50) {
								// Timer exceeded 0.5 second, setup tween to corner
								tmpPosX[0] = getMainIcon(DzoFloatMenu_Style_01.this).getX();
								// At frame 50, the icon's current position becomes the starting
								// point and one axis gets a target half a button outside the
								// docked edge.
								tmpPosY[0] = getMainIcon(DzoFloatMenu_Style_01.this).getY();
								setDirX(tmpPosX[0]);
								setDirY(tmpPosY[0]);
								// Setup the default animation settings
								setVelocityX(0);
								// Both velocities are cleared first, so only the axis of the
								// docked edge moves.
								setVelocityY(0);
								// The velocity is a tenth of the half button per frame, so the
								// slide takes ten frames; with a half width of 81, it is 8.1 px
								// per frame from x = 0 to -81.
								if (position == Position.Left) {
									setDirX(0 - getHalfButtonWidth());
									setVelocityX(0f - getHalfButtonWidth() / 10f);
									// Left tilts positive and Right negative, matching
									// syncPositionFromTarget.
									setTargetRotation(getRotationAngle());
								} else if (position == Position.Right) {
									setDirX(getScreenWidth() - getHalfButtonWidth());
									setVelocityX(getHalfButtonWidth() / 10f);
									setTargetRotation(-getRotationAngle());
								} else if (position == Position.Top) {
									setDirY(0 - getHalfButtonHeight());
									setVelocityY(0f - getHalfButtonHeight() / 10f);
									// Set rotation depend on position
									if (getMainIcon(DzoFloatMenu_Style_01.this).getScaleX() == 1.0f) {
										setTargetRotation(-getRotationAngle());
									} else {
										setTargetRotation(getRotationAngle());
									}
								} else {
									// tween from bottom
									setDirY(getScreenHeight() - getHalfButtonHeight());
									setVelocityY(getHalfButtonHeight() / 10f);
									// Set rotation depend on position
									if (getMainIcon(DzoFloatMenu_Style_01.this).getScaleX() == 1.0f) {
										setTargetRotation(getRotationAngle());
									} else {
										setTargetRotation(-getRotationAngle());
									}
								}
								//Update current step
								incrementStepCount();
							} else {
								// Slide toward the edge until the target is reached
								tmpPosX[0] = getMainIcon(DzoFloatMenu_Style_01.this).getX();
								// Adds the velocity each frame and clamps at the target; reaching
								// the target switches to Rotate, so the tilt only starts once the
								// slide is finished.
								tmpPosY[0] = getMainIcon(DzoFloatMenu_Style_01.this).getY();
								// A non-zero horizontal velocity means a left or right edge,
								// otherwise the vertical axis moves.
								if (getVelocityX() != 0) {
									tmpPosX[0] += getVelocityX();
									if (getVelocityX() > 0) {
										if (tmpPosX[0] >= getDirX()) {
											tmpPosX[0] = getDirX();
											iconState = IconDzoDzo_State.Rotate;
										}
									} else {
										if (tmpPosX[0] <= getDirX()) {
											tmpPosX[0] = getDirX();
											iconState = IconDzoDzo_State.Rotate;
										}
									}
								} else {
									tmpPosY[0] += getVelocityY();
									if (getVelocityY() > 0) {
										if (tmpPosY[0] >= getDirY()) {
											tmpPosY[0] = getDirY();
											iconState = IconDzoDzo_State.Rotate;
										}
									} else {
										if (tmpPosY[0] <= getDirY()) {
											tmpPosY[0] = getDirY();
											iconState = IconDzoDzo_State.Rotate;
										}
									}
								}
								//Real run , changeView
								if (DzoSDK.currentActivity != null)
									DzoSDK.currentActivity.runOnUiThread(new Runnable() {
										// Only position changes here; rotation is left to the
										// Rotate state.
										public void run() {
											// Set It new position
											getMainIcon(DzoFloatMenu_Style_01.this).setX(tmpPosX[0]);
											getMainIcon(DzoFloatMenu_Style_01.this).setY(tmpPosY[0]);
											// Update Badge follow icon
											updateBadgeFromIcon();
										}
									});
							}
						}
						else if ( currentState == IconDzoDzo_State.Rotate ) {
							// Start kicking
							tmpAngle[0] = getMainIcon(DzoFloatMenu_Style_01.this).getRotation();
							// Turns 5 degrees per frame toward targetRotation and clamps there;
							// from 0 to 30 degrees takes six frames, after which the state becomes
							// None.
							tmpRotate[0] = 5f;
							// The sign of the target picks the turning direction, assuming the
							// icon starts on the near side of it.
							if (getTargetRotation() > 0) {
								tmpAngle[0] += tmpRotate[0];
								if (tmpAngle[0] >= getTargetRotation()) {
									tmpAngle[0] = getTargetRotation();
									iconState = IconDzoDzo_State.None;
								}
							}
							else {
								//Symple counter rotate
								tmpAngle[0] -= tmpRotate[0];
								// Mirror case of the clamp above for negative targets.
								if (tmpAngle[0] <= getTargetRotation()) {
									tmpAngle[0] = getTargetRotation();
									iconState = IconDzoDzo_State.None;
								}
							}
							//Real run , changeView
							if (DzoSDK.currentActivity != null)
								DzoSDK.currentActivity.runOnUiThread(new Runnable() {
									public void run() {
										getMainIcon(DzoFloatMenu_Style_01.this).setRotation(tmpAngle[0]);
									}
								});
						} else {
							// In None, dirX and dirY are rebuilt from targetX and targetY each
							// frame, and the icon is pinned there with the stored scale and tilt.
							resetPositionStateOf(DzoFloatMenu_Style_01.this);
							//Real run , changeView
							if (DzoSDK.currentActivity != null)
								DzoSDK.currentActivity.runOnUiThread(new Runnable() {
									// Reapplying scale every frame also picks up any mirroring set
									// by the touch listener on release.
									public void run() {
										// Fix new position
										getMainIcon(DzoFloatMenu_Style_01.this).setX(getDirX());
										getMainIcon(DzoFloatMenu_Style_01.this).setY(getDirY());
										getMainIcon(DzoFloatMenu_Style_01.this).setScaleX(getScaleX());
										getMainIcon(DzoFloatMenu_Style_01.this).setScaleY(getScaleY());
										getMainIcon(DzoFloatMenu_Style_01.this).setRotation(getTargetRotation());
										// Update Badge
										updateBadgeFromIcon();
									}
								});
							//Update current step frame
							setStepDelayCount(0);
							// Clears the counters and slide speeds so that the next MoveHide
							// starts from a clean state.
							setVelocityX(0);
							setVelocityY(0);
						}
						//Real run , changeView
						if (DzoSDK.currentActivity != null)
							DzoSDK.currentActivity.runOnUiThread(new Runnable() {
								// Runs every frame in every state, so changes made through
								// SetCountNotification appear within about 10 ms while the loop is
								// alive.
								public void run() {
									refreshNotificationBadge();
								}
							});
					}
				}
				catch ( Exception ex )
				{
					//Reset view (catch down when fast speed of update)
					if (DzoSDK.currentActivity != null)
						DzoSDK.currentActivity.runOnUiThread(new Runnable() {
							// Snaps the icon to the stored docked values so it is not left
							// mid-animation when the loop dies.
							public void run() {
								// The thread ends after this post, without clearing
								// moveLoopActive; startMoveThread checks isAlive, so a later call
								// can start a new loop.
								getMainIcon(DzoFloatMenu_Style_01.this).setX(getDirX());
								getMainIcon(DzoFloatMenu_Style_01.this).setY(getDirY());
								getMainIcon(DzoFloatMenu_Style_01.this).setScaleX(getScaleX());
								getMainIcon(DzoFloatMenu_Style_01.this).setScaleY(getScaleY());
								getMainIcon(DzoFloatMenu_Style_01.this).setRotation(getTargetRotation());
								// Update Badge follow icon
								updateBadgeFromIcon();
								refreshNotificationBadge();
							}
						});
				}
			}
		});

		// Start the thread
		moveLoopActive = true;
		// The loop flag is set above before start, otherwise the first check would end the loop at
		// once.
		moveThread.start();
	}

	/**
	 * These static wrappers take the instance explicitly, which is how the anonymous Runnables and
	 * the listener reach instance members.
	 */
	public static void refreshScreenSizeOf(DzoFloatMenu_Style_01 instance) {
		instance.refreshScreenSize();
	}

	public static boolean isTweening(DzoFloatMenu_Style_01 instance) {
		return instance.isTweening;
	}

	public static SensorManager getSensorManager(DzoFloatMenu_Style_01 instance) {
		return instance.sensorManager;
	}

	/**
	 * The setters return the assigned value, like an assignment expression.
	 */
	public static Rect setRectMain(DzoFloatMenu_Style_01 instance, Rect value) {
		instance.rectMain = value;
		return value;
	}

	public static Rect getRectMain(DzoFloatMenu_Style_01 instance) {
		return instance.rectMain;
	}

	public static Rect setRectClose(DzoFloatMenu_Style_01 instance, Rect value) {
		instance.rectClose = value;
		return value;
	}

	public static Rect getRectClose(DzoFloatMenu_Style_01 instance) {
		return instance.rectClose;
	}

	public static float setDirX(float value) {
		DzoFloatMenu_Style_01.dirX = value;
		return value;
	}

	public static float setDirY(float value) {
		DzoFloatMenu_Style_01.dirY = value;
		return value;
	}

	public static float setTargetRotation(float value) {
		DzoFloatMenu_Style_01.targetRotation = value;
		return value;
	}

	public static float setVelocityX(float value) {
		DzoFloatMenu_Style_01.velocityX = value;
		return value;
	}

	public static float setVelocityY(float value) {
		DzoFloatMenu_Style_01.velocityY = value;
		return value;
	}

	public static boolean isDragged(DzoFloatMenu_Style_01 instance) {
		return instance.isDragged;
	}

	public static ImageView getCloseButton(DzoFloatMenu_Style_01 instance) {
		return instance.closeButton;
	}

	public static ImageView getCloseConfirmButton(DzoFloatMenu_Style_01 instance) {
		return instance.closeConfirmButton;
	}

	public static TextView getTipText(DzoFloatMenu_Style_01 instance) {
		return instance.tipText;
	}

	/**
	 * Returns null until createIconViews has run; syncPositionFromTarget relies on this to choose
	 * a default tilt.
	 */
	public static ImageView getMainIcon(DzoFloatMenu_Style_01 instance) {
		return instance.mainIcon;
	}

	/**
	 * Resets opacity, scale and tilt, then sets position and targetX/targetY from a
	 * "horizontal|vertical" string resource. The dirX/dirY set here are recomputed from the
	 * targets by syncPositionFromTarget before the icon is drawn, in createView and in the
	 * face-down restore.
	 */
	public static void FirstInitViewAgain() {
		// Clearing the hidden flag here means any caller of this method also unhides the icon.
		isHidden = false;
		alpha = 0.5f;
		scaleX = 1.0f;
		scaleY = 1.0f;
		targetRotation = 0;
		//[String] of value like "center|center" value of horizontal/vertical
		String horizontal = "", vertical = "";
		// Any exception while reading or parsing, for example a null current activity, falls back
		// to the left edge.
		try {
			//Check value of position depend on configResource (left,right,top,bottom)
			position = Position.Right;
			// Reads the default docking position from the string resource
			// buttonDzoHome_PosisionDefault.
			String value = DzoSDK.currentActivity.getString(R.string.buttonDzoHome_PosisionDefault);
			// "center|center" keeps the Right default set just above, with horizontal and vertical
			// empty, which docks at the vertical middle of the right edge.
			if (value.equals("center|center")) {
				// Default position
			} else {
				// The bar is escaped because split takes a regular expression.
				String[] param = value.split("\\|");
				// Any value that does not split into exactly two parts, such as "left", docks on
				// the left.
				if (param.length == 2) {
					// The parts are lower-cased, so "LEFT|Top" is read like "left|top".
					horizontal = param[0].toLowerCase();
					if (horizontal.equals("left")) position = Position.Left;
					else if (horizontal.equals("right")) position = Position.Right;
					else horizontal = "";
					// A horizontal value other than left or right is blanked, so "center|top"
					// falls through to the vertical check.
					vertical = param[1].toLowerCase();
					// A vertical side picks Top or Bottom only when no horizontal side was chosen;
					// "left|top" stays Left and uses "top" just for the height, while
					// "center|bottom" becomes Bottom.
					if (vertical.equals("top")) {
						if (Utilities.IsEmpty(horizontal)) position = Position.Top;
					} else if (vertical.equals("bottom")) {
						if (Utilities.IsEmpty(horizontal)) position = Position.Bottom;
					} else vertical = "";
				} else {
					//Wrong of config position value
					position = Position.Left;
				}
			}
		} catch (Exception e) {
			// Same fallback as a malformed value.
			position = Position.Left;
		}
		// targetX and targetY place touchArea fully on screen, while dirX and dirY concern the
		// half-hidden icon.
		if (position == Position.Left) {
			// Left edge: touchArea at x = 0.
			targetX = 0;
			dirX = 0 - halfButtonWidth;
			if (vertical.equals("top")) {
				targetY = 0;
				dirY = 0 - halfButtonHeight;
			} else if (vertical.equals("bottom")) {
				targetY = (screenHeight - buttonHeight);
				dirY = halfButtonHeight;
			} else {
				// With no vertical side, the icon centres on the screen's middle height; at 1920
				// px high with a 162 px button, targetY is 960 - 81 = 879.
				targetY = centerY - halfButtonHeight;
				dirY = 0;
			}
			scaleX = 1.0f;
			// Docked on the left, the icon is unmirrored with a positive tilt.
			targetRotation = rotationAngle;
		} else if (position == Position.Right) {
			// Right edge: for a 1080 px width and a 162 px button, targetX is 918.
			targetX = screenWidth - buttonWidth;
			dirX = halfButtonWidth;
			if (vertical.equals("top")) {
				targetY = 0;
				dirY = 0 - halfButtonHeight;
			} else if (vertical.equals("bottom")) {
				targetY = (screenHeight - buttonHeight);
				dirY = halfButtonHeight;
			} else {
				targetY = centerY - halfButtonHeight;
				dirY = 0;
			}
			// Mirrored horizontally on the right, with the opposite tilt.
			scaleX = -1.0f;
			targetRotation = -rotationAngle;
		} else if (position == Position.Top) {
			if (horizontal.equals("left")) {
				targetX = 0;
				dirX = 0 - halfButtonWidth;
			} else if (horizontal.equals("right")) {
				targetX = screenWidth - buttonWidth;
				dirX = halfButtonWidth;
			} else {
				// Top edge with no horizontal side: centred, so for a 1080 px width, targetX is
				// 540 - 81 = 459.
				targetX = centerX - halfButtonWidth;
				dirX = 0;
			}
			targetY = 0;
			dirY = 0 - halfButtonHeight;
			// scaleX was reset to 1 at the top of this method and this branch does not change it.
			if (scaleX==1.0f) {
				targetRotation = -rotationAngle;
			} else {

				targetRotation = rotationAngle;
			}
		} else {
			//Bot
			if (horizontal.equals("left")) {
				targetX = 0;
				dirX = 0 - halfButtonWidth;
			} else if (horizontal.equals("right")) {
				targetX = screenWidth - buttonWidth;
				dirX = halfButtonWidth;
			} else {
				targetX = centerX - halfButtonWidth;
				dirX = 0;
			}
			// Bottom edge: touchArea rests one button height above the bottom of the screen.
			targetY = screenHeight - buttonHeight;
			dirY = halfButtonHeight;
			if (scaleX==1.0f) {
				targetRotation = rotationAngle;
			} else {
				targetRotation = -rotationAngle;
			}
		}
	}

	/**
	 * The count is static, so it is shared by every instance and survives recreation of the views.
	 */
	public static int GetCountNotification() {
		return notificationCount;
	}
	/**
	 * Only stores the count; the badge changes on the next move-thread frame or an explicit
	 * refresh.
	 */
	public static void SetCountNotification(int notiCount) {
		DzoFloatMenu_Style_01.notificationCount = notiCount;
	}
	/**
	 * Hides the badge instantly when the count is zero; otherwise it sets the number and, on the
	 * first non-zero count, fades the badge in to the current icon alpha. It touches views, so it
	 * must run on the UI thread.
	 */
	public final void refreshNotificationBadge(){
		// A negative count is treated as non-zero and shown as its number.
		if (notificationCount == 0) {
			badgeVisible = false;
			badgeIcon.animate().alpha(0).setDuration(0).setListener(null);
			badgeText.animate().alpha(0).setDuration(0).setListener(null);
		} else {
			badgeText.setText("" + notificationCount);
			// The fade runs only on the transition from hidden to shown, so repeated calls do not
			// restart it.
			if (badgeVisible == false) {
				badgeVisible = true;
				badgeIcon.animate().alpha(alpha).setDuration(0).setListener(null);
				badgeText.animate().alpha(alpha).setDuration(0).setListener(null);
			} else {
				badgeText.setText("" + notificationCount);
			}
		}
	}
	/**
	 * The instance wrappers below keep the same call style as the other static accessors.
	 */
	public static void refreshNotificationBadgeOf(DzoFloatMenu_Style_01 instance) {
		instance.refreshNotificationBadge();
	}

	// Hide the floating icon (dropped on the close button)
	public void hideIcon() {
		// The static flag makes the touch listener ignore touches and makes a new createView start
		// invisible; a face-down event restores the icon.
		isHidden = true;
		fadeIcon(0.0f, 0);
	}

	/**
	 * Stores the alpha statically, then animates the icon and any visible badge to it over the
	 * given milliseconds; zero applies it at once.
	 */
	public final void fadeIcon(float newAlpha, long duration) {
		alpha = newAlpha;
		// Only mainIcon is faded; touchArea shows the empty drawable and keeps receiving touches.
		mainIcon.animate().alpha(alpha).setDuration(duration).setListener(null);
		// A hidden badge is skipped so that fading the icon in does not reveal a zero count.
		if (badgeVisible)
		{
			badgeIcon.animate().alpha(alpha).setDuration(duration).setListener(null);
			badgeText.animate().alpha(alpha).setDuration(duration).setListener(null);
		}
	}

	public static void fadeIconOf(DzoFloatMenu_Style_01 instance, float newAlpha, long duration) {
		instance.fadeIcon(newAlpha, duration);
	}
	
	/**
	 * Places the badge at an outer corner of the icon using the computed dirX/dirY and the stored
	 * scaleX, before any frame has been drawn.
	 */
	public final void updateBadgeFromPosition()
	{
		if (position == Position.Left) {
			// Left: the badge sits on the icon's right edge, overhanging by the margin; with dirX
			// -81, button 162, badge 63 and margin 12, x = -81 + 162 - 63 + 12 = 30.
			badgeIcon.setX(dirX + buttonWidth - badgeWidth + badgeMarginX);
			badgeIcon.setY(dirY - badgeMarginY);
		} else if (position == Position.Right) {
			badgeIcon.setX(dirX - badgeMarginX);
			badgeIcon.setY(dirY - badgeMarginY);
		} else if (position == Position.Top) {
			if (scaleX == 1.0f) {
				badgeIcon.setX(dirX + buttonWidth - badgeWidth + badgeMarginX);
			} else {
				badgeIcon.setX(dirX - badgeMarginX);
			}
			badgeIcon.setY(dirY+buttonHeight - badgeHeight+badgeMarginY);
		} else {
			if (scaleX == 1.0f) {
				badgeIcon.setX(dirX + buttonWidth - badgeWidth +badgeMarginX);
			} else {
				badgeIcon.setX(dirX - badgeMarginX);
			}
			badgeIcon.setY(dirY - badgeMarginY);
		}
		// The text sits on the badge image, 2 px lower.
		badgeText.setX(badgeIcon.getX());
		badgeText.setY(badgeIcon.getY()+2);
	}
	public static void updateBadgeFromPositionOf(DzoFloatMenu_Style_01 instance) {
		instance.updateBadgeFromPosition();
	}

	/**
	 * Same placement as updateBadgeFromPosition, but from mainIcon's live coordinates and actual
	 * scaleX, so the badge tracks the icon during every animation frame.
	 */
	public final void updateBadgeFromIcon()
	{
		float right = mainIcon.getX();
		float top = mainIcon.getY();
		// The view's own mirroring decides the corner for top and bottom edges, since the static
		// scale may not have been applied yet.
		float direction = mainIcon.getScaleX();
		
		if (position == Position.Left) {
			badgeIcon.setX(right + buttonWidth - badgeWidth + badgeMarginX);
			badgeIcon.setY(top - badgeMarginY);
		} else if (position == Position.Right) {
			badgeIcon.setX(right - badgeMarginX);
			badgeIcon.setY(top - badgeMarginY);
		} else if (position == Position.Top) {
			if (direction == 1.0f) {
				badgeIcon.setX(right + buttonWidth - badgeWidth + badgeMarginX);
			} else {
				badgeIcon.setX(right - badgeMarginX);
			}
			badgeIcon.setY(top + buttonHeight - badgeHeight + badgeMarginY);
		} else {
			if (direction == 1.0f) {
				badgeIcon.setX(right + buttonWidth - badgeWidth +badgeMarginX);
			} else {
				badgeIcon.setX(right - badgeMarginX);
			}
			badgeIcon.setY(top-badgeMarginY);
		}
		badgeText.setX(badgeIcon.getX());
		badgeText.setY(badgeIcon.getY()+2);
	}
	public static void updateBadgeFromIconOf(DzoFloatMenu_Style_01 instance) {
		instance.updateBadgeFromIcon();
	}

	public static Activity getActivity(DzoFloatMenu_Style_01 instance) {
		return instance.activity;
	}

	public static boolean isMoveLoopActive(DzoFloatMenu_Style_01 instance) {
		return instance.moveLoopActive;
	}

	public static Thread getMoveThread(DzoFloatMenu_Style_01 instance) {
		return instance.moveThread;
	}

	public static Thread getTweenThread(DzoFloatMenu_Style_01 instance) {
		return instance.tweenThread;
	}

	/**
	 * Static flag polled by the check thread; clearing it stops the logger at its next wake-up.
	 */
	public static boolean isCheckThreadRunning() {
		return checkThreadRunning;
	}

	public static Thread getCheckThread() {
		return checkThread;
	}

	/**
	 * Setting it to false ends a running check thread; setting it to true has no effect until
	 * StartThreadCheck starts one.
	 */
	public static boolean setCheckThreadRunning(boolean checkThreadRunning1) {
		DzoFloatMenu_Style_01.checkThreadRunning = checkThreadRunning1;
		return checkThreadRunning1;
	}

	public static void resetPositionStateOf(DzoFloatMenu_Style_01 instance) {
		instance.syncPositionFromTarget();
	}

	public static ImageView getTouchArea(DzoFloatMenu_Style_01 instance) {
		return instance.touchArea;
	}

	public static boolean setMoveLoopActive(DzoFloatMenu_Style_01 instance, boolean moveLoopActive1) {
		instance.moveLoopActive = moveLoopActive1;
		return moveLoopActive1;
	}

	public static int getCenterX() {
		return centerX;
	}

	public static int getCenterY() {
		return centerY;
	}

	public static float getScaleY() {
		return scaleY;
	}
	public static float setScaleX(float scaleX1) {
		DzoFloatMenu_Style_01.scaleX = scaleX1;
		return scaleX1;
	}

	public static float setScaleY(float scaleY1) {
		DzoFloatMenu_Style_01.scaleY = scaleY1;
		return scaleY1;
	}

	public static boolean setDragged(DzoFloatMenu_Style_01 instance, boolean isDragged2) {
		instance.isDragged = isDragged2;
		return isDragged2;
	}

	public static boolean setTweening(DzoFloatMenu_Style_01 instance, boolean isTweening1) {
		instance.isTweening = isTweening1;
		return isTweening1;
	}

	/**
	 * Replaces the screen size with the window's visible frame, which excludes areas such as the
	 * status bar. It is called on touch down and up, so clamping and edge choice use the current
	 * size after a rotation.
	 */
	public final void refreshScreenSize() {

		// Before createView there is no container to measure, and the previous sizes are kept.
		if (container==null) return;
		Rect rect = new Rect();

		container.getWindowVisibleDisplayFrame(rect);
		// Static fields, so every instance and the move thread see the new size, though views
		// already placed, such as the close buttons, are not moved.
		screenWidth = rect.width();
		screenHeight = rect.height();
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
	}

	/**
	 * Derives the drawn icon position and tilt from the resting target by pushing the icon half a
	 * button past the docked edge. With targetX 918 on the right and a 162 px button, dirX is 999,
	 * leaving 81 px visible.
	 */
	public final void syncPositionFromTarget() {
		dirX = targetX;
		dirY = targetY;

		if (position == DzoFloatMenu_Style_01.Position.Left) {
			dirX -= halfButtonWidth;
			targetRotation = rotationAngle;
		} else if (position == DzoFloatMenu_Style_01.Position.Right) {
			dirX += halfButtonWidth;
			targetRotation = -rotationAngle;
		} else if (position == DzoFloatMenu_Style_01.Position.Top) {
			dirY -= halfButtonHeight;
				// Before the views exist, the unmirrored default tilt is used; afterwards, the
				// icon's actual mirroring decides.
				if (getMainIcon(DzoFloatMenu_Style_01.this) == null)
					targetRotation = -rotationAngle;
				else {
					if (getMainIcon(DzoFloatMenu_Style_01.this).getScaleX() == 1.0f)
						targetRotation = -rotationAngle;
					else
						targetRotation = rotationAngle;
				}
		} else {
			// Bottom edge: shifted down by half a button, so the lower half is off screen.
			dirY += halfButtonHeight;
				if (getMainIcon(DzoFloatMenu_Style_01.this) == null)
					targetRotation = rotationAngle;
				else {
					if (getMainIcon(DzoFloatMenu_Style_01.this).getScaleX() == 1.0f)
						targetRotation = rotationAngle;
					else
						targetRotation = -rotationAngle;
				}
		}
	}

	/**
	 * Static, so hiding or showing applies to every instance.
	 */
	public static boolean setHidden(boolean hidden) {
		DzoFloatMenu_Style_01.isHidden = hidden;
		return hidden;
	}

	public static FrameLayout getContainer(DzoFloatMenu_Style_01 instance) {
		return instance.container;
	}

	/**
	 * Reads the static frame counter used by the move thread.
	 */
	public static int getStepDelayCount() {
		return stepCount;
	}

	public static int setStepDelayCount(int countStepDelay) {
		DzoFloatMenu_Style_01.stepCount = countStepDelay;
		return countStepDelay;
	}

	public static int incrementStepCount() {
		// Post-increment: returns the count before adding one.
		return DzoFloatMenu_Style_01.stepCount++;
	}

	/**
	 * Builds and attaches the overlay and starts the loop. The order matters: dirX/dirY must exist
	 * before mainIcon is placed, and the sensor must be registered before createCloseViews, which
	 * builds nothing without it.
	 */
	public void createView()
	{
		// Recomputes the drawn position from the static target, so a new instance shows the icon
		// where the last one was docked.
		syncPositionFromTarget();

		// -->>> Add Sensor Listener of accelerometer sensor
		registerSensor();
		// Logs sizes and positions; it also dereferences activity, which the constructor set.
		LogClass.d(DzoSDK.TAG, "[DzoIconFloating] >>> CreateView style 01: [" + screenWidth + ", " + screenHeight + "], [" + buttonWidth + ", " + buttonHeight + "], [" + dirX + ", " + dirY + "] | " + DzoSDK.currentActivity.getClass().getName() + " - " + activity.getClass().getName());
		// All views are built with DzoSDK.currentActivity as context and added to that activity
		// below.
		container = new FrameLayout(DzoSDK.currentActivity);
		// The container is attached with addContentView, so it covers the whole content area of
		// the activity.
		WindowManager.LayoutParams containerLayPa = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		// A very large elevation draws the container above the activity's other content views.
		container.setTranslationZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999998f, displayMetrics));
		//-->>>> Create top-right edge view
		edgeTopRight = new ImageView(DzoSDK.currentActivity);
		// The corner views use an empty drawable, so they take up space without showing anything.
		edgeTopRight.setImageResource(R.drawable.dzo_img_empty);
		LinearLayout.LayoutParams layPaTopRight = new LinearLayout.LayoutParams(edgeWidth, edgeHeight);
		edgeTopRight.setLayoutParams(layPaTopRight);
		// Pinned to the top-right corner, one edge width in from the right.
		edgeTopRight.setX((int) (screenWidth - edgeWidth));
		edgeTopRight.setY(0);
		edgeTopRight.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999998f, displayMetrics));
		edgeTopRight.bringToFront();
		edgeTopRight.invalidate();
		container.addView(edgeTopRight);

		//-->>>> Create bottom-left edge view
		edgeBottomLeft = new ImageView(DzoSDK.currentActivity);
		edgeBottomLeft.setImageResource(R.drawable.dzo_img_empty);
		LinearLayout.LayoutParams layPaBottomLeft = new LinearLayout.LayoutParams(edgeWidth, edgeHeight);
		edgeBottomLeft.setLayoutParams(layPaBottomLeft);
		edgeBottomLeft.setX(0);
		// Pinned to the bottom-left corner, one edge height up from the bottom.
		edgeBottomLeft.setY((int) (screenHeight - edgeHeight));
		edgeBottomLeft.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999998f, displayMetrics));
		edgeBottomLeft.bringToFront();
		edgeBottomLeft.invalidate();
		container.addView(edgeBottomLeft);

		// -->> Icon main +
		//// Create touch area
		createIconViews();

		//// Create close panel
		createCloseViews();

		//
		container.setVisibility(View.VISIBLE);
		// Making the container visible again matters when this follows a Hide, which set it to
		// GONE.
		container.bringToFront();
		container.invalidate();
		container.forceLayout();

		// Adds the container on top of the current activity's content; it stays until that
		// activity is destroyed.
		DzoSDK.currentActivity.addContentView(container, containerLayPa);

		// Image opacity is set to full so that visible opacity comes only from the view alpha set
		// by fadeIcon.
		mainIcon.setImageAlpha(255);
		badgeIcon.setImageAlpha(255);
		badgeText.setAlpha(1);

		// Fade depending on hidden state
		if (isHidden==false)
			fadeIcon(0.5f, 0);
		else
			fadeIcon(0f, 0);

		// Update the notification tips
		refreshNotificationBadge();

		// Start the main view loop to handle movement of float button
		startMoveThread();

		// Handles dragging touchArea: down starts following, move drags and checks the close
		// target, up hides, opens home on a tap and tweens to the nearest edge.
		touchArea.setOnTouchListener(new View.OnTouchListener() {

			// Per-gesture state kept in the listener: total movement, view start position and
			// finger start position.
			private float moveX, moveY;
			private float viewStartX, viewStartY;

			// Raw screen coordinates of the finger on ACTION_DOWN; offsets are measured from here,
			// so they do not depend on the moving view.
			private float touchStartX;
			private float touchStartY;

			public boolean onTouch(View v, final MotionEvent event) {
				// Returning false while hidden lets touches reach the views underneath.
				if( isHidden() ) return false;

				// Touches during the edge tween are ignored, so the tween thread and the finger
				// never move touchArea at the same time.
				if( isTweening(DzoFloatMenu_Style_01.this)==true ) { LogClass.e(DzoSDK.TAG, "Float Menu | mainBtn_TouchArea_IsTweening" ); return false; }
				// A listener left over from another activity does nothing.
				if (getActivity(DzoFloatMenu_Style_01.this) == null || getActivity(DzoFloatMenu_Style_01.this) != DzoSDK.currentActivity) {
					LogClass.e(DzoSDK.TAG, "Float Menu | currentActivity == null || currentActivity != DzoSDK.currentActivity" );
					return false;
				}
				switch (event.getAction()) {
					// Down status
					case MotionEvent.ACTION_DOWN:
						// The visible frame is refreshed before clamping and edge choice in this
						// gesture.
						refreshScreenSize();
						moveX = 0f;
						moveY = 0f;
						// The view's starting position, to which each move adds the finger offset.
						viewStartX = getTouchArea(DzoFloatMenu_Style_01.this).getX();
						viewStartY = getTouchArea(DzoFloatMenu_Style_01.this).getY();

						// Reset touch start values
						touchStartX = event.getRawX();
						// Raw coordinates are used because the view itself moves under the finger.
						touchStartY = event.getRawY();
						//Fade in icon
						if (isHidden()==false)
							fadeIcon(1f, 100);
						// Setting Following also stops any MoveHide or Rotate animation in
						// progress on the next frame.
						iconState = IconDzoDzo_State.Following;
						return true;
					//
					case MotionEvent.ACTION_MOVE:
						//Setting processing follow iconState
						setDragged(DzoFloatMenu_Style_01.this, true);
						// Every move sets Following again, in case another thread changed the
						// state since the down event.
						iconState = IconDzoDzo_State.Following;
						//Follow touch moving
						int pointerOffsetX = (int) (event.getRawX() - touchStartX);
						// The offset is measured from the down point, not from the previous move.
						int pointerOffsetY = (int) (event.getRawY() - touchStartY);
						// checkTouch+
						moveX += Math.abs(pointerOffsetX);
						// Each move event adds the absolute offset from the start, so offsets of 4
						// and then 7 px already give 11, which counts as a drag on release.
						moveY += Math.abs(pointerOffsetY);
						//Calc changing position view follow offset
						float newX = viewStartX + pointerOffsetX;
						// New view position is the start plus the finger offset.
						float newY = viewStartY + pointerOffsetY;
						//Check limit validate with current screen
						if (newX < 0)
							newX = 0;
						else if (newX + getButtonWidth() > getScreenWidth()) {
							newX = getScreenWidth() - getButtonWidth();
						}
						// Clamped inside the screen: on 1080 px with a 162 px button, x = -20
						// becomes 0 and x = 1000 becomes 918.
						if (newY < 0) {
							newY = 0;
						} else if (newY + getButtonHeight() > getScreenHeight()) {
							newY = getScreenHeight() - getButtonHeight();
						}
						//Fix new position outside valid screen
						getTouchArea(DzoFloatMenu_Style_01.this).setX(newX);
						// Only touchArea is moved here; the move thread makes mainIcon follow it.
						getTouchArea(DzoFloatMenu_Style_01.this).setY(newY);
						//// Recalc Rect & set color for effect
						if (getSensorManager(DzoFloatMenu_Style_01.this)!=null) {
							//Reset this bound of Dzo Icon floating
							rectMain = new Rect();
							// Hit rectangles are in the container's coordinates, where both views
							// live, so they can be compared directly.
							getTouchArea(DzoFloatMenu_Style_01.this).getHitRect(getRectMain(DzoFloatMenu_Style_01.this));
							//Reset this bound of Close Button
							rectClose = new Rect();
							getCloseButton(DzoFloatMenu_Style_01.this).getHitRect(getRectClose(DzoFloatMenu_Style_01.this));
							//Check Rect intersects
							if (Rect.intersects(getRectMain(DzoFloatMenu_Style_01.this), getRectClose(DzoFloatMenu_Style_01.this))) {
								// While the icon overlaps the close button, the confirm image
								// replaces it; the tip text shows in both cases while dragging.
								getCloseConfirmButton(DzoFloatMenu_Style_01.this).setVisibility(View.VISIBLE);
								getCloseButton(DzoFloatMenu_Style_01.this).setVisibility(View.INVISIBLE);
								getTipText(DzoFloatMenu_Style_01.this).setVisibility(View.VISIBLE);
							} else {
								getCloseConfirmButton(DzoFloatMenu_Style_01.this).setVisibility(View.INVISIBLE);
								getCloseButton(DzoFloatMenu_Style_01.this).setVisibility(View.VISIBLE);
								getTipText(DzoFloatMenu_Style_01.this).setVisibility(View.VISIBLE);
							}
						}
						// Consuming move events keeps the gesture with this view.
						return true;

					// On release, decides whether to hide, whether the gesture was a tap, and
					// which edge to tween to.
					case MotionEvent.ACTION_UP:
						///
						refreshScreenSize();
						//set new state for touch following thread
						iconState = IconDzoDzo_State.Following;
						//Set sensor hide icon when hit into close button
						if (getSensorManager(DzoFloatMenu_Style_01.this)!=null) {
							//recalc Rect button
							rectMain = new Rect();
							// Same overlap test as during moves; dropping on the close button
							// hides the icon, but the edge tween below still runs.
							getTouchArea(DzoFloatMenu_Style_01.this).getHitRect(getRectMain(DzoFloatMenu_Style_01.this));
							//recalc Rect of Close Button
							rectClose = new Rect();
							getCloseButton(DzoFloatMenu_Style_01.this).getHitRect(getRectClose(DzoFloatMenu_Style_01.this));
							//Check Rect intersects
							if (Rect.intersects(getRectMain(DzoFloatMenu_Style_01.this), getRectClose(DzoFloatMenu_Style_01.this))) {
								//Hide icon with this state
								hideIcon();
							}
							// All close-target views are hidden again after the drop.
							getCloseButton(DzoFloatMenu_Style_01.this).setVisibility(View.INVISIBLE);
							getCloseConfirmButton(DzoFloatMenu_Style_01.this).setVisibility(View.INVISIBLE);
							getTipText(DzoFloatMenu_Style_01.this).setVisibility(View.INVISIBLE);
						}
						//Fade out icon
						if (isHidden()==false)
							fadeIcon(0.5f, 100);

						// A tap (no drag or only a small move) opens Dzo Home
						if (!isDragged(DzoFloatMenu_Style_01.this) || (moveX < 10 && moveY < 10)) {
							// A release without an ACTION_MOVE, or with less than 10 px of summed
							// movement on both axes, counts as a tap.
							DzoSDK.GetInstance().OpenDzoHome();
						}

						// Process auto choosing move icon to edge of screen left | top | right | bottom
						float currentX = getTouchArea(DzoFloatMenu_Style_01.this).getX();
						// touchArea's position after the last clamp is the start of the edge
						// tween.
						float currentY = getTouchArea(DzoFloatMenu_Style_01.this).getY();

						currentX = getTouchArea(DzoFloatMenu_Style_01.this).getX();
						currentY = getTouchArea(DzoFloatMenu_Style_01.this).getY();

						//Select the edge with current Position
						float distX, distY, targetPosX = 0, targetPosY = 0;
						// 0 means left or top, 1 means right or bottom.
						int sideX;
						int sideY;
						//Move the icon to the Fastest of horizontal side | top side
						if ((currentX + getHalfButtonWidth()) < getCenterX()) {
							// Distance from the icon centre to the nearer vertical edge; at x =
							// 300 with a half width of 81, the centre is 381, left of 540, so
							// distX is 381.
							distX = currentX + getHalfButtonWidth();
							targetPosX = 0;
							sideX = 0; // Left
						} else {
							distX = getScreenWidth() - (currentX + getHalfButtonWidth());
							targetPosX = getScreenWidth() - getButtonWidth();
							sideX = 1; // Right
						}

						if ((currentY + getHalfButtonHeight()) < getCenterY()) {
							// Same for the nearer horizontal edge; at y = 200, the centre is 281,
							// above 960, so distY is 281 and the side is top.
							distY = currentY + getHalfButtonHeight();
							targetPosY = 0;
							sideY = 0; // Top
						} else {
							distY = getScreenHeight() - (currentY + getHalfButtonHeight());
							targetPosY = getScreenHeight() - getButtonHeight();
							sideY = 1; // Bottom
						}
						// Step sizes are pixels per 10 ms tween frame.
						float stepX, stepY;
						// checkXY -> to showing position left | right | top | bottom
						if (distX <= distY * 2) {
							// Left or right wins unless the horizontal edge is more than twice as
							// close. With distX 381 and distY 281, 381 <= 562 picks Left with a
							// step of 38, about ten frames; at y = 50, distY is 131, 381 > 262,
							// and Top wins.
							stepX = (int) ((distX / 10) < 1 ? 1 : (distX / 10));
							// Keeps the current height so that the tween only moves sideways.
							targetPosY = currentY;
							if (sideX == 0) {
								// Position is changed at once on this thread, while the scale
								// change is posted to the UI thread.
								position = Position.Left;
								if (DzoSDK.currentActivity != null)
									DzoSDK.currentActivity.runOnUiThread(new Runnable() {
										public void run() {
											setScaleX(1.0f);
											setScaleY(1.0f);
											getMainIcon(DzoFloatMenu_Style_01.this).setScaleX(getScaleX());
											getMainIcon(DzoFloatMenu_Style_01.this).setScaleY(getScaleY());
										}});
							} else {
								// Docking on the right mirrors the icon horizontally.
								position = Position.Right;
								if (DzoSDK.currentActivity != null)
									DzoSDK.currentActivity.runOnUiThread(new Runnable() {
										public void run() {
											setScaleX(-1.0f);
											setScaleY(1.0f);
											getMainIcon(DzoFloatMenu_Style_01.this).setScaleX(getScaleX());
											getMainIcon(DzoFloatMenu_Style_01.this).setScaleY(getScaleY());
										}});
							}
							// Horizontal move only
							stepY = 0;
						} else {
							// The step is at least 1 px, so a distance below 10 px still moves.
							stepY = (int) ((distY / 10) < 1 ? 1 : (distY / 10));
							// Keeps the current x so that the tween only moves vertically.
							targetPosX = currentX;
							if (sideY == 0) {
								// Top and bottom change only the vertical flip; the horizontal
								// mirroring from the previous side is kept and later decides the
								// tilt direction.
								position = Position.Top;
								if (DzoSDK.currentActivity != null)
									DzoSDK.currentActivity.runOnUiThread(new Runnable() {
										public void run() {
											// Top edge flips the icon vertically.
											setScaleY(-1f);
											getMainIcon(DzoFloatMenu_Style_01.this).setScaleY(getScaleY());
										}});

							} else {
								position = Position.Bottom;
								if (DzoSDK.currentActivity != null)
									DzoSDK.currentActivity.runOnUiThread(new Runnable() {
										public void run() {
											// Bottom edge restores the upright icon.
											setScaleY(1f);
											getMainIcon(DzoFloatMenu_Style_01.this).setScaleY(getScaleY());
										}});
							}
							// Vertical move only
							stepX = 0;
						}

						//
						tweenTo(targetPosX, stepX, targetPosY, stepY);
						//
						setDragged(DzoFloatMenu_Style_01.this, false);
						// Resets the gesture totals so that the next gesture starts at zero.
						moveX = 0;
						moveY = 0;
						// Done onTouch function
						return true;

				}

				// Other actions, such as cancel, are not consumed and leave iconState as it was.
				return false;
			}
		});
	}

	/**
	 * Slides touchArea to (targetPosX, targetPosY) in fixed steps every 10 ms on a new thread,
	 * then sets MoveHide so that the move thread docks the icon. The targets are stored statically
	 * as the new resting position.
	 */
	public void tweenTo(float targetPosX, float stepX, float targetPosY, float stepY) {
		// Without a current activity no tween starts, and iconState stays Following.
		if (DzoSDK.currentActivity == null) return;
		// Check for existing tween thread
		if (tweenThread != null && tweenThread.isAlive()) return;

		// Setup final position values
		targetX = targetPosX;
		// Stored before the thread starts, so an interrupted tween can snap straight to the target
		// and syncPositionFromTarget uses the new edge.
		targetY = targetPosY;

		// Start tweening
		tweenThread = new Thread(new Runnable() {
			// Runs on a worker thread; view updates are posted to the UI thread.
			public void run() {
				// Only interruption is caught; it snaps touchArea to the target and still ends in
				// MoveHide.
				try {
					// Setup target direction
					float posX = getTouchArea(DzoFloatMenu_Style_01.this).getX();
					// Starting point read from the view before the loop.
					float posY = getTouchArea(DzoFloatMenu_Style_01.this).getY();
					// Direction sign per axis, -1, 0 or 1; an axis stops once it passes its
					// target.
					int dirX = 0;
					int dirY = 0;
					// targetPosX -> position horizontal side | top side
					if (posX > targetPosX)
						dirX = -1;
					else if (posX == targetPosX)
						dirX = 0;
					else
						dirX = 1;
					// Same sign test on the vertical axis.
					if (posY > targetPosY)
						dirY = -1;
					else if (posY == targetPosY)
						dirY = 0;
					else
						dirY = 1;

					// Already at the target: skip the loop and go straight to the docking wait.
					if (dirX == 0 && dirY == 0) {
						// Stop when position unchanged
						setTweening(DzoFloatMenu_Style_01.this, false);
						iconState = IconDzoDzo_State.MoveHide;
						setStepDelayCount(0);
						return;
					}
					// Loop until finished or cancelled
					while (true) {
						// Sleep and wait for next animation frame
						Thread.sleep(10);
						// Check flags
						if (isTweening(DzoFloatMenu_Style_01.this) == false)
							break;
						// The tween stops if the owning activity is gone or is no longer current.
						if (getActivity(DzoFloatMenu_Style_01.this) == null) {
							setTweening(DzoFloatMenu_Style_01.this, false);
							break;
						}
						// Activity changed: clear the flag so that the touch listener is not
						// blocked.
						if (getActivity(DzoFloatMenu_Style_01.this) != DzoSDK.currentActivity) {
							setTweening(DzoFloatMenu_Style_01.this, false);
							break;
						}

						//
						posX = getTouchArea(DzoFloatMenu_Style_01.this).getX();
						// The position is re-read from the view each frame, so progress follows
						// what the UI thread has applied.
						posY = getTouchArea(DzoFloatMenu_Style_01.this).getY();
						// Move icon get direction of icon and its speed
						if (dirX < 0) {
							// Steps past the target are clamped to it and that axis stops; from x
							// = 300 with step 38 toward 0, the eighth step gives -4, which clamps
							// to 0.
							posX -= stepX;
							if (posX < targetPosX) {
								posX = targetPosX;
								dirX = 0;
							}
						} else if (dirX > 0) {
							posX += stepX;
							if (posX > targetPosX) {
								posX = targetPosX;
								dirX = 0;
							}
						}
						if (dirY < 0) {
							posY -= stepY;
							if (posY < targetPosY) {
								posY = targetPosY;
								dirY = 0;
							}
						} else if (dirY > 0) {
							posY += stepY;
							if (posY > targetPosY) {
								posY = targetPosY;
								dirY = 0;
							}
						}
						// Update finger view
						final float finalX = posX;
						// Final copies are needed for the posted Runnable.
						final float finalY = posY;
						// Moves touchArea on the UI thread; with iconState still Following,
						// mainIcon eases after it.
						if (DzoSDK.currentActivity != null)
							DzoSDK.currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									getTouchArea(DzoFloatMenu_Style_01.this).setX(finalX);
									getTouchArea(DzoFloatMenu_Style_01.this).setY(finalY);
								}
							});
						// Check for end
						if (dirX == 0 && dirY == 0) {
							// Both axes done: clear the tween flag so touches are accepted again.
							setTweening(DzoFloatMenu_Style_01.this, false);
							break;
						}
					}
					//End
					iconState = IconDzoDzo_State.MoveHide;
					// MoveHide with a zero counter starts the half-second wait before the icon
					// slides out.
					setStepDelayCount(0);
				} catch (InterruptedException e) {
					// Snaps touchArea to the stored target when interrupted.
					if (DzoSDK.currentActivity != null)
					DzoSDK.currentActivity.runOnUiThread(new Runnable() {
						public void run() {
							getTouchArea(DzoFloatMenu_Style_01.this).setX(getTargetX());
							getTouchArea(DzoFloatMenu_Style_01.this).setY(getTargetY());
						}
					});
					setTweening(DzoFloatMenu_Style_01.this, false);
					// End move when interrupted or canceled
					iconState = IconDzoDzo_State.MoveHide;
					setStepDelayCount(0);
				}
			}
		});
		// Must be set before start, because the loop breaks on its first check when the flag is
		// false; it also makes the touch listener ignore touches.
		isTweening = true;
		// Only one tween runs at a time; calls made while one is alive return at the check above.
		tweenThread.start();

	}


	/**
	 * Registers this object for accelerometer updates at normal rate on API 23 and up; on older
	 * versions sensorManager stays null, which also disables the close target and the drop-to-hide
	 * check.
	 */
	public final void registerSensor() {
		// Without a current activity, the previous sensor fields are left untouched.
		if ( DzoSDK.currentActivity == null ) return;
		// Cleared first, so below API 23 later checks see no sensor manager.
		sensorManager = null;
		//Reset sensor accelerometer
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Uses the sensor service of the current activity.
			sensorManager = (SensorManager)(DzoSDK.currentActivity.getSystemService(Context.SENSOR_SERVICE));
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener( this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			// Set to now, so a face-down reading is acted on from the first event.
			lastShakeTime = System.currentTimeMillis();
		}
	}

	/**
	 * Creates the empty touchArea at the resting target, mainIcon at the docked position with its
	 * scale and tilt, and the badge image and text on top. The badge is then placed from the
	 * docked position.
	 */
	public final void createIconViews(){
		////// Create touch area
		touchArea = new ImageView(DzoSDK.currentActivity);
		// touchArea shows the empty drawable, so it takes the touches while mainIcon shows the
		// image.
		touchArea.setImageResource(R.drawable.dzo_img_empty);
		LinearLayout.LayoutParams layPaMainBtn = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		touchArea.setLayoutParams(layPaMainBtn);
		touchArea.setVisibility(View.VISIBLE);
		// touchArea starts at the resting target, while mainIcon starts half beyond the edge.
		touchArea.setX(targetX);
		touchArea.setY(targetY);
		touchArea.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999998f, displayMetrics));
		touchArea.bringToFront();
		touchArea.invalidate();
		container.addView(touchArea);

		//// Create main dzo icon
		mainIcon = new ImageView(DzoSDK.currentActivity);
		// The icon image depends on the SDK build target.
		if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
			mainIcon.setImageResource(R.drawable.dzo_icon_playpark);
		else
			mainIcon.setImageResource(R.drawable.dzo_icon_dzodzo);
		LinearLayout.LayoutParams layPaMainBtn2 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		mainIcon.setLayoutParams(layPaMainBtn);
		mainIcon.setVisibility(View.VISIBLE);
		// dirX, dirY, scale and rotation were set by syncPositionFromTarget in createView.
		mainIcon.setX(dirX);
		mainIcon.setY(dirY);
		mainIcon.setScaleX(scaleX);
		mainIcon.setScaleY(scaleY);
		mainIcon.setRotation(targetRotation);
		mainIcon.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999998f, displayMetrics));
		mainIcon.bringToFront();
		mainIcon.invalidate();
		container.addView(mainIcon);

		//-->>  Create Badge notification icon (displays count of request)
		badgeIcon = new ImageView(DzoSDK.currentActivity);
		// Badge views are added after mainIcon, so at equal elevation they draw over it.
		badgeIcon.setImageResource(R.drawable.dzo_bgnoti);
		LinearLayout.LayoutParams layPaBadge = new LinearLayout.LayoutParams(badgeWidth, badgeHeight);
		badgeIcon.setLayoutParams(layPaBadge);
		badgeIcon.setVisibility(View.VISIBLE);
		badgeIcon.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999998f, displayMetrics));
		badgeIcon.bringToFront();
		badgeIcon.invalidate();
		container.addView(badgeIcon);

		//-->>  Create Badge notification text (Count number)
		badgeText = new TextView(DzoSDK.currentActivity);
		// Empty until refreshNotificationBadge sets the count.
		badgeText.setText("");
		badgeText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		badgeText.setVisibility(View.VISIBLE);
		badgeText.setTypeface(null, Typeface.BOLD);
		badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		badgeText.setSingleLine();
		badgeText.setTextColor(Color.parseColor("#FFFFFF"));
		LinearLayout.LayoutParams layPaBadgeText = new LinearLayout.LayoutParams(badgeWidth, badgeHeight);
		badgeText.setLayoutParams(layPaBadgeText);
		badgeText.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999998f, displayMetrics));
		badgeText.bringToFront();
		badgeText.invalidate();
		container.addView(badgeText);
		// -->>
		//// Place the badge next to the icon
		updateBadgeFromPosition();
	}

	/**
	 * Builds the close image, its confirm image and a hint line near the bottom centre, hidden
	 * until a drag starts. All three sit at a lower elevation than the icon views, so the dragged
	 * icon draws over them.
	 */
	public final void createCloseViews(){
		// Without a sensor manager there is no close target, and the touch listener skips every
		// overlap check.
		if (sensorManager==null) return;
		//-->>>> Create Close Button (X)
		closeButton = new ImageView(DzoSDK.currentActivity);
		// Horizontally centred; for a 1080 px width and a 162 px button, x = 459.
		closeButton.setImageResource(R.drawable.dzo_btn_close);
		LinearLayout.LayoutParams layPaCloseBtn = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		closeButton.setLayoutParams(layPaCloseBtn);
		closeButton.setX((int) ((screenWidth - layPaCloseBtn.width) / 2));
		// A lower elevation than the icon views keeps the close views underneath the dragged icon.
		closeButton.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8888888f, displayMetrics));
		closeButton.bringToFront();
		closeButton.invalidate();
		closeButton.setVisibility(View.INVISIBLE);
		container.addView(closeButton);

		//-->>>> Create Close Button (O)
		closeConfirmButton = new ImageView(DzoSDK.currentActivity);
		closeConfirmButton.setImageResource(R.drawable.dzo_btn_close_confirm);
		LinearLayout.LayoutParams layPaCloseConfirmBtn = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		closeConfirmButton.setLayoutParams(layPaCloseConfirmBtn);
		closeConfirmButton.setX((int) ((screenWidth - layPaCloseConfirmBtn.width) / 2));
		closeConfirmButton.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8888888f, displayMetrics));
		closeConfirmButton.bringToFront();
		closeConfirmButton.invalidate();
		closeConfirmButton.setVisibility(View.INVISIBLE);
		container.addView(closeConfirmButton);

		///// Create tip text
		tipText = new TextView(DzoSDK.currentActivity);
		// Full-width line, 20dp high, holding the localized hint.
		LinearLayout.LayoutParams textViewLayPa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics));
		tipText.setLayoutParams(textViewLayPa);
		tipText.setGravity(Gravity.CENTER);
		tipText.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_TipHideIconDzo));
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tipText.setTextColor(0xFFFFFFFF);
		tipText.setTypeface(tipText.getTypeface(), Typeface.BOLD);
		tipText.bringToFront();
		tipText.invalidate();
		tipText.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8888888f, displayMetrics));
		tipText.setVisibility(View.INVISIBLE);
		container.addView(tipText);

		////Set position of Close button in bottom of screen
		// Tip text sits 10dp above the bottom, close buttons 5dp above the tip text
		int distance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics);
		// At 1920 px high and density 3.0, the tip is 60 px high with a 30 px gap, so tipY is
		// 1830.
		int posSetY = (int) (screenHeight - textViewLayPa.height - distance);
		tipText.setY(posSetY);
		// The close images end 5dp above the tip: 1830 - 162 - 15 = 1653 in the same example; both
		// share that y so the confirm image replaces the close image exactly.
		posSetY = posSetY - layPaCloseBtn.height - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, displayMetrics);
		closeButton.setY(posSetY);
		closeConfirmButton.setY(posSetY);
	}
}
