/*
 * Base class for user and account plugins. Subclasses must implement login, switchUser, logout,
 * createRole, enterGame and roleGradeUp. Every other hook defaults to logging an "[Unrealized]"
 * warning through XlcwLog.privateW. Beyond that log, only four defaults act: login(String) falls
 * back to login(), exitDialog returns false, getChannelData echoes its argument, and
 * activePermissions forwards to PermissionUtil. A channel that leaves any of these unoverridden
 * gets that default.
 */
package com.mitanix.sdk;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.PermissionUtil;

import org.json.JSONObject;

public abstract class IUser {
    private static final String TAG = "IUser";
    /**上下文*/
    public Activity activity;
    public static final int PLUGIN_TYPE = Constants.PLUGIN_TYPE_USER;

    public IUser(Activity activity) {
        this.activity = activity;
    }

    /**
     * 登录
     */
    public abstract void login();

    /**
     * 登录
     * @param jsonData 登录请求参数
     */
    public void login(String jsonData) {
        // A subclass that does not override this drops jsonData and runs the no-argument login, so
        // request parameters are lost.
        XlcwLog.privateW(TAG, "login [Unrealized] >> json:" + jsonData);
        login();
    }

    /**
     * 切换账号
     */
    public abstract void switchUser();

    /**
     * 注销账号
     */
    public void userDeletion() {
        XlcwLog.privateW(TAG, "userDeletion [Unrealized] >> ");
    }

    /**
     * 退出账号
     */
    public abstract void logout();

    /**
     * 创建游戏角色
     */
    public abstract void createRole(String jsonData);

    /**
     * 进入游戏
     */
    public abstract void enterGame(String jsonData);

    /**
     * 进入区服
     */
    public void enterServer(String jsonData) {
        XlcwLog.privateW(TAG, "enterServer [Unrealized] >> json:" + jsonData);
    }

    /**
     * 角色等级提升
     */
    public abstract void roleGradeUp(String jsonData);

    /**
     * 退出界面
     * @return 是否有回调
     */
    public boolean exitDialog(){
        XlcwLog.privateW(TAG, "exitDialog [Unrealized] >> ");
        // False tells the caller that no exit callback will follow, per the return description
        // above.
        return false;
    }

    /**
     * 实名认证
     * 用于游戏侧执行实名认证。
     */
    public void realNameAuth() {
        XlcwLog.privateW(TAG, "realNameAuth [Unrealized] >> ");
    }

    /**
     * 实名设置
     * 设置接入游戏的所有游戏实名功能是否开启。
     */
    public void realNameChange() {
        XlcwLog.privateW(TAG, "realNameChange [Unrealized] >> ");
    }

    /**
     * Token失效之后重新刷新
     */
    public void refreshToken() {
        XlcwLog.privateW(TAG, "refreshToken [Unrealized] >> ");
    }

    /**
     * app点击了一些页面上的按钮需要sdk来做业务
     * @param message 非必填
     */
    public void onClickUIToSDK(String type, String message) {
        XlcwLog.privateW(TAG, "onClickUIToSDK [Unrealized] >> ");
    }

    /**
     * fcm 长连接服务建立
     */
    public void openSocket() {
        XlcwLog.privateW(TAG, "openSocket [Unrealized] >> ");
    }

    /**
     * fcm 长连接断开
     */
    public void closeSocket() {
        XlcwLog.privateW(TAG, "closeSocket [Unrealized] >> ");
    }

    /**
     * 获取渠道侧的一些数据
     */
    public JSONObject getChannelData(JSONObject jsonObject) {
        XlcwLog.privateW(TAG, "getChannelData [Unrealized] >> jsonObject:" + jsonObject);
        // The default hands back the same object it received, unchanged, so the caller ends up
        // with its own input.
        return jsonObject;
    }

    /**
     *  增加游戏自己的checkRealName接口调用渠道
     *  不传参数
     */
    public void checkRealName() {
        XlcwLog.privateW(TAG, "checkRealName [Unrealized] >> ");
    }

    /**
     * 设置实名的模式
     */
    public void setRealNameMode(int mode) {
        XlcwLog.privateW(TAG, "setRealNameMode [Unrealized] >> mode:" + mode);
    }

    public void bindingClient(int type, String jsonString) {
        XlcwLog.privateW(TAG, "bindingClient [Unrealized] >> type:" + type + " jsonString:" + jsonString);
    }

    /**
     * 有些渠道不一定需要
     */
    public void activePermissions(String jsonString) {
        XlcwLog.privateW(TAG, "activePermissions [Unrealized] >> data:" + jsonString);
        // Unlike the other defaults this is not only a log: it still passes the held activity and
        // the raw JSON to PermissionUtil.activePermission.
        PermissionUtil.activePermission(activity,jsonString);
    }
    /**
     * 有些渠道不一定需要 返回不处理
     */
    public void tokenVerify(String jsonString) {
        // The default ignores the token data entirely; TalviFenSdk has its own tokenVerify that
        // does act.
        XlcwLog.privateW(TAG, "tokenVerify [Unrealized] >> json:" + jsonString);
    }

    public void getServersList(String jsonString) {
        XlcwLog.privateW(TAG, "getServersList [Unrealized] >>  jsonString: " + jsonString);
    }

    public void getMyServerList(String jsonString) {
        XlcwLog.privateW(TAG, "getMyServerList [Unrealized] >>  jsonString: " + jsonString);
    }

}
