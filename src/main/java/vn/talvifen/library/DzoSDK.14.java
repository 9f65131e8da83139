package vn.talvifen.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.UI.Dzo18PlusFloating;
import vn.talvifen.library.UI.Dzo18PlusFloating_Style_01;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoIconRepair;
import vn.talvifen.library.UI.DzoIconRepair_Style_01;

/**
 * Entry point that the game calls for the SDK's UI, event tracking and purchase receipt handling.
 * Every UI method returns when there is no current activity, and hands its work to that activity's
 * UI thread.
 */
public final class DzoSDK
{
	//region UI METHOD
	public final void hideIconRepairs()
	{
		if (currentActivity == null)
			return;

		// Floating views are touched only on the UI thread, so this method may be called from any
		// thread.
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// Style type 1 uses the Style_01 icons
					if (DzoSDK.getIconRepairStyleType(DzoSDK.this) == 1)
					{
						// The state flag makes repeated calls cheap: once hidden, later calls
						// return before touching the map.
						if (DzoIconRepair_Style_01.state == DzoIconRepair_Style_01.State.Hide)
							return;

						// The state is set before the views are hidden, so it stays Hide even if
						// hiding a view throws below.
						DzoIconRepair_Style_01.state = DzoIconRepair_Style_01.State.Hide;
						LogClass.d(TAG, "Hide Icon Repair");

						// A missing map is replaced with an empty one, so later show or hide calls
						// always find a map.
						if (DzoSDK.getIconRepairStyles(DzoSDK.this) == null)
							DzoSDK.setIconRepairStyle01(DzoSDK.this, new Hashtable());
						else
						{
							// The loop walks a copied key array because entries are removed during
							// it. Walking the live key set would make the Hashtable iterator fail
							// on the first removal.
							for (Object key : DzoSDK.getIconRepairStyles(DzoSDK.this).keySet().toArray())
							{
								DzoIconRepair_Style_01 iconView = (DzoIconRepair_Style_01) DzoSDK.getIconRepairStyles(DzoSDK.this).get(key);
								if (iconView != null)
								{
									iconView.Hide();
									DzoSDK.getIconRepairStyles(DzoSDK.this).remove(key);
								}
							}
							// Drops any entry the loop did not remove, leaving the map empty.
							DzoSDK.getIconRepairStyles(DzoSDK.this).clear();
						}
					}
					else
					{
						// Any style type other than 1 uses the plain DzoIconRepair icons and their
						// separate map.
						if (DzoIconRepair.state == DzoIconRepair.State.Hide)
							return;

						DzoIconRepair.state = DzoIconRepair.State.Hide;
						LogClass.d(TAG, "Hide Icon Repair");

						if (DzoSDK.getIconRepairs(DzoSDK.this) == null)
							DzoSDK.setIconRepairStyle00(DzoSDK.this, new Hashtable());
						else
						{
							for (Object key : DzoSDK.getIconRepairs(DzoSDK.this).keySet().toArray())
							{
								DzoIconRepair iconView = (DzoIconRepair) DzoSDK.getIconRepairs(DzoSDK.this).get(key);
								if (iconView != null)
								{
									iconView.Hide();
									DzoSDK.getIconRepairs(DzoSDK.this).remove(key);
								}
							}
							DzoSDK.getIconRepairs(DzoSDK.this).clear();
						}
					}
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Error] Hide Icon Repair: " + e);
				}
			}
		});
	}
	public final void hidePopupLogin()
	{
		// Unlike the other UI methods, this one also requires isInitialized and logs each failed
		// precondition.
		if (!isInitialized)
		{
			LogClass.e(TAG, ">>> Not Init DzoSDK yet!");
			return;
		}

		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogClass.d(TAG, ">>> HidePopupLogin");
				DzoPopupLogin.getInstance().hide();
			}
		});
	}
	public final void hideTag18Plus()
	{
		if (currentActivity == null)
			return;

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// Style type 1 uses the Style_01 tags
					if (DzoSDK.getTag18PlusStyleType(DzoSDK.this) == 1)
					{
						// Unlike hideIconRepairs, there is no early return on an already hidden
						// state. Every call redoes the hide and fires the callback again.
						Dzo18PlusFloating_Style_01.state = Dzo18PlusFloating_Style_01.State.Hide;
						LogClass.d(TAG, "Hide Tag 18+");

						if (DzoSDK.getFloating18PlusStyles(DzoSDK.this) == null)
							DzoSDK.setFloating18PlusStyle01Map(DzoSDK.this, new Hashtable());
						else
						{
							for (Object key : DzoSDK.getFloating18PlusStyles(DzoSDK.this).keySet().toArray())
							{
								Dzo18PlusFloating_Style_01 floating = (Dzo18PlusFloating_Style_01) DzoSDK.getFloating18PlusStyles(DzoSDK.this).get(key);
								if (floating != null)
								{
									floating.Hide();
									DzoSDK.getFloating18PlusStyles(DzoSDK.this).remove(key);
								}
							}
							DzoSDK.getFloating18PlusStyles(DzoSDK.this).clear();
						}
					}
					else
					{
						Dzo18PlusFloating.state = Dzo18PlusFloating.State.Hide;
						LogClass.d(TAG, "Hide Tag 18+");

						if (DzoSDK.getFloating18Plus(DzoSDK.this) == null)
							DzoSDK.setFloating18PlusMap(DzoSDK.this, new Hashtable());
						else
						{
							for (Object key : DzoSDK.getFloating18Plus(DzoSDK.this).keySet().toArray())
							{
								Dzo18PlusFloating floating = (Dzo18PlusFloating) DzoSDK.getFloating18Plus(DzoSDK.this).get(key);
								if (floating != null)
								{
									floating.Hide();
									DzoSDK.getFloating18Plus(DzoSDK.this).remove(key);
								}
							}
							DzoSDK.getFloating18Plus(DzoSDK.this).clear();
						}
					}
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Error] Hide Tag 18+: " + e);
				}

				// The callback has its own try block, so OnHide still runs when hiding the views
				// throws.
				try
				{
					if (DzoSDK.getTag18PlusCallback() != null)
					{
						LogClass.d(TAG, "Callback Hide Tag 18+");
						DzoSDK.getTag18PlusCallback().OnHide();
					}
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Error] Callback Hide Tag 18+: " + e);
				}
			}
		});
	}
	//endregion

	//region FIELD VARIABLE
	public final String sdkToken,
			gameName,
			accessToken,
			environment,
			packageName,
			firebaseToken,
			clientId2,
			appId,
			appId2;

	/**
	 * isInitialized gates hidePopupLogin, while isCreated gates every TrackEventGame method.
	 */
	public boolean isInitialized,
			appsFlyerEnabled;

	public String appsFlyerParam1,
			appId3,
			deviceId4,
			userId,
			userName,
			serverId,
			serverName,
			roleId,
			roleName;

	public boolean firebaseEnabled;

	public String bundleId2,
			trackEventUrl;

	public boolean isSdkReady, isCreated;
	public byte adMode;
	public DzoGlobalEnum.TypeLogin loginType;
	public String pendingMessage;

	public Hashtable<String, Dzo18PlusFloating> floating18Plus;
	public Hashtable<String, Dzo18PlusFloating_Style_01> floating18PlusStyle01Map;

	public Hashtable<String, DzoFloatMenu> floatMenus;

	public DzoGlobalClass.LogData logData;
	public DzoPurchaseReceiptData purchaseReceiptData;

	public Thread workerThread;
	public Bitmap logoBitmap;
	public static String TAG = "DzoSDK";
	/**
	 * Static, so it is shared by every DzoSDK instance. A null value makes the UI and tracking
	 * methods return early.
	 */
	public static Activity currentActivity;

	//endregion

	//region PUBLIC METHOD
	public void TrackEventGame(final String eventName, final Hashtable<String, String> dataLog)
	{
		try
		{
			if (Utilities.IsEmpty(eventName))
			{
				LogClass.e(TAG, "TrackEventGame error: eventName is empty or null!");
				return;
			}

			if (currentActivity == null)
			{
				LogClass.e(TAG, getNullActivityHint());
				return;
			}

			if (!isCreated)
			{
				final String lineInfo = ">>> TrackEventGame Error: Not Created DzoSDK yet!";
				LogClass.e(TAG, lineInfo);
				return;
			}

			Gson gson = new Gson();
			// keys and values are parallel lists: index i of one pairs with index i of the other.
			// Index 0 is always the event name, paired with an empty value.
			ArrayList<String> keys = new ArrayList<>();
			ArrayList<String> values = new ArrayList<>();

			// Add EventName
			keys.add(eventName);
			values.add("");

			// Default Param Log
			Hashtable<String, Object> appsflyerDefaultDataLog = null;
			if (appsFlyerEnabled)
			{
				appsflyerDefaultDataLog = new Hashtable<String, Object>();
				// Hashtable rejects null values, so appsFlyerParam1 must be non-null when
				// AppsFlyer is enabled. Otherwise the outer catch drops the whole event, including
				// the server call.
				appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			}

			Bundle firebaseDefaultDataLog = null;
			if (firebaseEnabled)
			{
				firebaseDefaultDataLog = new Bundle();
				firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			}

			// A null dataLog sends only the event name and the default params.
			if (dataLog != null)
				for (Map.Entry<String, String> set : dataLog.entrySet())
				{
					// Add Log to the track-event server
					keys.add(set.getKey());
					values.add(set.getValue());

					// Add Log to AppsFlyer
					if (appsFlyerEnabled)
					{
						// This map is non-null here because it was created under the same
						// appsFlyerEnabled check. A dataLog key equal to a default key such as
						// af_param_1 overwrites the default.
						appsflyerDefaultDataLog.put(set.getKey(), set.getValue());
					}

					// Add Log to Firebase
					if (firebaseEnabled)
					{
						// A dataLog key of PackageName overwrites the default bundleId2 value.
						firebaseDefaultDataLog.putString(set.getKey(), set.getValue());
					}
				}

			// AppsFlyer Log
			if (appsFlyerEnabled)
			{
				try
				{
					final Hashtable<String, Object> finalAppsflyerDefaultDataLog = appsflyerDefaultDataLog;
					final String finalJson = gson.toJson(finalAppsflyerDefaultDataLog);

					// Delivery is reported asynchronously. The listener only logs, so a failed
					// send is never retried.
					AppsFlyerLib.getInstance().logEvent(currentActivity, eventName, finalAppsflyerDefaultDataLog, new AppsFlyerRequestListener() {
						@Override
						public void onSuccess() {
							LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + eventName + " | data: " + finalJson);
						}

						@Override
						public void onError(int i, String s) {
							LogClass.e(TAG, "[AppsFlyerLib] [ERROR] >>> EventName: " + eventName + " | data: " + finalJson + " | i: " + i + " | s: " + s);
						}
					});
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame: " + e);
				}
			}

			// Firebase Log
			if (firebaseEnabled)
			{
				try
				{
					String firebaseJson = gson.toJson(firebaseDefaultDataLog);

					FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
					mFirebaseAnalytics.logEvent(eventName, firebaseDefaultDataLog);

					LogClass.d(TAG, "[Firebase] >>> eventName: " + eventName + " | data: " + firebaseJson);
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Firebase] [Error] TrackEventGame: " + e);
				}
			}

			// Checked only after the analytics calls, so a missing URL skips the server alone.
			if (Utilities.IsEmpty(trackEventUrl))
			{
				LogClass.e(TAG, ">>> TrackEventGame Error: URL_TRACK_EVENT = NULL!");
				return;
			}

			// Track-event server Log
			trackEvent(keys, values);
		}
		catch (Exception e)
		{
			LogClass.e(TAG, "[Error] TrackEventGame: " + e);
		}
	}

	/**
	 * Unlike TrackEventGame, this method has no outer catch. With AppsFlyer enabled, a null
	 * content or appsFlyerParam1 makes Hashtable.put throw straight to the caller.
	 */
	public void TrackEventGame_AchievementUnlocked(final String content)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_AchievementUnlocked Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("AchievementUnlocked");
		values.add("");

		// Add Content
		keys.add("Content");
		values.add(content);

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "AchievementUnlocked";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			appsflyerDefaultDataLog.put("af_content", content);
			// The AppsFlyer event name carries the content. For example, content "boss1" gives
			// "AchievementUnlocked|Content_boss1". The listener logs only the base name.
			appsFlyerEventName += "|" + "Content_" + content;
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			firebaseDefaultDataLog.putString("achievement_id", content);
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "AchievementUnlocked" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + "AchievementUnlocked" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_AchievementUnlocked: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase gets its predefined achievement event instead of the custom name, with
				// the content under achievement_id.
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_AchievementUnlocked: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_AchievementUnlocked Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}

	public void TrackEventGame_LevelAchieved(final int level)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_LevelAchieved Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		// One string form of the level feeds all three sinks. For example, level 5 gives server
		// value "5", af_level "5" and AppsFlyer name "LevelAchieved|Level_5".
		String contentID = String.valueOf(level);
		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("LevelAchieved");
		values.add("");

		// Add Level
		keys.add("Level");
		values.add(contentID);

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "LevelAchieved";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			appsflyerDefaultDataLog.put("af_level", contentID);
			appsFlyerEventName += "|" + "Level_" + contentID;
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			firebaseDefaultDataLog.putString("level", contentID);
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "LevelAchieved" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + "LevelAchieved" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_LevelAchieved: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase receives the predefined level-up event with the level under "level".
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.LEVEL_UP + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_LevelAchieved: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_LevelAchieved Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}

	public void TrackEventGame_CompleteRegistration(final String content)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_CompleteRegistration Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("CompleteRegistration");
		values.add("");

		// Content is optional here. When null or empty, no Content pair is sent and the AppsFlyer
		// name stays plain "CompleteRegistration".
		if (!Utilities.IsEmpty(content))
		{
			// Add Content
			keys.add("Content");
			values.add(content);
		}

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "CompleteRegistration";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			// af_success is always true, because this method is only called for a completed
			// registration.
			appsflyerDefaultDataLog.put("af_success", Boolean.TRUE);

			if (!Utilities.IsEmpty(content))
			{
				appsflyerDefaultDataLog.put("af_content", content);
				appsFlyerEventName += "|" + "Content_" + content;
			}
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);

			if (!Utilities.IsEmpty(content))
			{
				firebaseDefaultDataLog.putString("content", content);
			}
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "CompleteRegistration" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [ERROR] >>> EventName: " + "CompleteRegistration" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_CompleteRegistration: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase records this as its predefined sign-up event.
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.SIGN_UP + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_CompleteRegistration: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_CompleteRegistration Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}

	public void TrackEventGame_CompleteTutorial(final String content)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_CompleteTutorial Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("CompleteTutorial");
		values.add("");

		// Add Content
		keys.add("Content");
		// Content is added without an emptiness check, unlike CompleteRegistration. A null content
		// is passed as-is to the server list and the Bundle.
		values.add(content);

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "CompleteTutorial";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			// With AppsFlyer enabled, content must be non-null, because Hashtable.put rejects null
			// values.
			appsflyerDefaultDataLog.put("af_success", Boolean.TRUE);
			appsflyerDefaultDataLog.put("af_content", content);
			appsFlyerEventName += "|" + "Content_" + content;
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			firebaseDefaultDataLog.putString("content", content);
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "CompleteTutorial" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + "CompleteTutorial" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_CompleteTutorial: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase records this as its predefined tutorial-complete event.
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.TUTORIAL_COMPLETE + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_CompleteTutorial: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_CompleteTutorial Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}
	//endregion

	//region RECEIPT METHOD
	public final void setReceiptDone(String orderCode)
	{
		if (purchaseReceiptData != null)
		{
			LogClass.d(TAG, "SetReceiptIAPDone: " + orderCode);
			// The receipt is removed and the icon refreshed only when it was marked done.
			// Otherwise nothing changes and nothing is saved.
			if (purchaseReceiptData.SetDonePurchaseReceipt(orderCode))
			{
				purchaseReceiptData.RemovePurchaseReceipt(orderCode);

				// The remaining pending count decides the repair icon: any pending receipt shows
				// it, zero hides it.
				int countRemain = purchaseReceiptData.GetCountReceiptPending(true);
				LogClass.d(TAG, "SetReceiptIAPDone | countRemain: " + countRemain);
				if (countRemain > 0)
				{
					showIconRepair();
				}
				else
				{
					hideIconRepairs();
				}

				// Saved after the removal so the stored log no longer holds the finished order.
				SaveLogIAP();
			}
		}
	}
	//endregion

	//region STATIC ACCESSORS
	// Static accessors used by the nested classes of the SDK
	public static DzoGlobalClass.LogData setLogData(DzoSDK sdk, DzoGlobalClass.LogData data)
	{
		sdk.logData = data;
		return data;
	}

	/**
	 * Forwards to the instance handler unchanged.
	 */
	public static void invokeHandleCallbacks(DzoSDK sdk, MyCallback callback, MyCallback callback1)
	{
		sdk.handleCallbacks(callback, callback1);
	}

	public static Hashtable setFloating18PlusStyle01Map(DzoSDK sdk, Hashtable hashtable)
	{
		sdk.floating18PlusStyle01Map = hashtable;
		return hashtable;
	}

	public static Hashtable setFloating18PlusMap(DzoSDK sdk, Hashtable hashtable)
	{
		sdk.floating18Plus = hashtable;
		return hashtable;
	}

	public static void invokeHandleValue(DzoSDK sdk, String s)
	{
		sdk.handleValue(s);
	}

	public static String setPendingMessage(DzoSDK sdk, String s)
	{
		sdk.pendingMessage = s;
		return s;
	}

	public static void invokeHandleList(DzoSDK sdk, String s, List list, boolean z, MyCallback callback)
	{
		sdk.handleList(s, list, z, callback);
	}

	public static Hashtable setFloatMenus(DzoSDK sdk, Hashtable hashtable)
	{
		sdk.floatMenus = hashtable;
		return hashtable;
	}
	//endregion

}
