/*
 * Collects build, display, storage, memory and root-check facts about the device into a flat JSON
 * string built with Gson. It also offers standalone root and emulator checks. IsRooted combines
 * three probes: build tags, known su file paths, and running which su. All methods are static and
 * keep no state.
 */
package vn.talvifen.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class DeviceInfo {
    /**
     * Needs a non-null activity for display metrics and the activity manager. Every value except
     * platform is stored as a string property.
     */
    public static String GetStringJson(Activity currentActivity) {
        String fingerprint = Build.FINGERPRINT;
        String model = Build.MODEL;
        String menufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String hardware = Build.HARDWARE;
        String board = Build.BOARD;
        String bootLoader = Build.BOOTLOADER;
        String serial = Build.SERIAL;
        // Width by height in pixels for the current orientation, e.g. "1080x2400".
        String screen = currentActivity.getResources().getDisplayMetrics().widthPixels + "x" + currentActivity.getResources().getDisplayMetrics().heightPixels;
        int dpi = currentActivity.getResources().getDisplayMetrics().densityDpi;
        long freeSpace = Utilities.GetFreeDiskSpace();
        long totalSpace = Utilities.GetTotalDiskSpace();
        // Both RAM values stay 0 if the memory lookup throws.
        long freeRam = 0;
        long totalRam = 0;
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Bytes are divided by 1048576 (1024 × 1024) to give MiB; e.g. 4294967296 bytes
            // becomes 4096.
            freeRam = mi.availMem / 1048576L;
            // A separate try, so a failure reading total memory still keeps the free value already
            // read.
            try {
                totalRam = mi.totalMem / 1048576L;
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("typeEngineDev", "SDKAndroidNative");
        // Cast to byte so platform is written as a JSON number, unlike the string-valued fields
        // around it.
        obj.addProperty("platform", (byte) DzoGlobalEnum.PlatformDevice.ANDROID.GetValue());
        // Serialized as the text "true" or "false".
        obj.addProperty("isRooted", IsRooted() + "");
        obj.addProperty("brand", brand);
        obj.addProperty("model", model);
        obj.addProperty("board", board);
        obj.addProperty("menufacturer", menufacturer);
        obj.addProperty("device", device);
        obj.addProperty("fingerPrint", fingerprint);
        obj.addProperty("product", product);
        obj.addProperty("hardware", hardware);
        obj.addProperty("bootLoader", bootLoader);
        obj.addProperty("serial", serial);
        obj.addProperty("screen", screen);
        obj.addProperty("dpi", dpi + "");
        obj.addProperty("freeSpace", freeSpace + "");
        obj.addProperty("totalSpace", totalSpace + "");
        obj.addProperty("freeRam", freeRam + "");
        obj.addProperty("totalRam", totalRam + "");
        String jsonStr = new Gson().toJson(obj);
        return jsonStr;
    }

    public static boolean IsRooted() {
        // Short-circuits, so the process-spawning which check runs only when both file and tag
        // checks are false.
        return hasTestKeys() || hasSuperuserBinary() || hasSuWhich();
    }

    /**
     * Any single substring match counts as an emulator. Broad tokens such as "sdk" or "unknown" in
     * PRODUCT match any product name that contains them anywhere. GetStringJson does not use this
     * check.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.contains("generic")
                || Build.FINGERPRINT.contains("unknown")
                || Build.FINGERPRINT.contains("robolectric")
                || Build.FINGERPRINT.contains("android_x86")

                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("vbox86")
                || Build.HARDWARE.contains("ranchu")

                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MODEL.contains("MuMu")

                || Build.MANUFACTURER.contains("Genymotion")
                || Build.MANUFACTURER.contains("unknown")

                || (Build.BRAND.contains("generic") && Build.DEVICE.contains("generic"))

                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk_gphone64_arm64")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("simulator")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("unknown");
    }

    public static boolean hasTestKeys() {
        final String buildTags = Build.TAGS;
        // A null TAGS value counts as not signed with test keys.
        return buildTags != null && buildTags.contains("test-keys");
    }

    public static boolean hasSuperuserBinary() {
        // The existence of any one listed path is enough; nothing is run or checked for
        // permissions.
        final String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * which prints a path when su is on the search path, so any output line counts as found. Any
     * throwable, such as which being absent, yields false.
     */
    public static boolean hasSuWhich() {
        String[] cmd = {"/system/xbin/which", "su"};
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            if (in.readLine() != null) {
                // The process is destroyed on every exit path, including the catch below.
                p.destroy();
                return true;
            } else {
                p.destroy();
                return false;
            }
        } catch (Throwable t) {
            if (p != null) {
                p.destroy();
            }
            return false;
        }
    }
}
