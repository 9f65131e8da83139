package vn.talvifen.library;

public class LogClass {
    public static final boolean canShowLog = true;

    public static void d(final String tag, final String message) {
        try {
            if (DzoSDK.currentActivity != null) {
                if (canShowLog) {
                    if(DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug)) {
                        DzoSDK.GetInstance().writeLog("["+DzoSDK.TAG+"] [Debug] " + message);
                    }
                }

                if(DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.refuse_to_show_debug_log.toString())) {
                    return;
                }

                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (DzoSDK.GetInstance().initCallback != null) {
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
}
