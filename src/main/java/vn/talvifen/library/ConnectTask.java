/*
 * Runs the connect sequence on whatever thread executes this Runnable. It first settles the SDK
 * language, then asks the SDK to check maintenance and fetch the manifest, skipping a step whose
 * flag already reports success. For each request it issues, it blocks by polling requestDone,
 * which the request's callbacks set through setRequestDone. It then judges the outcome only by the
 * SDK's maintenance and manifest flags. It posts either a done report or an error report to the UI
 * thread.
 */
package vn.talvifen.library;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import vn.talvifen.library.DzoGlobalEnum.BuildTarget;
import vn.talvifen.library.DzoGlobalEnum.Language;
import vn.talvifen.library.DzoGlobalEnum.TypeError;
import vn.talvifen.library.callback.DzoConnectCallBack;

class ConnectTask implements Runnable {
    public final DzoSDK sdk;
    public final DzoConnectCallBack connectCallback;
    public final MyCallback callback;
    /**
     * Written by callback objects and read by the polling loops in run, so volatile makes each
     * write visible to the waiting thread.
     */
    public volatile boolean requestDone;
    public boolean initialized;

    public ConnectTask(DzoSDK sdk, DzoConnectCallBack dzoConnectCallBack, MyCallback myCallback) {
        this.sdk = sdk;
        this.connectCallback = dzoConnectCallBack;
        this.callback = myCallback;
        this.requestDone = false;
        this.initialized = true;
    }

    /**
     * Static hook the maintenance callbacks use to end the parent's wait; it returns the value it
     * stored.
     */
    public static boolean setRequestDone(ConnectTask task, boolean done) {
        task.requestDone = done;
        return done;
    }

    @Override
    public void run() {
        // Only PlayPark builds keep the language in shared preferences, with -1 meaning no
        // language has been saved yet.
        if (DzoSDK.getBuildTarget(this.sdk) == BuildTarget.PlayPark) {
            SharedPreferences preferences = DzoSDK.currentActivity.getSharedPreferences(DzoSDK.PREF_NAME, 0);
            int languageCode = preferences.getInt("KEY_LANGUAGE", -1);
            if (languageCode == -1) {
                // No saved language yet: use the device language if it is offered, else the default
                DzoSDK.setLanguage(this.sdk, DzoSDK.getDefaultLanguage(this.sdk));
                // Any exception thrown while detecting the device language falls back to the
                // default language in the catch.
                try {
                    Language languageDevice;
                    Resources res = DzoSDK.currentActivity.getResources();
                    int[] intArray = res.getIntArray(R.array.playpark_language_list_option_id);
                    String nameLanguageDevice = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getDisplayLanguage().toUpperCase();
                    languageDevice = Language.GetLanguage(nameLanguageDevice);
                    boolean exists = false;

                    // The device language is accepted only if its enum value appears in the
                    // offered id array; otherwise the default language is used.
                    for (int aIntArray : intArray) {
                        if (aIntArray == languageDevice.GetValue()) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {
                        DzoSDK.setLanguage(this.sdk, languageDevice);
                        LogClass.d(DzoSDK.TAG, "Detect Language Device | Exist in List | " + nameLanguageDevice + " => Set DzoGlobalEnum.Language." + languageDevice.toString());
                    } else {
                        DzoSDK.setLanguage(this.sdk, DzoSDK.getDefaultLanguage(this.sdk));
                        LogClass.d(DzoSDK.TAG, "Detect Language Device | Dose not Exist in List | " + nameLanguageDevice + " => Set DzoGlobalEnum.Language." + DzoSDK.getDefaultLanguage(this.sdk).toString());
                    }
                } catch (Exception ignored) {
                    DzoSDK.setLanguage(this.sdk, DzoSDK.getDefaultLanguage(this.sdk));
                }
                // Saving the chosen value makes later runs take the branch that parses the stored
                // code.
                Editor edit = preferences.edit();
                edit.putInt("KEY_LANGUAGE", DzoSDK.getLanguage(this.sdk).GetValue());
                edit.apply();
                LogClass.d(DzoSDK.TAG, ">>> Detect Language | Set Language Default: " + DzoSDK.getLanguage(this.sdk).toString());
            } else {
                DzoSDK.setLanguage(this.sdk, Language.Parse(languageCode));
            }
        } else {
            // Non-PlayPark builds leave language selection to the SDK's own GetLanguage.
            sdk.GetLanguage(DzoSDK.currentActivity);
        }
        LocalizeUtil.Init();
        LoadingDialog.GetInstance().Show();
        // A step that has already passed is not requested again, so a repeated run redoes only the
        // steps that failed.
        if (!DzoSDK.isMaintenancePassed(this.sdk)) {
            // Resetting before the request stops a true value left from an earlier step from
            // ending this wait at once.
            this.requestDone = false;
            DzoSDK.callRequestCheckMaintenance(this.sdk, new ConnectTaskMaintenanceChecked(this), new ConnectTaskMaintenanceFailed(this));
            // Wait until one of the callbacks marks the request as done
            while (!this.requestDone) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The manifest is still requested after a failed maintenance check; only the final flags
        // decide which error is reported.
        if (!DzoSDK.isManifestLoaded(this.sdk)) {
            this.requestDone = false;
            DzoSDK.callRequestGetManifest(this.sdk, new ConnectTaskManifestLoaded(this), new ConnectTaskManifestFailed(this));
            while (!this.requestDone) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Success requires both flags; both reports run on the UI thread through runOnUiThread.
        if (DzoSDK.isMaintenancePassed(this.sdk) && DzoSDK.isManifestLoaded(this.sdk)) {
            DzoSDK.currentActivity.runOnUiThread(new ConnectTaskDoneReport(this));
            return;
        }
        TypeError typeError = TypeError.Unknown;
        // When both steps failed, the maintenance failure is the one reported.
        if (!DzoSDK.isMaintenancePassed(this.sdk)) {
            LogClass.e(DzoSDK.TAG, ">>> Connect Error: CheckMaintenance is Failed!");
            typeError = TypeError.CheckMaintainanceFailed;
        } else {
            LogClass.e(DzoSDK.TAG, ">>> Connect Error: GetManifest is Failed!");
            typeError = TypeError.GetManifestFailed;
        }
        DzoSDK.currentActivity.runOnUiThread(new ConnectTaskErrorReport(this, typeError));
    }
}
