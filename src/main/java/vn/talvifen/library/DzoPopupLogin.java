/*
 * Builds and runs a full-screen, non-cancelable login dialog over DzoSDK.currentActivity. It
 * offers username and password, Facebook, Google, Apple and guest sign-in, register and
 * forgot-password links, a terms-of-use checkbox and an optional language picker. show builds a
 * new Dialog, binds its views into fields, then calls setupLanguagePanel and refreshLanguageTexts;
 * because these post through runOnUiThread from the UI thread, they run at once, before
 * dialog.show. Each login method checks termsAccepted and a refuse permission before handing off
 * to DzoSDK or a sign-in API. Every method that posts to the UI thread returns early when the
 * activity is null.
 */
package vn.talvifen.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

import vn.talvifen.library.callback.DzoLogInCallback;

/**
 * This is a single shared login popup. All view fields are rebound on each show and always refer
 * to the most recently built dialog.
 */
public class DzoPopupLogin {
	/**
	 * Created lazily by getInstance and kept for the process, so the field values below carry over
	 * from one show to the next.
	 */
	public static DzoPopupLogin instance;

	/**
	 * The dialog most recently built. hide sets it to null, and show compares its base context
	 * with the current activity to decide whether to rebuild.
	 */
	public Dialog dialog;

	public Button loginDzoButton;
	public EditText userNameField, passwordField;
	public ImageView logoImage;
	public ConstraintLayout facebookButton, googleButton, guestButton, appleButton;
	public TextView facebookTitle, googleTitle, appleTitle, guestTitle;
	public ConstraintLayout otherLoginButton;
	public TextView otherLoginTitle;
	public ImageView otherImage;

	public TextView registerText, forgotPasswordText, versionText;
	public TextView orText;
	public RelativeLayout termsCheckbox;
	public ImageView termsTick;
	public TextView termsText, termsOfUseLinkText;

	public LinearLayout languageList;
	public LinearLayout currentLanguagePanel;
	public TextView currentLanguageText;

	/**
	 * Set to Show when show starts building and to Hide by hide, including the hide that follows a
	 * failed build.
	 */
	public State state = State.Hide;

	/**
	 * Every login method checks this first. show sets it to true, and only the terms checkbox
	 * flips it.
	 */
	public boolean termsAccepted;

	/**
	 * Holds the intended state of the language list. It flips when a toggle animation starts, not
	 * when it ends.
	 */
	public boolean languageListVisible;
	/**
	 * languageOptionViews and languageIds are parallel lists: index i in each refers to the same
	 * shown option, and updateSelectedLanguage relies on this.
	 */
	public ArrayList<LinearLayout> languageOptionViews;
	public ArrayList<Integer> languageIds;
	/**
	 * Epoch milliseconds before which changeLanguage ignores taps. show sets it to the current
	 * time, so the first tap after opening is accepted.
	 */
	public long changeBlockUntil;
	/**
	 * Highlight drawable for the selected language option. It is loaded once and shared by every
	 * dialog built afterward.
	 */
	public static Drawable selectedBackground;

	public enum State {
		Show, Hide
	}

	public static DzoPopupLogin getInstance() {
		if (instance == null)
			instance = new DzoPopupLogin();
		return instance;
	}

