/*
 * Bridges the XLSDK layer to the Dzo channel library. initSDK does not initialise anything by
 * itself: it registers lifecycle hooks with XLSDK, and the onCreate hook initialises DzoSDK with a
 * callback that turns Dzo init, login and logout events into XLSDK results. login, pay and logout
 * post DzoSDK calls to the given activity's UI thread, and their outcomes come back through
 * callbacks rather than return values. createRole, enterGame, enterServer and roleGradeUp send
 * tracking events, filling in role data from the GameRoleInfo singleton. A successful payment or a
 * tokenVerify call registers a coin-update callback that reports the coin balance to XLSDK under
 * CODE_GET_SDK_INFO.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mitanix.sdk.ActivityCallbackAdapter;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONException;
import org.json.JSONObject;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.callback.DzoCoinUpdateCallback;
import vn.talvifen.library.callback.DzoInitCallback;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

public class TalviFenSdk {
    private static final String TAG = "TalviFenSdk";
    /**
     * Created lazily on the first getInstance call; DzoAnalytics and DzoPay both reach the same
     * instance through it.
     */
    private static TalviFenSdk instance = null;

    /**
     * Fixed screen-view names for tracking, plus the JSON key and type tag used in the
     * coin-balance message.
     */
    private interface DzoConstant {

        String VALUE_CONNECT_SERVER = "Connect_Server";
        String VALUE_START_PLAY_GAME = "View_Startplaygame";
        String KEY_DZO_COIN = "DzoCoin";
        String VALUE_TYPE_GET_DZO_COIN = "DZO-GET-COIN";
    }

    public static TalviFenSdk getInstance() {
        if (instance == null) {
            instance = new TalviFenSdk();
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
    public void initSDK(final Activity act) {
        XLSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                XlcwLog.protectedD(TAG, "onCreate >> ");
                // Initialisation is skipped while DzoSDK already reports a connection, so a
                // recreated activity does not initialise it again.
                if (!DzoSDK.GetInstance().IsConnected()) {
                    DzoSDK.GetInstance().Init(activity, new DzoInitCallback() {
                        @Override
                        public void OnInitSuccess() {
                            XlcwLog.protectedD(TAG, "OnInitSuccess >> SDK初始化成功 ");
                            // Init success goes through the dedicated onResultForOnInitSuccess
                            // instead of onResult with CODE_INIT_SUCCESS.
                            XLSDK.getInstance().onResultForOnInitSuccess("SDK初始化成功");
                        }

                        @Override
                        public void OnLoginSuccess() {
                            // 登录成功
                            XlcwLog.protectedD(TAG, "OnLoginSuccess >> 登录成功");
                            // The login result bundle carries the Dzo hash ID as gameUid and a
                            // JSON string as gameToken, for example {"token":"…","deviceId":"…"}.
                            String uid = DzoSDK.GetInstance().GetHashID();
                            String token = DzoSDK.GetInstance().GetDzoToken();
                            String deviceId = DzoSDK.GetInstance().GetDeviceID();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("token", token);
                                jsonObject.put("deviceId", deviceId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                XLSDK.getInstance().onResult(XLCode.CODE_LOGIN_FAIL, "登陆失败");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("gameUid", uid);
                            bundle.putString("gameToken", jsonObject.toString());
                            XlcwLog.protectedD(TAG, "OnLoginSuccess 登录成功 bundle:" + bundle);
                            XLSDK.getInstance().onResult(XLCode.CODE_LOGIN_SUCCESS,
                                    "登录成功", bundle);
                        }

                        @Override
                        public void OnLogoutSuccess() {
                            XlcwLog.protectedD(TAG, "OnLogoutSuccess >> 登出成功");
                            XLSDK.getInstance().onResult(XLCode.CODE_LOGOUT_SUCCESS, "登出成功");
                        }

                        @Override
                        public void OnDebugLog(boolean b, String tag, String msg) {
                            // Dzo debug output is only logged; the error flag b does not change
                            // the flow.
                            XlcwLog.protectedD(TAG, "OnDebugLog isLogError :" + b +
                                    ", _tag :" + tag + ", msg : " + msg);
                        }
                    });
                }
            }
            @Override
            public void onWindowFocusChanged(boolean hasFocusChange) {
                XlcwLog.protectedD(TAG, "onWindowFocusChanged >> hasFocusChange:" + hasFocusChange);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                XlcwLog.protectedD(TAG, "onActivityResult >> requestCode:" + requestCode +
                        " resultCode:" + resultCode);
                // Every activity result is passed on to DzoSDK unchanged; the other hooks in this
                // adapter only log.
                DzoSDK.GetInstance().OnActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void dispatchKeyEvent(KeyEvent event) {
                XlcwLog.protectedD(TAG, "dispatchKeyEvent >>");
            }

            @Override
            public void onDestroy() {
            }
        });
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        XlcwLog.protectedD(TAG, "login()");
        // runOnUiThread runs the call at once if already on the UI thread and posts it otherwise.
        // The login outcome arrives later through OnLoginSuccess, not here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DzoSDK.GetInstance().Login();
            }
        });
    }

    /**
     * 支付
     */
    public void pay(Activity activity, final PayParams params) {

        // params must not be null: toString would throw before anything is posted.
        XlcwLog.protectedD(TAG, "pay() params = " + params.toString());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Argument order is productId, goodId, roleId and orderID.
                DzoSDK.GetInstance().MultiPurchase(params.getProductId(), params.getGoodId(),
                        params.getRoleId(), params.getOrderID(), new DzoMultiPurchaseCallback() {
                            @Override
                            public void callbackOnResult(Result result) {//购买是否成功回调
                                try {
                                    XlcwLog.protectedD(TAG, "MultiPurchase callbackOnResult  status : " + result.status
                                            + "，errorCode : " + result.errorCode + "，typePurchase : " + result.typeMultiPurchase
                                            + "，money : " + result.money + "，transactionID : " + result.transactionID
                                            + "，sku : " + result.sku + "，itemID : " + result.itemID + "，roleID : " + result.roleID
                                            + "，gameTransaction : " + result.gameTransaction + "，lastHashID : " + result.lastHashID
                                            + "，msg : " + result.msg);
                                    // A Success status is reported as pay success; any other status
                                    // is reported as pay failure.
                                    if (result.status == Result.Status.Success) { // 支付成功
                                        XLSDK.getInstance().onResult(XLCode.CODE_PAY_SUCCESS, "支付成功");
                                        // After a success the coin callback is registered, so the
                                        // client also receives the updated balance as a separate
                                        // CODE_GET_SDK_INFO result.
                                        sendRedDiamondAmountToClient();
                                    } else {
                                        XLSDK.getInstance().onResult(XLCode.CODE_PAY_FAIL, "支付失败");
                                    }
                                } catch (Exception e) {
                                    // Any exception while reading the result, including a null
                                    // result, is reported as a pay failure with a parameter-error
                                    // message.
                                    e.printStackTrace();
                                    XLSDK.getInstance().onResult(XLCode.CODE_PAY_FAIL, "支付失败，参数有误");
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity) {
        XlcwLog.protectedD(TAG, "switchAccount() >>");
        // Switching accounts only logs out; no new login is started here.
        logout(activity);
    }

    /**
     * 登出
     */
    public void logout(Activity activity) {
        XlcwLog.protectedD(TAG, "logout() >>");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DzoSDK.GetInstance().LogOut();
            }
        });
    }

    /**
     * 创建角色
     */
    public void createRole() {
        XlcwLog.protectedD(TAG, "createRole >>");
        // The registration-complete event is sent with an empty string and no role data.
        DzoSDK.GetInstance().TrackEventGame_CompleteRegistration("");
    }

    public void enterGame() {
        XlcwLog.protectedD(TAG, "enterGame >>");
        // Role info is pushed to DzoSDK before the start-play screen-view event is tracked.
        setRoleInfoBySDK();
        DzoSDK.GetInstance().TrackEventGame_ScreenView(DzoConstant.VALUE_START_PLAY_GAME);
    }

    public void enterServer(String jsonData) {
        XlcwLog.protectedD(TAG, "enterServer >>");
        // jsonData is ignored; only the fixed connect-server screen name is tracked.
        DzoSDK.GetInstance().TrackEventGame_ScreenView(DzoConstant.VALUE_CONNECT_SERVER);
    }

    public void roleGradeUp(String jsonData) {
        XlcwLog.protectedD(TAG, "roleGradeUp >> " + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // -1 marks a missing level. For example, {"roleLevel":12} sends 12, while {} falls
            // back to a stored level "15" and sends 15. If the stored level is empty, -1 is sent.
            int roleLevel = jsonObject.optInt("roleLevel", -1);
            if (roleLevel == -1) {
                String level = GameRoleInfo.getInstance().getRoleLevel();
                if (!TextUtils.isEmpty(level)) {
                    roleLevel = Integer.parseInt(level);
                }
            }
            DzoSDK.GetInstance().TrackEventGame_LevelAchieved(roleLevel);
        } catch (Exception e) {
            // Input that is not JSON, or a stored level that is not numeric, lands here and no
            // level event is sent.
            e.printStackTrace();
        }
    }

    public void gameEvent(String jsonData) {
        XlcwLog.markDebugTips(TAG, "gameEvent >> jsonData:" + jsonData);
        // The raw JSON string is passed on unparsed after a debug-tips log entry.
        DzoTouchEventUtil.touchEvent(jsonData);
    }

    /**
     * 设置角色信息
     */
    private void setRoleInfoBySDK() {
        XlcwLog.protectedD(TAG, "setRoleInfoBySDK >>");
        // Both values default to -1 and are parsed in one try block, so a bad role level leaves
        // vipLevel at -1 even when the VIP value is valid. For example, level "abc" with VIP "3"
        // sends -1 for both. A null value throws NumberFormatException and is handled the same
        // way.
        int roleLevel = -1;
        int vipLevel = -1;
        try {
            roleLevel = Integer.valueOf(GameRoleInfo.getInstance().getRoleLevel());
            vipLevel = Integer.valueOf(GameRoleInfo.getInstance().getRoleVipLevel());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        DzoSDK.GetInstance().SendAPISetRoleInfo(
                GameRoleInfo.getInstance().getServerId(),
                GameRoleInfo.getInstance().getServerName(),
                GameRoleInfo.getInstance().getRoleId(),
                GameRoleInfo.getInstance().getRoleName(),
                roleLevel,
                "",
                "",
                vipLevel);
    }

    public void tokenVerify(String jsonData) {
        // jsonData is ignored; verification here only registers the coin-balance callback.
        sendRedDiamondAmountToClient();
    }

    private void sendRedDiamondAmountToClient() {
        // The balance arrives through callbackResult, and each delivery produces one XLSDK result.
        DzoSDK.GetInstance().RegisCallbackUpdateDzoCoin(new DzoCoinUpdateCallback() {
            @Override
            public void callbackResult(long dzoCoin) {
                JSONObject jsonObject = new JSONObject();
                try {
                    XlcwLog.protectedD(TAG, "RegisCallbackUpdateDzoCoin >> dzoCoin : " + dzoCoin);
                    // The resulting message looks like {"type":"DZO-GET-COIN","DzoCoin":250}. It
                    // travels in the bundle under "data", with "code" set to 0.
                    jsonObject.put("type", DzoConstant.VALUE_TYPE_GET_DZO_COIN);
                    jsonObject.put(DzoConstant.KEY_DZO_COIN, dzoCoin);
                } catch (JSONException e) {
                    e.printStackTrace();
                    XLSDK.getInstance().onResult(XLCode.CODE_GET_SDK_INFO, "获取红钻失败", new Bundle());
                }
                Bundle bundle = new Bundle();
                bundle.putInt("code", 0);
                bundle.putString("data", jsonObject.toString());
                XLSDK.getInstance().onResult(XLCode.CODE_GET_SDK_INFO, "获取红钻成功", bundle);
                XlcwLog.protectedD(TAG, "RegisCallbackUpdateDzoCoin >> bundle : " + bundle);
            }
        });
    }

}
