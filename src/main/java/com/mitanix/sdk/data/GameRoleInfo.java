/*
 * Process-wide holder of the game's current role, filled by merging JSON strings from the game
 * into six string fields that start empty and are read back through the getters.
 */
package com.mitanix.sdk.data;

import com.mitanix.tools.log.XlcwLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role the game last sent. A key absent from the game's JSON keeps its earlier value.
 */
public class GameRoleInfo {
    private static final String TAG = "GameRoleInfo";
    /**
     * Created lazily on the first getInstance; every caller shares this one object.
     */
    private static GameRoleInfo instance;
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String roleVipLevel = "";
    private String serverId = "";
    private String serverName = "";

    public static GameRoleInfo getInstance() {
        if (instance == null) {
            instance = new GameRoleInfo();
        }
        return instance;
    }

    /**
     * @param jsonData role JSON, e.g. {"roleId":"r1","roleName":"n","roleLevel":"3","roleVipLevel":"0","serverId":"1","serverName":"s1"}
     */
    public void setRoleInfo(String jsonData) {
        try {
            // Invalid JSON throws here, before any field changes, so a bad string leaves every
            // value as it was and is only logged.
            JSONObject json = new JSONObject(jsonData);
            // optString returns the current value when the key is absent and turns other values
            // into text, e.g. {"roleLevel":5} sets roleLevel to "5" and keeps the other five
            // fields unchanged.
            roleId = json.optString("roleId", roleId);
            roleName = json.optString("roleName", roleName);
            roleLevel = json.optString("roleLevel", roleLevel);
            roleVipLevel = json.optString("roleVipLevel", roleVipLevel);
            serverId = json.optString("serverId", serverId);
            serverName = json.optString("serverName", serverName);
        } catch (JSONException e) {
            XlcwLog.privateW(TAG, "setRoleInfo >> " + e);
        }
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