	/**
	 * Hiển thị popup đăng nhập trên ứng dụng
	 */
	public void show() {
		if (DzoSDK.currentActivity == null)
			return;

		// reset change language counter slightly
		this.changeBlockUntil = System.currentTimeMillis();

		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Counts the setup stages passed, so the error log shows where a build failed. 0
				// means dialog creation or the logo, 1 the username field, 5 the Facebook button,
				// and 11 the terms, language or final show stage.
				int step = 0;
				try {
					// A dialog already built on the current activity is left untouched, and one
					// built on another activity is torn down first. Since hide is called here on
					// the UI thread, its body runs at once, so dialog is null before the new build
					// starts.
					if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext().equals(DzoSDK.currentActivity))
						return;
					else if (dialog != null)
						hide();

					// Set after hide, which would otherwise leave the state as Hide.
					state = State.Show;

					if (selectedBackground == null)
						selectedBackground = DzoSDK.currentActivity.getDrawable(R.drawable.dzo_chooselangue_panel_01);

					dialog = new Dialog(DzoSDK.currentActivity);
					dialog.setContentView(R.layout.dzo_layout_popup_login);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// The window stays non-focusable until after dialog.show, so showing it does
					// not take window focus away while the copied ui_flags apply. The flag is
					// cleared at the end so the text fields can take focus and keyboard input.
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					// Back presses and outside taps do not close it; only hide removes it.
					dialog.setCancelable(false);

					logoImage = dialog.findViewById(R.id.login_logo);

					// Logo choice: a drawable named custom_logo in the host app wins; failing
					// that, one build target tries its own named logo; otherwise the layout's
					// image stays. getIdentifier returns 0 for a missing name, getDrawable(0)
					// throws, and the empty catch turns that into a fall-through.
					boolean setLogoImageCompleted = false;
					try {
						Drawable drawable = DzoSDK.currentActivity.getDrawable(DzoSDK.currentActivity
								.getResources()
								.getIdentifier("custom_logo", "drawable", DzoSDK.currentActivity.getPackageName()));
						if (drawable != null) {
							DzoPopupLogin.this.logoImage.setImageDrawable(drawable);
							setLogoImageCompleted = true;
						}
					} catch (Exception e) {
					}

					if (!setLogoImageCompleted && DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
						try {
							Drawable drawable = DzoSDK.currentActivity.getDrawable(DzoSDK.currentActivity
									.getResources()
									.getIdentifier("playpark_logo", "drawable", DzoSDK.currentActivity.getPackageName()));
							if (drawable != null) {
								DzoPopupLogin.this.logoImage.setImageDrawable(drawable);
							}

						} catch (Exception e) {
						}

					step++;
					userNameField = dialog.findViewById(R.id.login_DzoAcc_UserNameField);
					step++;
					passwordField = dialog.findViewById(R.id.login_DzoAcc_PassField);

					step++;
					// orText may be absent from the layout, and refreshLanguageTexts null-checks
					// it.
					try {
						orText = dialog.findViewById(R.id.login_TxtOr);
					} catch (Exception e) {
						// do nothing
					}

					step++;
					loginDzoButton = dialog.findViewById(R.id.login_BtnLogin_DzoAcc);
					// The username-and-password login button and the Facebook, Google and Apple
					// buttons are required. A missing one throws at setOnClickListener, and the
					// catch below hides the dialog.
					loginDzoButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loginWithDzo();
						}
					});

					step++;
					facebookButton = dialog.findViewById(R.id.login_BtnLogin_FB);
					facebookButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loginWithFacebook();
						}
					});
					facebookTitle = dialog.findViewById(R.id.login_BtnLogin_FB_TxtTitle);

					step++;
					googleButton = dialog.findViewById(R.id.login_BtnSignIn_Google);
					googleButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loginWithGoogle();
						}
					});
					googleTitle = dialog.findViewById(R.id.login_BtnSignIn_Google_TxtTitle);

					step++;
					appleButton = dialog.findViewById(R.id.login_BtnSignIn_Apple);
					appleButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loginWithApple();
						}
					});
					appleTitle = dialog.findViewById(R.id.login_BtnSignIn_Apple_TxtTitle);

					step++;
					guestButton = dialog.findViewById(R.id.login_BtnPlayAsGuest);
					// The guest button is optional, and its title is only looked up when the
					// button exists. The register link below is optional in the same way.
					if (guestButton != null) {
						guestButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								loginAsGuest();
							}
						});
						guestTitle = dialog.findViewById(R.id.login_BtnPlayAsGuest_TxtTitle);
					}

					step++;
					registerText = dialog.findViewById(R.id.login_Register_DzoAcc);
					if (registerText != null) {
						registerText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								openRegister();
							}
						});
					}

					step++;
					forgotPasswordText = dialog.findViewById(R.id.login_ForgotPass_DzoAcc);
					forgotPasswordText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openForgotPassword();
						}
					});

					step++;
					versionText = dialog.findViewById(R.id.login_VersionSDK);
					// Terms start accepted on every show, so a user can log in without touching
					// the checkbox. When the terms panel is disabled, this stays true and the
					// terms views are only hidden.
					termsAccepted = true;
					termsCheckbox = dialog.findViewById(R.id.login_Checkbox_TermsOfUse);
					termsTick = dialog.findViewById(R.id.login_Checkbox_TermsOfUse_Tick);
					termsText = dialog.findViewById(R.id.login_TxtTermsOfUse_00);
					termsOfUseLinkText = dialog.findViewById(R.id.login_TxtTermsOfUse_01);

					if (!DzoSDK.GetInstance().termsOfUsePanelEnabled) {
						termsCheckbox.setVisibility(View.INVISIBLE);
						termsTick.setVisibility(View.INVISIBLE);
						termsText.setVisibility(View.INVISIBLE);
						termsOfUseLinkText.setVisibility(View.INVISIBLE);
					} else {
						termsCheckbox.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								toggleTermsAccepted();
							}
						});
						termsOfUseLinkText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								openTermsOfUse();
							}
						});
					}

					// Both run immediately because this code is already on the UI thread.
					// setupLanguagePanel has to follow setContentView, since it reads its views
					// from dialog.
					setupLanguagePanel();
					refreshLanguageTexts();

					dialog.show();
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

				} catch (Exception e) {
					// Any failure logs the stage reached and tears the partial dialog down through
					// hide.
					LogClass.e(DzoSDK.TAG, "[DzoPopupLogin] Show Error [" + step + "] : " + e.getMessage());
					e.printStackTrace();
					hide();
				}
			}
		});
	}

	/**
	 * Thiết lập phần cho phép chuyển đổi ngôn ngữ
	 */
	public final void setupLanguagePanel() {
		if (DzoSDK.currentActivity == null)
			return;

		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			public void run() { // Lấy tất cả các ngôn ngữ được setup từ file localize_config trong resources layout

				// Requires dialog to have been set by show; there is no null check for it.
				currentLanguageText = dialog.findViewById(R.id.login_ChooseLangue_TxtCurrentLangue);

				languageList = dialog.findViewById(R.id.login_ChooseLangue_PanelList);
				currentLanguagePanel = dialog.findViewById(R.id.login_ChooseLangue_PanelCurrent);

				// When useMultiLanguage is off, both the language list and the current-language panel
				// are hidden, and no option views are built.
				if (DzoSDK.GetInstance().useMultiLanguage) {
					// Both lists are recreated on each setup, so options from an earlier dialog
					// are dropped.
					languageOptionViews = new ArrayList<>();
					updateCurrentLanguageText();
					languageIds = new ArrayList<>();
					int options[];
					// The option ids come from one of two int-array resources, chosen by build
					// target, and each id is turned into a language by Language.Parse.
					if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
						options = DzoSDK.currentActivity.getResources().getIntArray(R.array.playpark_language_list_option_id);
					else
						options = DzoSDK.currentActivity.getResources().getIntArray(R.array.dzo_language_list_option_id);

					final DisplayMetrics metrics = DzoSDK.currentActivity.getApplicationContext()
							.getResources()
							.getDisplayMetrics();

					try {
						// With no ids, the list is hidden and setup stops before the
						// current-language panel gets its click listener, so the panel cannot open
						// the list.
						if (options.length == 0) {
							languageList.setVisibility(View.INVISIBLE);
							LogClass.e(DzoSDK.TAG, "[DzoPopupLogin] Setup Panel List Language Error: Setup file localize_config wrong");
							return;
						}

						// Height starts at 25dp and grows by 35dp per shown option. For example,
						// three shown options give 25 + 3 × 35 = 130dp, converted to pixels with
						// the display density.
						final int standardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);

						int sumHeight = standardHeight;
						for (int i = 0; i < options.length; i++) {
							final DzoGlobalEnum.Language language = DzoGlobalEnum.Language.Parse(options[i]);

							// The VN option is skipped unless the build target is BuildTarget.Dzo,
							// so languageIds can be shorter than options.
							if (DzoSDK.GetInstance().GetBuildTarget() != DzoGlobalEnum.BuildTarget.Dzo &&
									language == DzoGlobalEnum.Language.VN) {
								continue; // Chỉ bản Dzo mới hiển thị tiếng Việt
							}
							// Each option is labelled with the Login_CurrentLanguage string looked
							// up in that option's own language. The current-language label uses
							// the same key in the active language.
							final LinearLayout option = (LinearLayout) View.inflate(DzoSDK.currentActivity, R.layout.dzo_layout_choose_language_option, null);
							((TextView) option.findViewById(R.id.dzo_login_ChooseLangue_PanelList_Option_Text))
									.setText(
											LocalizeUtil.GetStringLocalize(language, LocalizeStringKeyEnum.Login_CurrentLanguage)
									);
							// The option is added before its layout params are read, because a
							// view inflated with a null root has no params until addView supplies
							// them.
							languageList.addView(option);

							final int optionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, metrics);
							option.getLayoutParams().height = optionHeight;
							// Width is the list's own layout width less 8dp.
							option.getLayoutParams().width = languageList
									.getLayoutParams().width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);

							option.setLayoutParams(option.getLayoutParams());
							option.forceLayout();
							option.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									changeLanguage(language);
								}
							});

							sumHeight += optionHeight;

							languageOptionViews.add(option);
							languageIds.add(options[i]);
						}
						languageList.getLayoutParams().height = sumHeight;
						languageList.setLayoutParams(languageList.getLayoutParams());
						languageList.forceLayout();

						// Runs immediately on this UI thread, after both lists are filled, to
						// highlight the active language.
						updateSelectedLanguage();

						// The list starts hidden at alpha 0 and 20 pixels lower, the same end
						// state as the hide animation in toggleLanguageList, so the first open
						// animates from there.
						languageList.setVisibility(View.INVISIBLE);
						languageListVisible = false;

						languageList.setAlpha(0);
						languageList.setTranslationY(20);

						currentLanguagePanel = dialog.findViewById(R.id.login_ChooseLangue_PanelCurrent);
						currentLanguagePanel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								toggleLanguageList();
							}
						});
					} catch (Exception e) {
						// On any error only the list is hidden; the current-language panel stays
						// visible.
						LogClass.e(DzoSDK.TAG, "[DzoPopupLogin] Setup Panel List Language Error:" + e.getMessage());

						languageList.setVisibility(View.INVISIBLE);
					}
				} else {
					languageList.setVisibility(View.INVISIBLE);
					currentLanguagePanel.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Cập nhật resource text của tất cả các language
	 */
	public final void refreshLanguageTexts() {
		if (DzoSDK.currentActivity == null)
			return;

		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The texts are written in order. A null required view aborts the rest of the
					// update, and the failure is only logged.
					userNameField.setHint(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_DzoAcc_UserNameField_Hint));
					passwordField.setHint(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_DzoAcc_PassField_Hint));

					if (orText != null)
						orText.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_TxtOr));

					loginDzoButton.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_BtnLogin_Dzo_TxtTitle));
					facebookTitle.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_BtnLogin_FB_TxtTitle));
					googleTitle.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_BtnSignIn_Google_TxtTitle));
					appleTitle.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_BtnSignIn_Apple_TxtTitle));

					if (guestTitle != null)
						guestTitle.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_BtnPlayAsGuest_TxtTitle));

					if (registerText != null)
						registerText.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_Register_DzoAcc_Text));

					forgotPasswordText.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_ForgotPass_DzoAcc_Text));

					// For version 3 and sub-version 2 the text reads V.3.2, with an SDK_TEST
					// prefix when the server type is TEST.
					if (DzoSDK.GetInstance().GetTypeServerSDK() == DzoGlobalEnum.TypeServerSDK.TEST)
						versionText.setText("SDK_TEST V." + DzoSDK.GetInstance().GetVersionSDK() + "." + DzoSDK.GetInstance().GetSubVersionSDK());
					else
						versionText.setText("V." + DzoSDK.GetInstance().GetVersionSDK() + "." + DzoSDK.GetInstance().GetSubVersionSDK());

					// The terms texts are only rewritten when the panel is enabled; otherwise show
					// keeps them hidden.
					if (DzoSDK.GetInstance().termsOfUsePanelEnabled) {
						termsText.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_TermsOfUes_Text_00));
						termsOfUseLinkText.setText(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_TermsOfUse_Text_01));
					}
				} catch (Exception e) {
					LogClass.e(DzoSDK.TAG, "[Error] [DzoPopupLogin] RefreshLanguagePopupLogin: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Ấn đăng nhập tài khoản ứng dụng
	 */
	public final void loginWithDzo() {
		// Every login method checks in this order: terms first, then the matching refuse_to_login
		// permission (true means this login type is blocked), then the actual request.
		if (!termsAccepted) {
			showTermsReminder();
			return;
		}

		if (DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_login_dzo.toString())) {
			// The refusal message depends on the build target.
			if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark) {
				Toast.makeText(DzoSDK.currentActivity,
						LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_RefuseToLoginPlayPark),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DzoSDK.currentActivity,
						LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_RefuseToLoginDzo),
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		// Both fields are trimmed, so whitespace-only input counts as empty. The username is
		// checked before the password, and only the first missing one is reported.
		String userName = userNameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();

		if (Utilities.IsEmpty(userName))
			Toast.makeText(DzoSDK.currentActivity,
					LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.BtnLoginDzoAcc_Failed_Message_00),
					Toast.LENGTH_SHORT).show();
		else if (Utilities.IsEmpty(password))
			Toast.makeText(DzoSDK.currentActivity,
					LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.BtnLoginDzoAcc_Failed_Message_01),
					Toast.LENGTH_SHORT).show();
		else {
			DzoSDK.LoginObjectRequest_Dzo loginObjectRequest_dzo = new DzoSDK.LoginObjectRequest_Dzo(userName, password);
			// A result is passed to handleLoginResult tagged TypeLogin.Dzo. An error logs its code
			// and shows its message as a toast.
			DzoSDK.GetInstance().requestLogin(loginObjectRequest_dzo, new DzoLogInCallback() {
				@Override
				public void callbackResult(Result result) {
					DzoSDK.GetInstance().handleLoginResult(DzoGlobalEnum.TypeLogin.Dzo, result);
				}

				@Override
				public void callbackOnError(int code, String msg) {
					LogClass.e(DzoSDK.TAG, "code: " + code + " | msg: " + msg);
					Toast.makeText(DzoSDK.currentActivity, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Ấn đăng nhập bằng tài khoản facebook
	 */
	public final void loginWithFacebook() {
		if (!termsAccepted) {
			showTermsReminder();
			return;
		}

		if (DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_login_fb.toString())) {
			Toast.makeText(DzoSDK.currentActivity,
					LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_RefuseToLoginFB),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// A session that is already logged in skips the login flow and only fetches the profile.
		// Both paths end in CallbackLoginWithFB.
		if (!FacebookAPI.GetInstance().IsLoggined())
			FacebookAPI.GetInstance().Login(new MyCallback<FacebookAPI.Profile>() {
				@Override
				public void callResult(FacebookAPI.Profile profile) {
					DzoSDK.GetInstance().CallbackLoginWithFB(profile);
				}
			});
		else
			FacebookAPI.GetInstance().GetMyProfile(new MyCallback<FacebookAPI.Profile>() {
				@Override
				public void callResult(FacebookAPI.Profile profile) {
					DzoSDK.GetInstance().CallbackLoginWithFB(profile);
				}
			});
	}

	/**
	 * Ấn đăng nhập người chơi tự do
	 */
	public final void loginAsGuest() {
		if (!termsAccepted) {
			showTermsReminder();
			return;
		}

		if (DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_login_guest.toString())) {
			Toast.makeText(DzoSDK.currentActivity,
					LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_RefuseToLoginGuest),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Guest login sends nothing from the form fields, and its result is tagged
		// TypeLogin.Guest.
		DzoSDK.LoginObjectRequest_Guest loginObjectRequest_guest = new DzoSDK.LoginObjectRequest_Guest();
		DzoSDK.GetInstance().requestLogin(loginObjectRequest_guest, new DzoLogInCallback() {
			@Override
			public void callbackResult(Result result) {
				DzoSDK.GetInstance().handleLoginResult(DzoGlobalEnum.TypeLogin.Guest, result);
			}

			@Override
			public void callbackOnError(int code, String msg) {
				LogClass.e(DzoSDK.TAG, "code: " + code + " | msg: " + msg);
				Toast.makeText(DzoSDK.currentActivity, msg, Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Ấn nút đăng ký tài khoản ứng dụng
	 */
	public final void openRegister() {
		// Opens the register address in the SDK's web-view scene, the same call that
		// openRegisterPage makes.
		DzoSDK.GetInstance().SwitchWebViewScene(DzoGlobalEnum.WebType.Register_DzoAcc, DzoSDK.GetInstance().GetUrlRegister());
	}

	/**
	 * Mở trang đăng ký tài khoản ứng dụng
	 */
	public final void openRegisterPage() {
		DzoSDK.GetInstance().SwitchWebViewScene(DzoGlobalEnum.WebType.Register_DzoAcc, DzoSDK.GetInstance().GetUrlRegister());
	}

	public final void openForgotPassword() {
		// Follows the same web-view route as register, with the forgot-password type and address.
		DzoSDK.GetInstance().SwitchWebViewScene(DzoGlobalEnum.WebType.ForgotPass_DzoAcc, DzoSDK.GetInstance().GetUrlForgetPass());
	}

	/**
	 * Bấm đăng nhập bằng tài khoản google
	 */
	public final void loginWithGoogle() {
		if (!termsAccepted) {
			showTermsReminder();
			return;
		}

		if (DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_login_gg.toString())) {
			Toast.makeText(DzoSDK.currentActivity,
					LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_RefuseToLoginGG),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Same split as Facebook: sign in when not signed in, otherwise fetch the account. Either
		// way CallbackSignInGoogle receives it.
		if (!GoogleSignInAPI.GetInstance().IsSignined())
			GoogleSignInAPI.GetInstance().SignIn(new MyCallback<GoogleSignInAccount>() {
				@Override
				public void callResult(GoogleSignInAccount account) {
					DzoSDK.GetInstance().CallbackSignInGoogle(account);
				}
			});
		else
			GoogleSignInAPI.GetInstance().GetMyProfile(new MyCallback<GoogleSignInAccount>() {
				@Override
				public void callResult(GoogleSignInAccount account) {
					DzoSDK.GetInstance().CallbackSignInGoogle(account);
				}
			});
	}

	/**
	 * Đăng nhập bằng tài khoản apple
	 */
	public final void loginWithApple() {
		if (!termsAccepted) {
			showTermsReminder();
			return;
		}

		if (DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_login_apple.toString())) {
			Toast.makeText(DzoSDK.currentActivity,
					LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_RefuseToLoginApple),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Apple sign-in follows the same two paths, and both end in CallbackSignInApple.
		if (!AppleSignInAPI.GetInstance().IsSignined())
			AppleSignInAPI.GetInstance().SignIn(new MyCallback<AppleSignInAPI.AppleSignInAccount>() {
				@Override
				public void callResult(AppleSignInAPI.AppleSignInAccount account) {
					DzoSDK.GetInstance().CallbackSignInApple(account);
				}
			});
		else
			AppleSignInAPI.GetInstance().GetMyProfile(new MyCallback<AppleSignInAPI.AppleSignInAccount>() {
				@Override
				public void callResult(AppleSignInAPI.AppleSignInAccount account) {
					DzoSDK.GetInstance().CallbackSignInApple(account);
				}
			});
	}

	/**
	 * Ẩn popup đăng nhập
	 */
	public void hide() {
		if (DzoSDK.currentActivity == null)
			return;
		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The state becomes Hide and dialog becomes null even when no popup is showing, so
				// the next show always builds a fresh dialog. Dismiss errors are ignored.
				state = State.Hide;
				if (dialog != null && dialog.isShowing())
					try {
						dialog.dismiss();
					} catch (Exception e) {
						// Do nothing
					}

				dialog = null;
				try {
					// Reapplies ui_flags to the activity window after the dialog is gone; failures
					// are ignored.
					DzoSDK.currentActivity.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Mở thông báo điều khoản sử dụng
	 */
	public final void openTermsOfUse() {
		if (DzoSDK.currentActivity == null)
			return;
		final String url = DzoSDK.GetInstance().GetUrlTermsOfUse();
		// With no address configured, the terms link does nothing. Otherwise the page opens with
		// WebType.Unknown.
		if (Utilities.IsEmpty(url))
			return;
		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				DzoSDK.GetInstance().SwitchWebViewScene(DzoGlobalEnum.WebType.Unknown, url);
			}
		});
	}

	/**
	 * Mở/đóng panel đổi ngôn ngữ
	 */
	public final void toggleLanguageList() {
		if (DzoSDK.currentActivity == null)
			return;
		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The list is made visible before it fades in, and set invisible only when the
					// fade-out ends. Because the flag flips as each animation starts, a second tap
					// during an animation starts the opposite one.
					if (!languageListVisible) {
						languageList.setVisibility(View.VISIBLE);
						languageListVisible = true;
						// Both animations run for 100 ms, and the translation is in pixels.
						languageList.animate()
								.translationY(0)
								.alpha(1)
								.setDuration(100)
								.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);
									}
								});
					} else {
						languageListVisible = false;
						languageList.animate()
								.translationY(20)
								.alpha(0)
								.setDuration(100)
								.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);
										languageList.setVisibility(View.INVISIBLE);
									}
								});
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Thay đổi ngôn ngữ
	 *
	 * @param language
	 */
	public final void changeLanguage(final DzoGlobalEnum.Language language) {
		if (DzoSDK.currentActivity == null)
			return;

		// After a change, taps are ignored for 1000 ms; for example, a change at t=5000 blocks
		// taps until 6000. A change that throws leaves the block time unchanged.
		if (System.currentTimeMillis() < changeBlockUntil)
			return;

		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The language is switched first because the three updates below read it back
					// from DzoSDK.
					DzoSDK.GetInstance().ChangeLanguage(DzoSDK.currentActivity, language);

					updateSelectedLanguage();
					updateCurrentLanguageText();
					refreshLanguageTexts();

					changeBlockUntil = System.currentTimeMillis() + 1000L;
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Cập nhật text ngôn ngữ đang chọn
	 */
	public final void updateCurrentLanguageText() {
		if (DzoSDK.currentActivity == null)
			return;
		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					currentLanguageText.setText(
							LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_CurrentLanguage)
					);
				} catch (Exception e) {
					currentLanguageText.setText("Unknown");
				}
			}
		});
	}

	/**
	 * Làm mới ngôn ngữ đang chọn
	 */
	public final void updateSelectedLanguage() {
		if (DzoSDK.currentActivity == null)
			return;
		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Highlights the option whose id matches the active language's value and
					// clears every other background. With multi-language off the lists are null,
					// and the catch swallows the failure.
					DzoGlobalEnum.Language language = DzoSDK.GetInstance().GetLanguage(DzoSDK.currentActivity);

					if (selectedBackground == null)
						selectedBackground = DzoSDK.currentActivity.getDrawable(R.drawable.dzo_chooselangue_panel_01);

					for (int i = 0; i < languageOptionViews.size(); i++) {
						if (languageIds.get(i) == language.GetValue())
							if (selectedBackground == null)
								languageOptionViews.get(i).setBackground(null);
							else
								languageOptionViews.get(i).setBackground(selectedBackground);
						else
							languageOptionViews.get(i).setBackground(null);

					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Bật bỏ điều khoản sử dụng
	 */
	public final void toggleTermsAccepted() {
		// Called from the checkbox click, so it already runs on the UI thread. The tick follows
		// the new value.
		termsAccepted = !termsAccepted;
		if (termsAccepted)
			termsTick.setVisibility(View.VISIBLE);
		else
			termsTick.setVisibility(View.INVISIBLE);
	}

	/**
	 * Thông báo nhắc nhở người dùng phải đồng ý điều khoản sử dụng
	 */
	public final void showTermsReminder() {
		if (DzoSDK.currentActivity == null)
			return;

		DzoSDK.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The terms link text doubles as the title. The OK button's callback does
					// nothing, so the dialog only informs the user.
					String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_TermsOfUse_Text_01);
					String content = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Content_Popup_Remind_Accept_TermsOfUse);
					DzoSDK.DzoDialogButton okButton = new DzoSDK.DzoDialogButton("Ok", new MyCallback() {
						@Override
						public void callResult() {

						}
					});

					Utilities.CreateDialog(DzoSDK.currentActivity, title, content, okButton, null);

				} catch (Exception e) {
					LogClass.e(DzoSDK.TAG, "[Error] CreateDialogRemindArgreePolicy: " + e);
				}
			}
		});
	}
}
