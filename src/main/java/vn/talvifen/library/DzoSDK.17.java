package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.Hashtable;
import java.util.List;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.UI.Dzo18PlusFloating;
import vn.talvifen.library.UI.Dzo18PlusFloating_Style_01;
import vn.talvifen.library.UI.DzoBroadcast;
import vn.talvifen.library.UI.DzoBroadcast_Style_01;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoFloatMenu_Style_01;
import vn.talvifen.library.UI.DzoIconRepair;
import vn.talvifen.library.UI.DzoIconRepair_Style_01;
import vn.talvifen.library.callback.DzoShareCallback;

/**
 * Final SDK class. It keeps per-activity floating overlays in step with the foreground activity
 * and sends tokens, receipts and referrer data. currentActivity is static, so every instance
 * shares the last activity passed to onStart.
 */
public final class DzoSDK
{
	public static String TAG = "DzoSDK";
	public static String PREF_NAME = "DzoSDK";
	public static Activity currentActivity;
	public static int ui_flags = 5894;
	public final String appId2;
	public final String clientId2;
	public final String environment;
	public final String bundleId3;
	public final String key3;
	public final String packageName;
	public final String loginUrl;
	public final String payFileName;
	public final String appId;
	public String sdkVersion;
	public boolean autoCallSetStartInGame;
	public boolean isAlertEnabled;
	public byte adMode;
	public byte platform;
	public String advertisingId;
	public DzoPurchaseReceiptData purchaseReceiptData;
	public DzoGlobalEnum.TypeLogin loginType;
	public String deviceId4;
	public String advertisingId2;
	public String firebaseToken;
	public String serverGameId;
	public String sdkToken;
	public boolean isCreated;
	public String serviceId;
	public String serverSE;
	public String gameVersion;
	public String sdkSubVersion;
	public String deviceId3;
	public Bitmap logoBitmap;
	public String appVersion;
	public String appsFlyerParam1;
	public Hashtable<String, DzoBroadcast> dzoBroadcast_Style_00;
	public Hashtable<String, DzoBroadcast_Style_01> dzoBroadcast_Style_01;
	public List<String> alertContents;
	public String byteSource;
	public String publicKey;
	public String bundleId2;
	/**
	 * Set to true while an auto SetStartInGame run is queued, so a repeat schedule call returns
	 * early. The queued task sets it back to false after SetStartInGame.
	 */
	public boolean bannersSaved;
	public Handler handler;
	public Runnable autoStartInGameTask;
	
	
	/**
	 * Call this from each activity's onStart. It records the activity. Then, on the UI thread, it
	 * keeps each overlay kind (float menu, broadcast, 18+ icon, repair icon) on the new activity
	 * only and hides it elsewhere.
	 */
	public void onStart(Activity activity)
	{
		currentActivity = activity;
		if (currentActivity != null)
		{
			// Failure to set system UI visibility is ignored, so overlay handling below still
			// runs.
			try
			{
				currentActivity.getWindow().getDecorView().setSystemUiVisibility(ui_flags);
			}
			catch (Exception ex)
			{
				;
			}
			
			// Overlays are views, so all map and show/hide work runs on the UI thread.
			currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Activities in this list get no floating overlays
					boolean isExist = true;
					for (int i = 0; i < getSupportedLanguages(DzoSDK.this).length; i++)
					{
						if (currentActivity.getClass().getName().toLowerCase().equals(
							getSupportedLanguages(DzoSDK.this)[i].toLowerCase()))
						{
							isExist = false;
							break;
						}
					}
					
					// Each overlay kind has its own try, so an exception in one still lets the
					// later kinds run.
					try
					{
						if (getPopupState(DzoSDK.this) == 1)
						{
							if (DzoFloatMenu_Style_01.state == DzoFloatMenu_Style_01.State.Show)
							{
								if (getFloatMenuStyles(DzoSDK.this) == null)
									setFloatMenus(DzoSDK.this, new Hashtable<String, DzoFloatMenu_Style_01>());
								// Keys are copied first so entries can be removed inside the loop.
								// Iterating the live Hashtable key set while removing would throw
								// ConcurrentModificationException.
								Object[] keyArr = getFloatMenuStyles(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									// The current activity's entry is kept. Every other entry is
									// hidden and removed, so afterwards the map holds at most the
									// current activity's menu.
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										DzoFloatMenu_Style_01 currentMenu = (DzoFloatMenu_Style_01) getFloatMenuStyles(
											DzoSDK.this).get(keyArr[i]);
										if (currentMenu != null)
										{
											currentMenu.Hide();
											getFloatMenuStyles(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								// A new menu is created only when none exists for this activity
								// and the activity is not in the excluded list. Entries for an
								// excluded activity are still hidden above.
								if (!hasJustAdd && isExist)
								{
									DzoFloatMenu_Style_01 dzoFloatMenu = new DzoFloatMenu_Style_01(currentActivity);
									getFloatMenuStyles(DzoSDK.this).put(currentActivity.getClass().getName(), dzoFloatMenu);
								}
							}
							else
							{
								// State is not Show, so every menu is hidden and dropped, whatever
								// activity it belongs to.
								Object[] keyArr = getFloatMenuStyles(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoFloatMenu_Style_01 currentMenu = (DzoFloatMenu_Style_01) getFloatMenuStyles(DzoSDK.this).get(keyArr[i]);
									if (currentMenu != null)
									{
										currentMenu.Hide();
										getFloatMenuStyles(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloatMenuStyles(DzoSDK.this).clear();
							}
						}
						else
						{
							if (DzoFloatMenu.state == DzoFloatMenu.State.Show)
							{
								if (getFloatMenus(DzoSDK.this) == null)
									setFloatMenus2(DzoSDK.this, new Hashtable<String, DzoFloatMenu>());
								Object[] keyArr = getFloatMenus(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										DzoFloatMenu currentMenu = (DzoFloatMenu) getFloatMenus(DzoSDK.this).get(keyArr[i]);
										if (currentMenu != null)
										{
											currentMenu.Hide();
											getFloatMenus(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									DzoFloatMenu dzoFloatMenu = new DzoFloatMenu(currentActivity);
									getFloatMenus(DzoSDK.this).put(currentActivity.getClass().getName(), dzoFloatMenu);
								}
							}
							else
							{
								Object[] keyArr = getFloatMenus(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoFloatMenu currentMenu = (DzoFloatMenu) getFloatMenus(DzoSDK.this).get(keyArr[i]);
									if (currentMenu != null)
									{
										currentMenu.Hide();
										getFloatMenus(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloatMenus(DzoSDK.this).clear();
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Float Menu: " + ex);
					}
					
					try
					{
						// The broadcast block runs only when isFloatMenuVisible returns true.
						// Otherwise existing broadcasts are left as they are.
						if (isFloatMenuVisible(DzoSDK.this))
						{
							if (getIconState(DzoSDK.this) == 1)
							{
								if (DzoBroadcast_Style_01.state == DzoBroadcast_Style_01.State.Show)
								{
									if (dzoBroadcast_Style_01 == null)
										dzoBroadcast_Style_01 = new Hashtable<String, DzoBroadcast_Style_01>();
									if (DzoBroadcast_Style_01.state == DzoBroadcast_Style_01.State.Show)
									{
										Object[] keyArr = dzoBroadcast_Style_01.keySet().toArray();
										boolean hasJustAdd = false;
										boolean isOriginalShow = false;
										String textContent = "";
										for (int i = 0; i < keyArr.length; i++)
										{
											if (keyArr[i].equals(currentActivity.getClass().getName()))
											{
												hasJustAdd = true;
											}
											else
											{
												// Broadcasts are hidden but stay in the map. The
												// text comes from the last non-null other entry in
												// key order.
												DzoBroadcast_Style_01 broadcast = dzoBroadcast_Style_01.get(keyArr[i]);
												if (broadcast != null)
												{
													textContent = broadcast.textContent;
													if (broadcast.originalState == DzoBroadcast_Style_01.State.Show)
													{
														isOriginalShow = true;
													}
													broadcast.Hide();
												}
											}
										}
										// The broadcast moves to the new activity only if some
										// other broadcast was originally shown and its text is not
										// empty. Otherwise nothing is recreated.
										if (!hasJustAdd && isOriginalShow && isExist
											&& !Utilities.IsEmpty(textContent))
										{
											DzoBroadcast_Style_01 broadcast = new DzoBroadcast_Style_01(currentActivity, textContent);
											dzoBroadcast_Style_01.put(currentActivity.getClass().getName(), broadcast);
										}
									}
									else
									{
										Object[] keyArr = dzoBroadcast_Style_01.keySet().toArray();
										for (int i = 0; i < keyArr.length; i++)
										{
											DzoBroadcast_Style_01 broadcast = dzoBroadcast_Style_01.get(keyArr[i]);
											if (broadcast != null)
												broadcast.Hide();
										}
									}
								}
							}
							else
							{
								if (dzoBroadcast_Style_00 == null)
									dzoBroadcast_Style_00 = new Hashtable<String, DzoBroadcast>();
								if (DzoBroadcast.state == DzoBroadcast.State.Show)
								{
									Object[] keyArr = dzoBroadcast_Style_00.keySet().toArray();
									boolean hasJustAdd = false;
									boolean isOriginalShow = false;
									String textContent = "";
									for (int i = 0; i < keyArr.length; i++)
									{
										if (keyArr[i].equals(currentActivity.getClass().getName()))
										{
											hasJustAdd = true;
										}
										else
										{
											DzoBroadcast broadcast = dzoBroadcast_Style_00.get(keyArr[i]);
											if (broadcast != null)
											{
												textContent = broadcast.textContent;
												if (broadcast.originalState == DzoBroadcast.State.Show)
													isOriginalShow = true;
												broadcast.Hide();
											}
										}
									}
									
									// Same rule as the Style_01 branch: recreate only with an
									// originally shown source and non-empty text.
									if (!hasJustAdd && isOriginalShow && isExist && !Utilities.IsEmpty(textContent))
									{
										DzoBroadcast broadcast = new DzoBroadcast(
											currentActivity, textContent);
										dzoBroadcast_Style_00.put(currentActivity.getClass().getName(), broadcast);
									}
								}
								else
								{
									Object[] keyArr = dzoBroadcast_Style_00.keySet().toArray();
									for (int i = 0; i < keyArr.length; i++)
									{
										DzoBroadcast broadcast = dzoBroadcast_Style_00.get(keyArr[i]);
										if (broadcast != null)
											broadcast.Hide();
									}
								}
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Broadcast: " + ex);
					}
					
					try
					{
						if (getFloatMenuState(DzoSDK.this) == 1)
						{
							if (Dzo18PlusFloating_Style_01.state == Dzo18PlusFloating_Style_01.State.Show)
							{
								if (getFloating18PlusStyles(DzoSDK.this) == null)
									setFloating18PlusStyle01Map(DzoSDK.this,
										new Hashtable<String, Dzo18PlusFloating_Style_01>());
								Object[] keyArr = getFloating18PlusStyles(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										Dzo18PlusFloating_Style_01 currentMenu = (Dzo18PlusFloating_Style_01) getFloating18PlusStyles(
											DzoSDK.this).get(keyArr[i]);
										if (currentMenu != null)
										{
											currentMenu.Hide();
											getFloating18PlusStyles(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									Dzo18PlusFloating_Style_01 dzoFloatMenu = new Dzo18PlusFloating_Style_01(currentActivity);
									getFloating18PlusStyles(DzoSDK.this).put(currentActivity.getClass().getName(), dzoFloatMenu);
								}
							}
							else
							{
								Object[] keyArr = getFloating18PlusStyles(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									Dzo18PlusFloating_Style_01 currentMenu = (Dzo18PlusFloating_Style_01) getFloating18PlusStyles(
										DzoSDK.this).get(keyArr[i]);
									if (currentMenu != null)
									{
										currentMenu.Hide();
										getFloating18PlusStyles(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloating18PlusStyles(DzoSDK.this).clear();
							}
						}
						else
						{
							if (Dzo18PlusFloating.state == Dzo18PlusFloating.State.Show)
							{
								if (getFloating18Plus(DzoSDK.this) == null)
									setFloating18PlusMap(DzoSDK.this, new Hashtable<String, Dzo18PlusFloating>());
								Object[] keyArr = getFloating18Plus(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										Dzo18PlusFloating currentIcon = (Dzo18PlusFloating) getFloating18Plus(DzoSDK.this).get(keyArr[i]);
										if (currentIcon != null)
										{
											currentIcon.Hide();
											getFloating18Plus(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									Dzo18PlusFloating dzoIcon = new Dzo18PlusFloating(currentActivity);
									getFloating18Plus(DzoSDK.this).put(currentActivity.getClass().getName(), dzoIcon);
								}
							}
							else
							{
								Object[] keyArr = getFloating18Plus(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									Dzo18PlusFloating currentIcon = (Dzo18PlusFloating) getFloating18Plus(DzoSDK.this).get(keyArr[i]);
									if (currentIcon != null)
									{
										currentIcon.Hide();
										getFloating18Plus(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloating18Plus(DzoSDK.this).clear();
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Icon 18+: " + ex);
					}
					
					try
					{
						if (getOverlayState(DzoSDK.this) == 1)
						{
							if (DzoIconRepair_Style_01.state == DzoIconRepair_Style_01.State.Show)
							{
								if (getIconRepairStyles(DzoSDK.this) == null)
									setIconRepairStyle01(DzoSDK.this, new Hashtable<String, DzoIconRepair_Style_01>());
								Object[] keyArr = getIconRepairStyles(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									// This loop stops at the current activity's key. Keys after it
									// in the array are neither hidden nor removed on this pass.
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
										break;
									}
									else
									{
										DzoIconRepair_Style_01 currentIcon = (DzoIconRepair_Style_01) getIconRepairStyles(
											DzoSDK.this).get(keyArr[i]);
										if (currentIcon != null)
										{
											currentIcon.Hide();
											getIconRepairStyles(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									DzoIconRepair_Style_01 dzoIcon = new DzoIconRepair_Style_01(currentActivity);
									getIconRepairStyles(DzoSDK.this).put(currentActivity.getClass().getName(), dzoIcon);
								}
							}
							else
							{
								Object[] keyArr = getIconRepairStyles(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoIconRepair_Style_01 currentIcon = (DzoIconRepair_Style_01) getIconRepairStyles(
										DzoSDK.this).get(keyArr[i]);
									if (currentIcon != null)
									{
										currentIcon.Hide();
										getIconRepairStyles(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getIconRepairStyles(DzoSDK.this).clear();
							}
						}
						else
						{
							if (DzoIconRepair.state == DzoIconRepair.State.Show)
							{
								if (getIconRepairs(DzoSDK.this) == null)
									setIconRepairStyle00(DzoSDK.this, new Hashtable<String, DzoIconRepair>());
								Object[] keyArr = getIconRepairs(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									// Also stops at the match, as in the Style_01 branch above.
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
										break;
									}
									else
									{
										DzoIconRepair currentIcon = (DzoIconRepair) getIconRepairs(DzoSDK.this).get(keyArr[i]);
										if (currentIcon != null)
										{
											currentIcon.Hide();
											getIconRepairs(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									DzoIconRepair dzoIcon = new DzoIconRepair(currentActivity);
									getIconRepairs(DzoSDK.this).put(currentActivity.getClass().getName(), dzoIcon);
								}
							}
							else
							{
								Object[] keyArr = getIconRepairs(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoIconRepair currentIcon = (DzoIconRepair) getIconRepairs(DzoSDK.this).get(keyArr[i]);
									if (currentIcon != null)
									{
										currentIcon.Hide();
										getIconRepairs(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getIconRepairs(DzoSDK.this).clear();
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Icon Repair: " + ex);
					}
				}
			});
		}
	}


	/**
	 * Needs currentActivity for SharedPreferences. Without it the token is neither stored nor
	 * persisted.
	 */
	public final void setFirebaseToken(String firebaseToken)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}
		// An unchanged token skips the preference write.
		if (this.firebaseToken.equals(firebaseToken))
			return;
		this.firebaseToken = firebaseToken;
		SharedPreferences preferences = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("KEY_DZO_FIREBASE_TOKEN", this.firebaseToken);
		// apply() writes asynchronously, so the value may reach disk after this method returns.
		editor.apply();
		LogClass.d(TAG, ">>> SetFirebaseToken: " + this.firebaseToken);
	}

	/**
	 * Error codes sent to the callback: 1 when there is no activity, 2 when the bitmap is null, 10
	 * when an exception is thrown here. The callback may be null.
	 */
	public void FBSharePhoto(Bitmap bitmap, DzoShareCallback shareCallback)
	{
		try
		{
			if (currentActivity == null)
			{
				LogClass.e(TAG, "[Error] FBSharePhoto: currentActivity == null");
				if (shareCallback != null)
					shareCallback.callbackResult(DzoShareCallback.Status.Error, 1, "Error");
			}
			else
			{
				if (bitmap == null)
				{
					LogClass.e(TAG, "[Error] FBSharePhoto: bitmap == null");
					if (shareCallback != null)
						shareCallback.callbackResult(DzoShareCallback.Status.Error, 2, "Error");
				}
				else
				{
					// The share runs later on the UI thread. Exceptions thrown there are not
					// caught by the surrounding try and produce no code 10.
					currentActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							FacebookAPI.GetInstance().SharePhoto(bitmap, GetFBShareHagTag(), shareCallback);
						}
					});
				}
			}
		}
		catch (Exception ex)
		{
			LogClass.e(TAG, "[Error] FBSharePhoto: " + ex);
			if (shareCallback != null)
				shareCallback.callbackResult(DzoShareCallback.Status.Error, 10, "Error");
		}
	}

	/**
	 * Does nothing when no receipt data is loaded. data must be non-null, since the log line reads
	 * its fields.
	 */
	public final void setReceiptIapDone(DzoPurchaseReceiptDetail data)
	{
		if (purchaseReceiptData != null)
		{
			LogClass.d(TAG, "SetReceiptIAPDone | transactionID: " + data.transactionID + " | tokenPurchase: " + data.tokenPurchase);
			boolean isSuccess = purchaseReceiptData.SetDonePurchaseReceipt(data);
			// The receipt is removed only after it was marked done. The remaining pending count
			// then decides whether the repair icon stays.
			if (isSuccess)
			{
				purchaseReceiptData.RemovePurchaseReceipt(data);
				int countRemain = purchaseReceiptData.GetCountReceiptPending(true);
				LogClass.d(TAG, "SetReceiptIAPDone | countRemain: " + countRemain);
				// Any receipt still pending keeps the repair icon visible. A count of zero hides
				// it.
				if (countRemain > 0)
					showIconRepair();
				else
					hideIconRepairs();
				SaveLogIAP();
			}
		}
	}

	/**
	 * Clears queued alert text only when alerts are enabled. Exceptions are swallowed.
	 */
	public final void hideAlert()
	{
		if (!isAlertEnabled)
			return;
		try
		{
			LogClass.d(TAG, "Hide Alert");
			if (alertContents != null)
				alertContents.clear();
		}
		catch (Exception ex)
		{
			;
		}
	}

	/**
	 * Queues one SetStartInGame call on the main thread after delayMs. It only runs when auto-call
	 * is on and nothing is already queued.
	 */
	public final void scheduleAutoStartInGame(long delayMs)
	{
		if (!autoCallSetStartInGame)
			return;
		if (bannersSaved)
			return;
		// Integer division: a delay of 2500 ms logs as 2s.
		LogClass.d(TAG, ">>> Auto call SetStartInGame after + " + delayMs / 1000 + "s <<<");
		// The runnable is built once and reused by later schedules.
		if (autoStartInGameTask == null)
			autoStartInGameTask = new Runnable()
			{
				@Override
				public void run()
				{
					if (!shouldAutoStartInGame(DzoSDK.this))
						return;
					SetStartInGame();
					setBannersSaved(DzoSDK.this, false);
				}
			};
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		// The flag is set before posting, so a call arriving while the task waits is ignored.
		bannersSaved = true;
		handler.postDelayed(autoStartInGameTask, delayMs);
	}

	/**
	 * Needs a current activity and a created SDK. Otherwise the call only logs an error.
	 */
	public final void sendReferer(String referer)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			LogClass.e(TAG, ">>> SendReferer Error: Not Created DzoSDK yet!");
			return;
		}
		// The value is seconds, not milliseconds: 12345678 ms gives 12345. The same reading feeds
		// the sign, ClientTime and the bundleID encryption, so all three agree.
		long currentMillisecondUtc = System.currentTimeMillis() / 1000;
		String currentSecondUtc = String.valueOf(currentMillisecondUtc);
		JsonObject json = new JsonObject();
		json.addProperty("publicKey", publicKey);            // Public Key
		json.addProperty("serviceID", serviceId);
		json.addProperty("deviceId", deviceId3);            // Device ID
		json.addProperty("advertisingID", advertisingId);           // Advertising ID
		// The sign covers publicKey, deviceId3, the salt and the seconds string. Changing any of
		// these or the time value alters it.
		String sign = computeSign(publicKey, deviceId3, "YOUR_SIGN_SALT", currentSecondUtc, "", "");
		json.addProperty("sign", sign);
		json.addProperty("serverGameID", serverGameId);           // code game
		json.addProperty("SDK_Ver", sdkVersion);               // sdk Version
		json.addProperty("SDK_SubVer", sdkSubVersion);               // sdk sub Version
		json.addProperty("ClientTime", currentMillisecondUtc);               // 	Thời gian timestamp ( s )
		json.addProperty("platform", platform);   // platform
		String bundleId = Encryptor.EncryptStringForBundleID(sdkVersion, currentSecondUtc, bundleId2);
		json.addProperty("bundleID", bundleId);
		json.addProperty("trackingData", referer);
		String jsonString = (new Gson()).toJson(json);

		// appVersion is the request URL here.
		LogClass.d(TAG, ">>> SendReferer <<<\nURL: " + appVersion + "\nJsonString: " + jsonString);
		// The result is only logged. There is no retry and nothing is reported to the caller.
		Utilities.PostMethodRequest(currentActivity, appVersion, jsonString, response ->
		{
			LogClass.d(TAG, ">>> SendReferer Response: " + response.toString());
		}, error ->
		{
			if (error != null)
			{
				LogClass.e(TAG, ">>> SendReferer Error: " + error.toString());
			}
			else
			{
				LogClass.e(TAG, ">>> SendReferer Error!");
			}
		});
	}
}
