/*
 * Maps each feature type to the lowest SDK version, written as "major.minor.sub", that supports
 * it, and says whether the running SDK meets that version. The shared instance fills its table
 * once. CheckIfAvailable compares the stored version digit by digit with one built from the first
 * two parts of GetVersionSDK plus GetSubVersionSDK. GetVersionAvailableInfo describes the same
 * entry as text without comparing. The value "-1" marks a feature available in every version.
 */
package vn.talvifen.library;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DzoFeatureControl {
    public static DzoFeatureControl instance;
    /**
     * Set once a table is loaded; both lookups report unavailable or "Not initialized yet" while
     * it is false.
     */
    public boolean initialized;
    /**
     * Hashtable accepts neither null keys nor null values, so a lookup with a null feature throws
     * and lands in the callers' catch blocks.
     */
    public Hashtable<DzoGlobalEnum.TypeFeature, String> features = new Hashtable<>();

    /**
     * Because initFeatures runs whenever initialized is false, the instance returned here has its
     * table loaded even when the constructor skipped loading.
     */
    public static DzoFeatureControl GetInstance() {
        if (instance == null) {
            instance = new DzoFeatureControl();
        }
        if (!instance.initialized) {
            instance.initFeatures();
        }
        return instance;
    }

    /**
     * Loading is skipped until DzoSDK reports IsCreated; an instance built that way stays
     * uninitialized until initFeatures is called.
     */
    public DzoFeatureControl() {
        if (!DzoSDK.GetInstance().IsCreated()) {
            return;
        }
        initFeatures();
    }

    public final void initFeatures() {
        if (initialized) {
            return;
        }
        // The build target picks the loader; the two loaders currently put identical entries.
        if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.Dzo) {
            loadDzoFeatures();
        } else {
            loadDefaultFeatures();
        }
        // Set only after loading, so later calls return at the guard above without putting entries
        // again.
        initialized = true;
    }

    public final void loadDzoFeatures() {
        features.put(DzoGlobalEnum.TypeFeature.ClaimGiftCodeFromWebView, "2.20.8");
        features.put(DzoGlobalEnum.TypeFeature.CheckIfLikeFB, "2.20.8");
        features.put(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing, "2.21.0");
        features.put(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing, "2.21.0");
        features.put(DzoGlobalEnum.TypeFeature.Banner_With_Action, "2.22.0");
        features.put(DzoGlobalEnum.TypeFeature.BlockedUI, "2.22.0");
        features.put(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug, "2.22.0");
        // "-1" makes CheckIfAvailable return true without any version comparison.
        features.put(DzoGlobalEnum.TypeFeature.Others, "-1");
    }

    public final void loadDefaultFeatures() {
        features.put(DzoGlobalEnum.TypeFeature.ClaimGiftCodeFromWebView, "2.20.8");
        features.put(DzoGlobalEnum.TypeFeature.CheckIfLikeFB, "2.20.8");
        features.put(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing, "2.21.0");
        features.put(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing, "2.21.0");
        features.put(DzoGlobalEnum.TypeFeature.Banner_With_Action, "2.22.0");
        features.put(DzoGlobalEnum.TypeFeature.BlockedUI, "2.22.0");
        features.put(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug, "2.22.0");
        features.put(DzoGlobalEnum.TypeFeature.Others, "-1");
    }

    /**
     * Every early exit and any exception give false: not initialized, unknown feature, empty
     * value, or a version that is not three numeric parts.
     */
    public boolean CheckIfAvailable(DzoGlobalEnum.TypeFeature typeFeature) {
        try {
            if (!initialized) {
                return false;
            }
            if (!features.containsKey(typeFeature)) {
                return false;
            }
            String featureVersion = features.get(typeFeature);
            if (Utilities.IsEmpty(featureVersion)) {
                return false;
            }
            if (featureVersion.equals("-1")) {
                return true;
            }
            String[] parts = featureVersion.split("\\.");
            // Only exactly three dot-separated parts are accepted; "2.22" gives false.
            if (parts == null || parts.length != 3) {
                return false;
            }
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            int sub = Integer.parseInt(parts[2]);
            List<Integer> featureVersionDigits = new ArrayList<Integer>();
            featureVersionDigits.add(major);
            featureVersionDigits.add(minor);
            featureVersionDigits.add(sub);
            // SDK version is "major.minor" plus a separate sub version
            int subVersionSDKDigit = Integer.parseInt(DzoSDK.GetInstance().GetSubVersionSDK());
            String versionSDKStr = DzoSDK.GetInstance().GetVersionSDK();
            // Only the first two parts of the SDK version are read; extra parts are ignored, and
            // fewer than two throw and give false.
            parts = versionSDKStr.split("\\.");
            int sdkMajor = Integer.parseInt(parts[0]);
            int sdkMinor = Integer.parseInt(parts[1]);
            List<Integer> versionSdkDigits = new ArrayList<Integer>();
            versionSdkDigits.add(sdkMajor);
            versionSdkDigits.add(sdkMinor);
            versionSdkDigits.add(subVersionSDKDigit);
            // Digits are compared left to right and the first difference decides; all equal gives
            // true. For example, feature 2.21.0 against SDK "2.22" with sub 3 gives true at the
            // minor digit, SDK "2.21" with sub 0 gives true at the last digit, and SDK "2.20" with
            // sub 9 gives false at the minor digit.
            for (int i = 0; i < featureVersionDigits.size(); i++) {
                if (versionSdkDigits.get(i) > featureVersionDigits.get(i)) {
                    return true;
                } else {
                    if (versionSdkDigits.get(i) == featureVersionDigits.get(i)) {
                        if (i == featureVersionDigits.size() - 1) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }

            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same checks as CheckIfAvailable, but as messages, and never consults the SDK's own
     * version.
     */
    public String GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature typeFeature) {
        try {
            if (!initialized) {
                return "Not initialized yet";
            }
            if (!features.containsKey(typeFeature)) {
                return "Not support this feature: " + typeFeature.toString();
            }
            String featureVersion = features.get(typeFeature);
            if (Utilities.IsEmpty(featureVersion)) {
                return "value is null | feature: " + typeFeature.toString();
            }
            if (featureVersion.equals("-1")) {
                return "Support in all versions | feature: " + typeFeature.toString();
            }
            return "feature " + typeFeature.toString() + " is supported in versions: " + featureVersion;
        } catch (Exception e) {
            return "Error at feature: " + typeFeature.toString() + " | " + e;
        }
    }
}
