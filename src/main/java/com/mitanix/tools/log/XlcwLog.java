package com.mitanix.tools.log;

import android.util.Log;

/**
 * The framework's logger: "private" lines come from the framework, "protected" lines from the channel.
 */
public class XlcwLog {

    public static void privateV(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void privateD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void privateW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void protectedD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void markDebugTips(String tag, String msg) {
        Log.i(tag, msg);
    }
}
