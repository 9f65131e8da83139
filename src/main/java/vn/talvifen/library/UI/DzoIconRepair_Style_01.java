/*
 * Draws a draggable floating icon over the current activity and slides it to a screen edge when it
 * is let go. The constructor works out screen and icon sizes into static fields on first use, then
 * CreateView adds a full-screen FrameLayout holding two edge images and the icon to the current
 * activity. The icon's touch listener moves it while dragging, asks the SDK to resend pending
 * receipts on a tap, and on release picks an edge and calls animateIconTo. animateIconTo steps the
 * icon from a background thread and posts each position to the UI thread. Static savedX/savedY
 * carry the last resting spot across instances, and isAnimating turns touch handling off while the
 * icon moves.
 */
package vn.talvifen.library.UI;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.R;

public class DzoIconRepair_Style_01
{
	public enum State
	{
		Show,
		Hide
	}

	public static State state = State.Hide;
	public ImageView iconView;
	public FrameLayout container;
	public ImageView rightEdgeView;
	public ImageView leftEdgeView;

	/**
	 * Set by animateIconTo and cleared when the animation thread ends or Hide runs; while it is
	 * true onTouch returns false, so no drag can start mid-slide.
	 */
	public boolean isAnimating;
	public Activity ownerActivity;

	// Screen and icon sizes are computed only for the first instance
	public static boolean firstRun = true;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	public static int iconWidth;
	public static int iconHeight;
	public static int halfIconWidth;
	public static int halfIconHeight;
	public static int edgeWidth;
	public static int edgeHeight;
	public static int halfEdgeWidth;
	public static int halfEdgeHeight;
	/**
	 * Holds the target of the last slide, written before the slide begins, so a new instance
	 * places its icon where the previous one came to rest; reset to 0 only on the first run.
	 */
	public static float savedX;
	public static float savedY;

	public int initCount;

	public Thread animThread;
	public DisplayMetrics displayMetrics;

