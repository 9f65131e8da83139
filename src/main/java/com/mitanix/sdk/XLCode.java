/*
 * Result codes passed as the first argument of XLSDK.onResult to tell the game which SDK event
 * finished. The values run from 0 to 47 without gaps or repeats. Related outcomes sit next to each
 * other with success first, as with login 4/5, pay 10/11 and switch 17/18. Some single codes sit
 * between the pairs, such as 6 for login timeout and 7 for not logged in. Because the constants
 * are compile-time ints, compiled callers hold the numbers themselves, so renumbering needs every
 * caller rebuilt.
 */
package com.mitanix.sdk;

/**
 * Holds only static constants and is never instantiated in the shown code. Adding a code means
 * taking the next free number, currently 48, so that existing values keep their meaning.
 */
public class XLCode {
    /** =============== from 0 start =============== */
    /**
     * 初始化成功
     */
    public final static int CODE_INIT_SUCCESS = 0;
    /**
     * 初始化失败
     */
    public final static int CODE_INIT_FAIL = 1;
    /**
     * Host初始化成功
     */
    public final static int CODE_INIT_HOST_SUCCESS = 2;
    /**
     * Host初始化失败
     */
    public final static int CODE_INIT_HOST_FAIL = 3;
    /**
     * 登录成功
     */
    public final static int CODE_LOGIN_SUCCESS = 4;
    /**
     * 登录失败
     */
    public final static int CODE_LOGIN_FAIL = 5;
    /**
     * 登录超时
     */
    public final static int CODE_LOGIN_TIMEOUT = 6;
    /**
     * 未登录
     */
    public final static int CODE_UNLOGIN = 7;
    /**
     * 登出成功
     */
    public final static int CODE_LOGOUT_SUCCESS = 8;
    /**
     * 登出失败
     */
    public final static int CODE_LOGOUT_FAIL = 9;
    /**
     * 支付成功
     */
    public final static int CODE_PAY_SUCCESS = 10;
    /**
     * 支付失败
     */
    public final static int CODE_PAY_FAIL = 11;
    /**
     * 参数错误
     */
    public final static int CODE_PARAM_ERROR = 12;
    /**
     * 参数不全
     */
    public final static int CODE_PARAM_NOT_COMPLETE = 13;
    /**
     * 分享成功
     */
    public final static int CODE_SHARE_SUCCESS = 14;
    /**
     * 分享失败
     */
    public final static int CODE_SHARE_FAILED = 15;
    /**
     * 防沉迷检测成功
     */
    public final static int CODE_ADDICTION_ANTI_RESULT = 16;
    /**
     * 切换账号成功
     */
    public final static int CODE_SWITCH_SUCCESS = 17;
    /**
     * 切换账号失败
     */
    public final static int CODE_SWITCH_FAILED = 18;
    /**
     * 账号合并成功
     */
    public final static int CODE_ACCOUNTTRANSFER_SUCCESS = 19;
    /**
     * 中心服绑定成功
     */
    public final static int CODE_BINDING_SUCCESS = 20;
    /**
     * 实名认证成功
     */
    public final static int CODE_REALNAME_AUTH_SUCCESS = 21;
    /**
     * 实名认证失败
     */
    public final static int CODE_REALNAME_AUTH_FAILED = 22;
    /**
     * 实名认证设置成功
     */
    public final static int CODE_REALNAME_CHANGE_SUCCESS = 23;
    /**
     * 实名认证设置失败
     */
    public final static int CODE_REALNAME_CHANGE_FAILED = 24;
    /**
     * 截屏
     */
    public final static int CODE_SCREENCAPTURE = 25;
    /**
     * 请求权限成功
     */
    public final static int CODE_OnActivePermissions_SUCCESS = 26;
    /**
     * 请求权限失败
     */
    public final static int CODE_OnActivePermissions_FAILED = 27;
    /**
     * buggly日志上传
     */
    public final static int CODE_UPLOAD_CRASH = 28;
    /**
     * 实名认证查询
     */
    public final static int CODE_CHECK_REAL_NAME_RESULT = 29;

    /**
     * These six codes carry no doc comment. They continue the sequence as three success-then-fail
     * pairs, 30/31, 32/33 and 34/35.
     */
    public final static int CODE_QUERY_PRODUCTS_INFO_SUCCESS = 30;
    public final static int CODE_QUERY_PRODUCTS_INFO_FAIL = 31;
    /**
     * 32 and 33 report the outcome of a repeated login; they are separate from the first-login
     * pair 4/5.
     */
    public final static int CODE_AGAIN_LOGIN_SUCCESS = 32;
    public final static int CODE_AGAIN_LOGIN_FAIL = 33;
    /**
     * After 35 the documented codes resume at 36 with the QR-scan pair.
     */
    public final static int CODE_IS_SHOW_QUESTIONNAIRE_SUCCESS = 34;
    public final static int CODE_IS_SHOW_QUESTIONNAIRE_FAIL = 35;

    /**
     * 扫码成功
     */
    public final static int CODE_SCAN_QRCODE_SUCCESS = 36;
    /**
     * 扫码失败
     */
    public final static int CODE_SCAN_QRCODE_FAIL = 37;
    /**
     * 权限检查回调
     */
    public final static int CODE_CHECK_PERMISSIONS_CALLBACK = 38;
    /**
     * 权限设置成功
     */
    public final static int CODE_REQUEST_PERMISSIONS_SUCCESS = 39;
    /**
     * 权限设置失败
     */
    public final static int CODE_REQUEST_PERMISSIONS_FAIL = 40;
    /**
     * 账号绑定
     */
    public final static int CODE_BINDING_CLIENT = 41;
    /**
     * 运营商渠道信息
     */
    public final static int CODE_CONFIG_OPE_INFO = 42;
    /**
     * 区服列表
     */
    public final static int CODE_INIT_SERVER_LIST = 43;
    /**
     * 我的区服列表
     */
    public final static int CODE_INIT_MY_SERVER_LIST = 44;
    /**
     * 获取渠道信息
     */
    public final static int CODE_GET_SDK_INFO  = 45;
    /**
     * 获取渠道信息成功
     */
    public final static int CODE_SEND_SUCCESS_SDK_INFO  = 46;
    /**
     * 获取渠道信息失败
     */
    public final static int CODE_SEND_FAIL_SDK_INFO  = 47;


}
