/*
 * Sends debug and error messages to two places. Messages go to DzoSDK's writeLog when the
 * Send_Log_Error_Crash_Debug feature is available. They also go to the host's
 * initCallback.OnDebugLog on the UI thread, unless the refuse_to_show_debug_log permission is set.
 * Nothing happens while DzoSDK.currentActivity is null, and exceptions are swallowed so that
 * logging does not throw them to callers. GetLogs works on its own: it reads the device logcat and
 * then clears it.
 */
package vn.talvifen.library;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogClass {
    /**
     * This is a compile-time true, so the writeLog branch depends only on the feature check.
     */
    public static final boolean canShowLog = true;

    public static void d(final String tag, final String message) {
        try {
            if (DzoSDK.currentActivity != null) {
                if (canShowLog) {
                    if(DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug)) {
                        // The written line uses DzoSDK.TAG and a [Debug] marker, not the tag
                        // argument, for example "[<DzoSDK.TAG>] [Debug] hello". The tag argument
                        // reaches only OnDebugLog.
                        DzoSDK.GetInstance().writeLog("["+DzoSDK.TAG+"] [Debug] " + message);
                    }
                }

                // Returning here skips only the UI callback, because writeLog above has already
                // run.
                if(DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_show_debug_log.toString())) {
                    return;
                }

                // The callback is posted, so it runs after d has returned and reads initCallback
                // at that time. Its own try swallows callback exceptions, which the outer try can
                // no longer catch once the runnable is posted.
                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (DzoSDK.GetInstance().initCallback != null) {
                                // false marks a debug message; the e overloads pass true.
                                DzoSDK.GetInstance().initCallback.OnDebugLog(false, tag, message);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Follows the same path as d, but writes an [Error] marker and passes true as the first
     * OnDebugLog argument.
     */
    public static void e(final String tag, final String message) {
        try {
            if (DzoSDK.currentActivity != null) {
                if (canShowLog) {
                    if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug)) {
                        DzoSDK.GetInstance().writeLog("[" + DzoSDK.TAG + "] [Error] " + message);
                    }
                }

                if (DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_show_debug_log.toString())) {
                    return;
                }

                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (DzoSDK.GetInstance().initCallback != null) {
                                DzoSDK.GetInstance().initCallback.OnDebugLog(true, tag, message);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes and forwards exactly what the two-argument e does.
     */
    public static void e(final String tag, final String message, final Throwable e) {
        try {
            if (DzoSDK.currentActivity != null) {
                if (canShowLog) {
                    if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug)) {
                        DzoSDK.GetInstance().writeLog("[" + DzoSDK.TAG + "] [Error] " + message);
                    }
                }

                if (DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_show_debug_log.toString())) {
                    return;
                }

                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (DzoSDK.GetInstance().initCallback != null) {
                                DzoSDK.GetInstance().initCallback.OnDebugLog(true, tag, message);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * logDebug and logError are plain aliases of d and the two-argument e.
     */
    public static void logDebug(final String tag, final String message) {
        d(tag, message);
    }

    public static void logError(final String tag, final String message) {
        e(tag, message);
    }

    // The lines logcat holds now ("date time pid tid level tag: message"), then clears them, so the
    // next call returns only newer lines. No logcat (as off a device): no lines.
    public static List<String> GetLogs() {
        List<String> logs = new ArrayList<>();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    logs.add(line);
                }
            } finally {
                // This runs even if reading fails, so the stream is closed and the dump process is
                // ended before any clear starts.
                reader.close();
                process.destroy();
            }
            // Reached only if the dump was read without error. If exec or reading throws, logcat
            // is not cleared, and the lines gathered so far are still returned.
            Process clearProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-c"});
            try {
                // Waiting makes the clear finish before GetLogs returns, so a quick second call
                // cannot still see the cleared lines.
                clearProcess.waitFor();
            } finally {
                clearProcess.destroy();
            }
        } catch (Exception ignored) {
        }
        return logs;
    }
}
