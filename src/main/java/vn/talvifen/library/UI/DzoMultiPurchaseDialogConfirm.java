/*
 * Shows a single shared purchase confirmation dialog and passes clicks on its three buttons to
 * callbacks from the caller. Show stores the callbacks, builds the dialog from its layout when
 * none exists, shows it and, on the first layout pass, shrinks the content to fit the screen
 * height. Each button handler checks that the state is Show, runs its callback on the UI thread
 * and then calls dismissDialog. dismissDialog drops the dialog and all callbacks, so the next Show
 * builds a new one.
 */
package vn.talvifen.library.UI;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LocalizeStringKeyEnum;
import vn.talvifen.library.LocalizeUtil;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.MyCallback;
import vn.talvifen.library.R;

public class DzoMultiPurchaseDialogConfirm
{
	public Dialog dialog;
	public static DzoMultiPurchaseDialogConfirm instance;
	/**
	 * Button handlers act only in Show, so a click after dismissal does nothing.
	 */
	public State state = State.Hide;

	public FrameLayout contentFrame;
	public FrameLayout container;
	public TextView contentText;
	public Button closeButton;
	public Button confirmButton;
	public Button cancelButton;

	public MyCallback cancelCallback;
	public MyCallback confirmCallback;
	public MyCallback closeCallback;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static DzoMultiPurchaseDialogConfirm GetInstance()
	{
		if (instance == null)
		{
			instance = new DzoMultiPurchaseDialogConfirm();
		}
		return instance;
	}

	public enum State
	{
		Show,
		Hide
	}

	/**
	 * The callbacks are replaced even when the dialog is already showing, so its buttons then call
	 * the newest callbacks, while the text keeps the earlier content.
	 */
	public void Show(String content, MyCallback _confirmCallback, MyCallback _cancelCallback, MyCallback _closeCallback)
	{
		if (DzoSDK.currentActivity == null)
		{
			return;
		}
		this.state = State.Show;
		this.confirmCallback = _confirmCallback;
		this.cancelCallback = _cancelCallback;
		this.closeCallback = _closeCallback;

		if (this.dialog != null && this.dialog.isShowing())
		{
			return;
		}

		try
		{
			if (this.dialog == null)
			{
				this.dialog = new Dialog(DzoSDK.currentActivity);
				this.dialog.setContentView(R.layout.dzo_layout_multipurchase_confirm_dialog);
				this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				this.dialog.setCancelable(false);
				// The decor view takes the SDK's system UI flags, and the window is marked not
				// focusable, so it does not take input focus.
				this.dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
				this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

				this.contentFrame = this.dialog.findViewById(R.id.Dzo_MultiPurchase_Confirm_Dialog_ContainerCheck);
				this.container = this.dialog.findViewById(R.id.Dzo_MultiPurchase_Confirm_Dialog_Container);
				this.contentText = this.dialog.findViewById(R.id.Dzo_MultiPurchase_Confirm_Dialog_TxtContent);
				contentText.setText(content);

				// --[!]-- Set event buttons
				closeButton = this.dialog.findViewById(R.id.Dzo_MultiPurchase_Confirm_Dialog_BtnClose);
				closeButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						onClose();
					}
				});

				confirmButton = this.dialog.findViewById(R.id.Dzo_MultiPurchase_Confirm_Dialog_BtnConfirm);
				confirmButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtBuy));
				confirmButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						onConfirm();
					}
				});

				cancelButton = this.dialog.findViewById(R.id.Dzo_MultiPurchase_Confirm_Dialog_BtnCancel);
				cancelButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtCancel));
				cancelButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						onCancel();
					}
				});

				// --[!]-- Config size of dialog
				this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

				this.dialog.show();

				// Scale the content to fit the screen height once, on the first layout pass
				final boolean[] layoutHasBeenCalled = { false };
				contentFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
				{
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
					{
						if (layoutHasBeenCalled[0])
						{
							return;
						}

						layoutHasBeenCalled[0] = true;
						{
							try
							{
								DisplayMetrics metrics = DzoSDK.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
								float scaleFee = (float) (metrics.heightPixels - 60) / contentFrame.getHeight();
								if (scaleFee >= 1.0f)
								{
									scaleFee = 1;
								}
								LogClass.d(DzoSDK.TAG, ">>> DzoMultiPurchaseDialogConfirm scale: " + scaleFee);
								container.setScaleX(scaleFee);
								container.setScaleY(scaleFee);
							}
							catch (Exception ex)
							{
							}

						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			// If anything fails while building, the error is logged and dismissDialog resets the
			// state and clears the callbacks.
			String errMsg = ex.getMessage();
			LogClass.e(DzoSDK.TAG, ">>> [Error] DzoMultiPurchaseDialogConfirm Show: " + errMsg);

			dismissDialog();
		}
	}

	/**
	 * Does nothing without a current activity. Errors from dismiss are ignored, and the dialog
	 * reference is cleared either way so the next Show starts fresh.
	 */
	public void dismissDialog()
	{
		if (DzoSDK.currentActivity == null)
		{
			return;
		}

		this.state = State.Hide;

		if (this.dialog != null && this.dialog.isShowing())
		{
			try
			{
				this.dialog.dismiss();
			}
			catch (Exception ex)
			{
			}
		}

		this.dialog = null;

		this.confirmCallback = null;
		this.cancelCallback = null;
		this.closeCallback = null;
	}

	public void onCancel()
	{
		if (DzoSDK.currentActivity == null)
		{
			return;
		}

		if (this.state != State.Show)
		{
			return;
		}
		// The callback runs before dismissDialog, because dismissDialog nulls it. A click arrives
		// on the UI thread, so this runs at once and a second quick click already finds the state
		// Hide.
		DzoSDK.currentActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// Huy
				if (cancelCallback != null)
				{
					// goi callback
					cancelCallback.callResult();
				}
				dismissDialog();
			}
		});
	}

	public void onClose()
	{
		if (DzoSDK.currentActivity == null)
		{
			return;
		}

		if (this.state != State.Show)
		{
			return;
		}
		DzoSDK.currentActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// Huy
				if (closeCallback != null)
				{
					// goi callback
					closeCallback.callResult();
				}
				dismissDialog();
			}
		});
	}

	public void onConfirm()
	{
		if (DzoSDK.currentActivity == null)
		{
			return;
		}

		if (this.state != State.Show)
		{
			return;
		}
		DzoSDK.currentActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// Mua lai
				if (confirmCallback != null)
				{
					// goi callback
					confirmCallback.callResult();
				}
				dismissDialog();
			}
		});
	}
}
