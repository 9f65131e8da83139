/*
 * Turns a JSON array of permission names sent by the game into one runtime permission request on
 * the given activity.
 */
package com.mitanix.util;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;

import org.json.JSONArray;
import org.json.JSONException;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    private static final int REQUEST_CODE = 1001;

    /**
     * Requests the permissions the game names, as a JSON array such as ["android.permission.CAMERA"].
     */
    public static void activePermission(Activity activity, String json) {
        try {
            // Malformed JSON throws before the request is made, so nothing is asked for and the
            // error is only logged.
            JSONArray array = new JSONArray(json);
            String[] permissions = new String[array.length()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = array.getString(i);
            }
            // The result arrives in the activity's onRequestPermissionsResult with request code
            // 1001.
            activity.requestPermissions(permissions, REQUEST_CODE);
        } catch (JSONException e) {
            XlcwLog.privateW(TAG, "activePermission >> " + e);
        }
    }
}
