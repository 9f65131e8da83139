/*
 * Shared constants for the SDK: string keys that name configuration entries, and the int
 * plugin-type codes that each plugin base class exposes as its PLUGIN_TYPE (IUser takes 1,
 * IAnalytics takes 4).
 */
package com.mitanix.sdk;

public class Constants {
    /**
     * Each value is the literal key text and can differ from the constant's name, as with
     * CONFIGURL holding ConfigUrl, so anything matching on the key must use the value.
     */
    public static final String CONFIGURL = "ConfigUrl";
    public static final String ConfigUrlSalt = "ConfigUrlSalt";
    public static final String CONFIG_HOST = "ConfigHost";
    /**汇率*/
    public final static int CURRENCY_CONVERSION_MULTIPLE_DEFAULT = 100;

    /**
     * These keys have no doc comment; as with the others, only the string value matters to
     * callers.
     */
    public static final String CCHID = "CCHId";

    public static final String SDKTYPE = "SDKType";
    /**接入的渠道标识*/
    public static final String XLCHANNEL = "Xl_Channel";
    /**接入的渠道的数据区*/
    public static final String XLDATAAREA = "XL_DATA_AREA";
    /**接入的渠道的数据url*/
    public static final String XLDATAURL = "XL_DATA_URL";
    /**是否需要imei*/
    public static final String XLDATAISIMEI = "XL_DATA_ISIMEI";
    /**接入的渠道的appid*/
    public static final String XLGAMEID = "Xl_Game_Id";
    /**接入的渠道的app secret*/
    public static final String XLGAMESECRET = "Xl_Game_Secret";

    /**显示闪屏*/
    public static final String XLSDKSHOWSPLASH = "XL_SDK_SHOW_SPLASH";
    /**SDK的签名*/
    public static final String XLSDKSIGN = "XL_SDK_SIGN";
    /**SDK的版本号*/
    public static final String XLSDKVERSIONCODE = "XL_SDK_VERSION_CODE";

    /**bugly的APPID*/
    public static final String XL_BUGLY_APPID = "XL_BUGLY_APPID";
    /**是否开启友盟 开启 true 关闭 false*/
    public static final String XL_YOUME_SWITCH = "XL_YOUME_SWITCH";

    /**
     * Plugin types are the five distinct codes 1 to 5; being compile-time constants, they are
     * copied into IUser.PLUGIN_TYPE and IAnalytics.PLUGIN_TYPE when compiled.
     */
    public final static int PLUGIN_TYPE_USER = 1;
    public final static int PLUGIN_TYPE_PAY = 2;
    public final static int PLUGIN_TYPE_SHARE = 3;
    public final static int PLUGIN_TYPE_ANALYTICS = 4;
    public final static int PLUGIN_TYPE_PUSH = 5;

}
