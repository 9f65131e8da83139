/*
 * Process-wide facade for user and account actions that forwards to one IUser plugin. init() picks
 * the plugin: it asks PluginFactory for type 1 and, if that gives null, builds a SimpleDefaultUser
 * on XLSDK's activity. Every other method checks that the plugin is set, logs, then delegates, so
 * calls made before init() do nothing. In that case exitDialog returns false and getChannelData
 * returns its input. The role-related calls (enterServer, enterGame, createRole, roleGradeUp)
 * first store the JSON in the GameRoleInfo singleton, so the latest role data is recorded before
 * the plugin sees it.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IUser;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.impl.SimpleDefaultUser;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;

/**
 * 游戏sdk用户系统 管理类
 */

public class XLUserPlugin {
    private static final String TAG = "XLUserPlugin";
    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static XLUserPlugin instance;
    /**
     * Null until init() runs. Each delegating method guards on this field.
     */
    private IUser userPlugin;


    /**
     * Private so that instances come only from getInstance().
     */
    private XLUserPlugin() {
    }

    public static XLUserPlugin getInstance() {
        if (instance == null) {
            instance = new XLUserPlugin();
        }
        return instance;
    }

    /**
     * SDK init
     */
    public void init() {
        //use custom user plugin (type 1 = user)
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
        // A factory plugin is kept as-is. The default is built only when the factory returns null,
        // so after init() this field is set unless that construction throws.
        XlcwLog.privateD(TAG, "init >> userPlugin = " + userPlugin);
        //User instantiation: simple login or use third-party user plugin
        if (null != userPlugin) return;
        //default user plugin
        userPlugin = new SimpleDefaultUser(XLSDK.getInstance().getActivity());
    }

    /**
     * SDK login
     */
    public void login() {
        // Before init() there is no plugin and the call is silently skipped.
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "login >> ");
        userPlugin.login();
    }

    /**
     * Overload that passes the login type string straight to the plugin's login(String).
     */
    public void login(String type) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "login >> json:" + type);
        userPlugin.login(type);
    }

    /**
     * token verify
     */
    public void tokenVerify(String jsonData) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "tokenVerify >> json:" + jsonData);
        userPlugin.tokenVerify(jsonData);
    }

    /**
     * switch account
     */
    public void switchUser() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "switchUser >> ");
        userPlugin.switchUser();
    }

    /**
     * logout
     */
    public void logout() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "logout >> ");
        userPlugin.logout();
    }

    /**
     * user deletion
     */
    public void userDeletion() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "userDeletion >> ");
        userPlugin.userDeletion();
    }

    public void openSocket() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "openSocket >> ");
        userPlugin.openSocket();
    }

    public void closeSocket() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "closeSocket >> ");
        userPlugin.closeSocket();
    }

    /**
     *  enter server
     * @param data json data
     */
    public void enterServer(String data) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "enterServer >> data:" + data);
        // Role data is stored before forwarding, so GameRoleInfo is updated even if the plugin
        // call later throws.
        GameRoleInfo.getInstance().setRoleInfo(data);
        userPlugin.enterServer(data);
    }

    /**
     * the player enter the game screen
     * @param data json data
     */
    public void enterGame(String data) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "enterGame >> data:" + data);
        // Same ordering as enterServer: store role info first, then forward.
        GameRoleInfo.getInstance().setRoleInfo(data);
        userPlugin.enterGame(data);
    }

    /**
     * create role
     * @param data json data
     */
    public void createRole(String data) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "createRole >> data:" + data);
        // createRole also records the role JSON before delegating.
        GameRoleInfo.getInstance().setRoleInfo(data);
        userPlugin.createRole(data);
    }

    /**
     * role upgrade
     */
    public void roleGradeUp(String data) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "roleGradeUp >> ");
        // Role info is refreshed on level-up, though the data itself is not logged here.
        GameRoleInfo.getInstance().setRoleInfo(data);
        userPlugin.roleGradeUp(data);
    }

    /**
     *  exit dialog
     */
    public boolean exitDialog() {
        // Without a plugin, false is returned as the plugin's answer.
        if (null == userPlugin) return false;
        XlcwLog.privateV(TAG, "exitDialog >> ");
        return userPlugin.exitDialog();
    }

    public void realNameAuth() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "realNameAuth >> ");
        userPlugin.realNameAuth();
    }

    public void realNameChange() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "realNameChange >> ");
        userPlugin.realNameChange();
    }

    public void refreshToken() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "refreshToken >> ");
        userPlugin.refreshToken();
    }

    /**
     * Forwards to the plugin's activePermissions with the raw string.
     */
    public void _activePermissions(String activePermissions) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "_activePermissions >> data:" + activePermissions);
        userPlugin.activePermissions(activePermissions);
    }

    /**
     * notify sdk onClick
     */
    public void onClickUIToSDK(String clickType, String jsonData) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "onClickUIToSDK >> type:" + clickType + " param:" + jsonData);
        userPlugin.onClickUIToSDK(clickType, jsonData);
    }

    /**
     * add jsonData for channel
     */
    public JSONObject getChannelData(JSONObject customData) {
        // Before init() the caller's object comes back unchanged. Otherwise the plugin decides
        // what to add or return.
        if (null == userPlugin) return customData;
        XlcwLog.privateV(TAG, "getChannelData >> jsonObject:" + customData);
        return userPlugin.getChannelData(customData);
    }

    /**
     * CheckRealName immediately
     */
    public void checkRealName() {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "checkRealName >> ");
        userPlugin.checkRealName();
    }

    /**
     * SetRealNameMode
     * @param mode real-name mode
     */
    public void setRealNameMode(int mode) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "setRealNameMode >> mode:" + mode);
        // The mode value is passed through without any range check here.
        userPlugin.setRealNameMode(mode);
    }

    /**
     * binding
     */
    public void bindingClient(int id, String gameInfo) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "bindingClient >> type:" + id + " jsonString:" + gameInfo);
        // Both the id and the game info string go to the plugin unchanged.
        userPlugin.bindingClient(id, gameInfo);
    }

    /**
     * Get all servers list
     *
     * @param gameInfo dictionary with game info
     */
    public void getServersList(String gameInfo) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "getServersList >>  jsonString = " + gameInfo);
        // Results, if any, come from the plugin. This method returns nothing itself.
        userPlugin.getServersList(gameInfo);
    }

    /**
     * Get the player's server list
     *
     * @param gameInfo dictionary with game info
     */
    public void getMyServerList(String gameInfo) {
        if (null == userPlugin) return;
        XlcwLog.privateV(TAG, "getMyServerList >>  jsonString = " + gameInfo);
        // Same pass-through as getServersList, for the player's own servers.
        userPlugin.getMyServerList(gameInfo);
    }


}