	/**
	 * With a null activity this returns before CreateView, so no view is built. Display metrics
	 * come from DzoSDK.currentActivity rather than inActivity, so a current activity must exist.
	 */
	public DzoIconRepair_Style_01(Activity inActivity)
	{
		if (inActivity == null)
		{
			return;
		}
		this.ownerActivity = inActivity;
		this.displayMetrics = DzoSDK.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
		// Sizes are computed once per process and later instances reuse them; only
		// refreshScreenSize, called on touch, updates width, height and centre afterwards. At
		// density 2.0 the 40 dp icon is 80 px with a half of 40.
		if (firstRun)
		{
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;

			centerX = screenWidth / 2;
			centerY = screenHeight / 2;

			iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
			iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);

			halfIconWidth = iconWidth / 2;
			halfIconHeight = iconHeight / 2;

			edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, displayMetrics);
			edgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, displayMetrics);

			halfEdgeWidth = edgeWidth / 2;
			halfEdgeHeight = edgeHeight / 2;

			savedX = 0;
			savedY = 0;

			firstRun = false;
		}
		this.initCount = 0;
		CreateView();
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static int getScreenHeight()
	{
		return screenHeight;
	}

	public static int getIconWidth()
	{
		return iconWidth;
	}

	public static int getIconHeight()
	{
		return iconHeight;
	}

	/**
	 * Uses the window's visible display frame, so clamps and edge targets follow the visible area
	 * rather than the raw display size. Icon and edge sizes stay as first computed, and nothing
	 * happens before the container exists.
	 */
	public final void refreshScreenSize()
	{
		if (container == null)
		{
			return;
		}
		Rect visibleRect = new Rect();
		container.getWindowVisibleDisplayFrame(visibleRect);
		screenWidth = visibleRect.width();
		screenHeight = visibleRect.height();

		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
	}

	public void CreateView()
	{
		LogClass.d(DzoSDK.TAG, "[DzoIconRepair] >>> CreateView style 01: [" + screenWidth + ", " + screenHeight + "], [" + iconWidth + ", " + iconHeight + "], [" + savedX + ", " + savedY + "]"
				+ "| " + DzoSDK.currentActivity.getClass().getName()
				+ " - " + ownerActivity.getClass().getName());

		container = new FrameLayout(DzoSDK.currentActivity);
		final WindowManager.LayoutParams frameLayoutLp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				2006/* TYPE_SYSTEM_OVERLAY */, 32 | 262144, -3);
		container.setTranslationZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999997, displayMetrics));

		// ---------------------------------------------------
		// Right Edge
		rightEdgeView = new ImageView(DzoSDK.currentActivity);
		rightEdgeView.setImageResource(R.drawable.dzo_img_empty);
		LinearLayout.LayoutParams rightEdgeLayoutParam = new LinearLayout.LayoutParams(edgeWidth, edgeHeight);
		rightEdgeView.setLayoutParams(rightEdgeLayoutParam);
		// The right edge image sits in the top-right corner and the left one in the bottom-left
		// corner; both show the empty drawable.
		rightEdgeView.setX(screenWidth - edgeWidth);
		rightEdgeView.setY(0);
		rightEdgeView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999997, displayMetrics));
		rightEdgeView.bringToFront();
		rightEdgeView.invalidate();
		container.addView(rightEdgeView);

		// ---------------------------------------------------
		// Left Edge
		leftEdgeView = new ImageView(DzoSDK.currentActivity);
		leftEdgeView.setImageResource(R.drawable.dzo_img_empty);
		LinearLayout.LayoutParams leftEdgeLayoutParam = new LinearLayout.LayoutParams(edgeWidth, edgeHeight);
		leftEdgeView.setLayoutParams(leftEdgeLayoutParam);
		leftEdgeView.setX(0);
		leftEdgeView.setY(screenHeight - edgeHeight);
		leftEdgeView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999997, displayMetrics));
		leftEdgeView.bringToFront();
		leftEdgeView.invalidate();
		container.addView(leftEdgeView);

		// ---------------------------------------------------
		// Icon Repair
		iconView = new ImageView(DzoSDK.currentActivity);
		iconView.setImageResource(R.drawable.dzo_icon_repair);
		LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		iconView.setLayoutParams(iconLayoutParam);
		iconView.setVisibility(View.VISIBLE);
		// Starts at savedX/savedY so a rebuilt icon appears where the last slide ended.
		iconView.setX(savedX);
		iconView.setY(savedY);
		iconView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999997, displayMetrics));
		iconView.bringToFront();
		iconView.invalidate();
		container.addView(iconView);

		// ---------------------------------------------------
		// Container Layout
		container.setVisibility(View.VISIBLE);
		container.bringToFront();
		container.invalidate();
		container.forceLayout();

		// Attaches to DzoSDK.currentActivity, which may differ from ownerActivity; the slide loop
		// stops as soon as the two differ.
		DzoSDK.currentActivity.addContentView(container, frameLayoutLp);

		iconView.setOnTouchListener(new View.OnTouchListener()
		{
			// Start positions are captured on ACTION_DOWN, and each move is measured from the raw
			// touch start, so the icon's own movement does not feed back into the offset.
			private boolean dragging;
			private float touchStartX;
			private float touchStartY;
			private float viewStartX;
			private float viewStartY;
			private float moveDistanceX;
			private float moveDistanceY;
			private float newX;
			private float newY;

			@Override
			public boolean onTouch(View arg0, MotionEvent event)
			{
				if (isAnimating)
				{
					return false;
				}
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						// Returning true on down is what makes MOVE and UP events reach this
						// listener.
						refreshScreenSize();
						moveDistanceX = 0.0f;
						moveDistanceY = 0.0f;
						viewStartX = iconView.getX();
						viewStartY = iconView.getY();
						touchStartX = event.getRawX();
						touchStartY = event.getRawY();
						return true;
					}
					case MotionEvent.ACTION_UP:
					{
						refreshScreenSize();
						// moveDistance adds the offset from the touch start on every MOVE, so it
						// grows fast: offsets of 6 then 12 px sum to 18. Only an UP with no MOVE,
						// or sums under 10 on both axes, counts as a tap, and the icon still
						// slides to an edge afterwards.
						if (!dragging || (moveDistanceX < 10 && moveDistanceY < 10))
						{
							// Barely moved: treat as a tap
							DzoSDK.GetInstance().ResendReceiptPending();
						}

						float currentX = iconView.getX();
						float currentY = iconView.getY();
						newX = iconView.getX();
						newY = iconView.getY();

						float countX = 0;
						float countY = 0;
						float destination_Y = 0;
						float destination_X = 0;

						float deltaX = 0;
						float deltaY = 0;

						float countCriteria = 10.0f;
						// The nearer side is chosen by the icon's centre. On a 1080 px screen with
						// an 80 px icon at x 300, the centre 340 is left of 540, so deltaX is 340
						// and the X target is 0.
						if (newX + halfIconWidth < centerX)
						{
							deltaX = newX + halfIconWidth;
							destination_X = 0;
						}
						else
						{
							deltaX = screenWidth - (newX + halfIconWidth);
							destination_X = screenWidth - iconWidth;
						}
						if (currentY + halfIconHeight < centerY)
						{
							deltaY = currentY + halfIconHeight;
							destination_Y = 0;
						}
						else
						{
							deltaY = screenHeight - (currentY + halfIconHeight);
							destination_Y = screenHeight - iconHeight;
						}
						// The slide goes to the left or right edge unless deltaX is more than
						// twice deltaY, and only one axis moves. Step size is the distance over
						// 10, at least 1 px, so a slide takes about 10 steps. With deltaX 340 and
						// deltaY 880, 340 ≤ 1760, so the step is 34 px on X and Y stays put.
						if (deltaX <= deltaY * 2)
						{
							// Neu khoang cach la i cach theo chieu ngang la nho hon 2 lan khoang cach theo chieu doc thi dua vao mep ngang (mep trai hoac mep phai)
							destination_Y = newY;
							countCriteria = deltaX / countCriteria;
							if (countCriteria < 1)
							{
								countCriteria = 1;
							}
							countX = (int) countCriteria;
							countY = 0;
						}
						else
						{
							// Neu khong thi moi dua vao mep doc
							destination_X = newX;
							countCriteria = deltaY / countCriteria;
							if (countCriteria < 1)
							{
								countCriteria = 1;
							}
							countY = (int) countCriteria;
							countX = 0;
						}

						animateIconTo(destination_X, countX, destination_Y, countY);

						dragging = false;
						moveDistanceX = 0;
						moveDistanceY = 0;
						return true;
					}
					case MotionEvent.ACTION_MOVE:
					{
						dragging = true;
						int deltaX = (int) (event.getRawX() - touchStartX);
						int deltaY = (int) (event.getRawY() - touchStartY);
						moveDistanceX += Math.abs(deltaX);
						moveDistanceY += Math.abs(deltaY);

						newX = viewStartX + deltaX;
						newY = viewStartY + deltaY;

						// Keeps the icon fully on screen: with width 1080 and icon 80, a newX of
						// 1050 becomes 1000.
						if (newX < 0)
						{
							newX = 0;
						}
						else if (newX + getIconWidth() > getScreenWidth())
						{
							newX = getScreenWidth() - getIconWidth();
						}

						if (newY < 0)
						{
							newY = 0;
						}
						else if (newY + getIconHeight() > getScreenHeight())
						{
							newY = getScreenHeight() - getIconHeight();
						}
						iconView.setX(newX);
						iconView.setY(newY);
						return true;
					}
					default:
						return false;
				}
			}
		});
	}

	/**
	 * Only hides the container on the UI thread; it stays attached and keeps its children.
	 */
	public void Hide()
	{
		Activity activity = DzoSDK.currentActivity;
		if (activity == null)
		{
			return;
		}

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				isAnimating = false;
				container.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Ignored when there is no current activity or a previous slide thread is still alive. A count
	 * is the number of pixels moved per 10 ms step. If the icon already sits on the target, the
	 * thread clears isAnimating and ends without moving it.
	 */
	public void animateIconTo(float destination_X, float countX, float destination_Y, float countY)
	{
		if (DzoSDK.currentActivity == null || (animThread != null && animThread.isAlive()))
		{
			return;
		}

		savedX = destination_X;
		savedY = destination_Y;
		isAnimating = true;

		animThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					int moveX = 0;
					int moveY = 0;
					float newX;
					float newY;
					float currentX = iconView.getX();
					float currentY = iconView.getY();

					// for horizontal-drag
					if (currentX > destination_X)
					{
						moveX = -1;
					}
					else if (currentX == destination_X)
					{
						moveX = 0;
					}
					else
					{
						moveX = 1;
					}

					// for vertical-drag
					if (currentY > destination_Y)
					{
						moveY = -1;
					}
					else if (currentY == destination_Y)
					{
						moveY = 0;
					}
					else
					{
						moveY = 1;
					}

					if (moveX == 0 && moveY == 0)
					{
						isAnimating = false;
						return;
					}

					while (true)
					{
						Thread.sleep(10); // Doi 10 ms

						// The loop ends when the owner activity is gone or no longer current,
						// leaving the icon at its last posted spot.
						if (ownerActivity == null)
						{
							isAnimating = false;
							return;
						}

						if (DzoSDK.currentActivity != ownerActivity)
						{
							isAnimating = false;
							return;
						}

						currentX = iconView.getX();
						currentY = iconView.getY();
						newX = currentX;
						newY = currentY;

						// Overshoot is clamped to the target and ends that axis. From x 300 with a
						// 34 px step, the icon reaches 28 after eight steps, and the ninth step
						// gives -6, which is clamped to 0.
						if (moveX < 0)
						{
							newX = newX - countX;
							if (newX < destination_X)
							{
								newX = destination_X;
								moveX = 0;
							}
						}
						else if (moveX > 0)
						{
							newX = newX + countX;
							if (newX > destination_X)
							{
								newX = destination_X;
								moveX = 0;
							}
						}

						if (moveY < 0)
						{
							newY = newY - countY;
							if (newY < destination_Y)
							{
								newY = destination_Y;
								moveY = 0;
							}
						}

						else if (moveY > 0)
						{
							newY = newY + countY;
							if (newY > destination_Y)
							{
								newY = destination_Y;
								moveY = 0;
							}
						}

						// The values are copied into finals because the UI runnable runs later,
						// and the next loop pass reads the position again from the view.
						final float finalX = newX;
						final float finalY = newY;
						Activity currentActivity = DzoSDK.currentActivity;
						if (currentActivity != null)
						{
							currentActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									iconView.setX(finalX);
									iconView.setY(finalY);
								}
							});
						}

						if (moveX == 0 && moveY == 0)
						{
							break;
						}
					}
					isAnimating = false;
				}
				catch (InterruptedException e)
				{
					// If the thread is interrupted, the icon jumps straight to savedX/savedY,
					// which already hold the slide target.
					Activity currentActivity = DzoSDK.currentActivity;
					if (currentActivity != null)
					{
						currentActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								iconView.setX(savedX);
								iconView.setY(savedY);
							}
						});
					}
					isAnimating = false;
				}
			}
		});
		animThread.start();
	}
}
