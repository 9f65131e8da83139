/*
 * Maps integer codes to named constants and back for the library's features, purchases, logins,
 * languages, errors and web views. Each enum with numbers stores its code in a public final field,
 * exposes it through GetValue, and turns a code into a constant through a static Parse. Parse
 * scans values() in declaration order and returns the first match. When no constant matches, Parse
 * returns a fallback constant that differs per enum, so an unknown code never yields null.
 * Language adds a second lookup from two-letter uppercase codes.
 */
package vn.talvifen.library;

public class DzoGlobalEnum {

    public enum TypeFeature {
        ClaimGiftCodeFromWebView(0),
        CheckIfLikeFB(1),
        RedirectToWebview_WhenRecieveResponseFromPing(2),
        ShowClip_WhenRecieveResponseFromPing(3),
        Banner_With_Action(4),
        BlockedUI(5),
        Send_Log_Error_Crash_Debug(6),
        Others(255);

        /**
         * Wire code of the constant; Parse matches against this field, not ordinal(), so the two
         * may differ, as they do for Others at 255.
         */
        public final int value;

        TypeFeature(int value) {
            this.value = value;
        }

        /**
         * Linear scan over values(), which builds a fresh array on every call; for example
         * Parse(3) returns ShowClip_WhenRecieveResponseFromPing and Parse(7) falls through to
         * Others.
         */
        public static TypeFeature Parse(int val) {
            for (TypeFeature item : TypeFeature.values()) {
                if (item.value == val) return item;
            }
            // Unmatched codes land on Others, so a caller cannot tell an unknown code from a
            // genuine 255.
            return Others;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypeMultiPurchase {
        NOT_DEFINE(0),
        INAPP_PURCHASE(1),
        SCORE_PURCHASE(2),
        DZOVI_PURCHASE(3);

        public final int value;

        TypeMultiPurchase(int value) {
            this.value = value;
        }

        public static TypeMultiPurchase Parse(int val) {
            for (TypeMultiPurchase item : TypeMultiPurchase.values()) {
                if (item.value == val) return item;
            }
            // Any code outside 0 to 3, such as -1 or 4, becomes NOT_DEFINE, the same constant as
            // code 0.
            return NOT_DEFINE;
        }

        public int GetValue() {
            return this.value;
        }

    }

    public enum BuildTarget {
        Dzo(0),
        PlayPark(1);

        public final int value;

        BuildTarget(int value) {
            this.value = value;
        }

        public static BuildTarget Parse(int val) {
            for (BuildTarget item : BuildTarget.values()) {
                if (item.value == val) return item;
            }
            // Fallback is Dzo, so an unknown target code such as 2 is treated the same as code 0.
            return BuildTarget.Dzo;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum AppPermissionType {
        /**
         * The only constant with a negative code; it is also the Parse fallback, so Parse(-1) and
         * Parse(42) both give unknown.
         */
        unknown(-1),
        app_vi_payment(0),
        app_inapp_payment(1),
        app_iconDzo_floating(2),
        app_18plus_floating(3),
        fb_user_likes(4),
        refuse_to_show_debug_log(5),
        refuse_to_login_fb(6),
        refuse_to_login_gg(7),
        refuse_to_login_apple(8),
        refuse_to_login_guest(9),
        refuse_to_login_dzo(10),
        send_log_debug_all(11),
        send_log_debug_sdk(12);

        public final int value;

        AppPermissionType(int value) {
            this.value = value;
        }

        public int GetValue() {
            return this.value;
        }

        public static AppPermissionType Parse(int val) {
            for (AppPermissionType item : AppPermissionType.values()) {
                if (item.value == val) return item;
            }
            return unknown;
        }
    }

    /*IAP Setup*/
    public enum ProductType {
        /**
         * Carries no numeric code, so it has no Parse; its only numbers are ordinal() positions 0
         * to 2, which change if constants are reordered.
         */
        Consumable,
        Non_Consumable,
        Subscription
    }

    public enum IAP_Purchase_ErrorCode_Type {
        IAP_CheckLogic_NotBeInstalled(1),
        IAP_CheckLogic_BeInstalling(2),
        IAP_CheckLogic_FunctionIsNotSupported(3),
        IAP_CheckLogic_InvalidVariable(4),
        IAP_CheckLogic_PurchaseTypeDoesNotMatch(5),
        IAP_Purchase_BillingClient_IsNotReady(6),
        /**
         * Codes jump from 6 to 8 here, so Parse(7) finds no match and returns Unknown.
         */
        IAP_Purchase_ProductPurchasing_IsNull(8),
        IAP_Purchase_ProductPurchasing_SkuDetail_SkuNotMatch(9),
        IAP_Purchase_ProductPurchasing_SkuDetail_IsNull(10),
        IAP_Purchase_DataRecieve_IsNull(11),
        IAP_CheckLogic_Url_Verify_Null(12),
        IAP_CheckLogic_App_Has_No_Permission(13),
        IAP_ErrorProcessToStore(100),
        SDK_Verify_CheckLogic_SDKNotBeInstalled(200),
        SDK_Verify_CheckLogic_SDKNotBeConnected(201),
        SDK_Verify_CheckLogic_Url_Verify_Null(202),
        /**
         * Declared between 202 and 203, but Parse matches by value, so Parse(209) still returns
         * this constant regardless of declaration order.
         */
        SDK_Verify_CheckLogic_App_Has_No_Permission(209),
        SDK_Verify_Status_0_Error_Parse(203),
        SDK_Verify_Status_0_Error_MsgIsNull(204),
        SDK_Verify_Status_200_Error_Parse(205),
        SDK_Verify_Status_200_Error_MsgIsNull(206),
        SDK_Verify_Error_Others(207),
        SDK_Verify_NetworkError(208),
        Unknown(9999);

        public final int value;

        IAP_Purchase_ErrorCode_Type(int value) {
            this.value = value;
        }

        public static IAP_Purchase_ErrorCode_Type Parse(int val) {
            for (IAP_Purchase_ErrorCode_Type item : IAP_Purchase_ErrorCode_Type.values()) {
                if (item.value == val) return item;
            }
            // Unknown (9999) doubles as the result for any code not listed, including gaps such as
            // 7 or 101.
            return Unknown;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypePurchase {
        DzoViPayment(0),
        IAPPayment(1);

        public final int value;

        TypePurchase(int value) {
            this.value = value;
        }

        public static TypePurchase Parse(int val) {
            for (TypePurchase item : TypePurchase.values()) {
                if (item.value == val) return item;
            }
            // An unmatched code such as 2 resolves to DzoViPayment rather than an error value, the
            // same result as code 0.
            return DzoViPayment;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypeActionWebAPI {
        ConsumeGiftCode(0),
        CheckIfUserLikeFB(1),
        BindID(2);

        public final int value;

        TypeActionWebAPI(int value) {
            this.value = value;
        }

        public static TypeActionWebAPI Parse(int val) {
            for (TypeActionWebAPI item : TypeActionWebAPI.values()) {
                if (item.value == val) return item;
            }
            // Fallback is ConsumeGiftCode, so unknown codes resolve to the action with code 0.
            return ConsumeGiftCode;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypeServerSDK {
        TEST(0),
        RELEASE(1);

        public final int value;

        TypeServerSDK(int value) {
            this.value = value;
        }

        public static TypeServerSDK Parse(int val) {
            for (TypeServerSDK item : TypeServerSDK.values()) {
                if (item.value == val) return item;
            }
            // Unlike most enums here, the fallback is not code 0: Parse(5) returns RELEASE, while
            // only an exact 0 gives TEST.
            return RELEASE;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum PlatformDevice {
        ANDROID(0),
        IOS(1),
        ANDROID_APK(2),
        OTHER(3);

        public final int value;

        PlatformDevice(int value) {
            this.value = value;
        }

        public static PlatformDevice Parse(int val) {
            for (PlatformDevice item : PlatformDevice.values()) {
                if (item.value == val) return item;
            }
            // Both an unmatched code and an exact 3 resolve to OTHER.
            return OTHER;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypeError {
        NotConnected(0),
        CheckMaintainanceFailed(1),
        GetManifestFailed(2),
        Network(3),
        CurrentActivityNull(4),
        Unknown(999);

        public final int value;

        TypeError(int value) {
            this.value = value;
        }

        public static TypeError Parse(int val) {
            for (TypeError item : TypeError.values()) {
                if (item.value == val) return item;
            }
            // The fallback Unknown sits at 999, so codes 5 to 998 all map to it.
            return Unknown;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypeLogin {
        Dzo(0),
        FB(1),
        Guest(2),
        Google(3),
        Apple(4),
        Unknown(255);

        public final int value;

        TypeLogin(int value) {
            this.value = value;
        }

        public static TypeLogin Parse(int val) {
            for (TypeLogin item : TypeLogin.values()) {
                if (item.value == val) return item;
            }
            // Unmatched codes, like 5, map to Unknown, the same constant as an explicit 255.
            return Unknown;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum Language {
        VN(0),
        ENG(1),
        THA(2),
        CN(3),
        INDO(4);

        public final int value;

        Language(int value) {
            this.value = value;
        }

        public static Language Parse(int val) {
            for (Language item : Language.values()) {
                if (item.value == val) return item;
            }
            // The numeric fallback is VN, while GetLanguage below falls back to ENG, so the two
            // lookups disagree on unrecognised input.
            return VN;
        }

        /**
         * Converts a two-letter code to a constant; matching is exact and case-sensitive, so "en"
         * or "en-US" reaches the default branch.
         */
        public static Language GetLanguage(String languageCode) {
            // A String switch calls hashCode on its argument, so a null languageCode throws
            // NullPointerException instead of reaching default.
            switch (languageCode) {
                case "EN":
                    return Language.ENG;
                case "TH":
                    return Language.THA;
                case "ZH":
                    return Language.CN;
                case "VI":
                    return Language.VN;
                case "ID":
                    return Language.INDO;
                default:
                    // Any other code, including "VN" or "CN", returns ENG; only "VI" and "ZH" map
                    // to VN and CN.
                    return Language.ENG;
            }
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum BannerDetail_ButtonActionType {
        Purchase(0);

        public final int value;

        BannerDetail_ButtonActionType(int value) {
            this.value = value;
        }

        public static BannerDetail_ButtonActionType Parse(int val) {
            for (BannerDetail_ButtonActionType item : BannerDetail_ButtonActionType.values()) {
                if (item.value == val) return item;
            }
            // With a single constant, every input, matched or not, returns Purchase.
            return Purchase;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypeCheckResponseWebview {
        Others(0),
        ClaimGiftCode(1),
        LinkToFBApp(2),
        FBApp_GoToFanpage(3),
        FBApp_GoToGroup(4),
        FBApp_CheckIfLikeFanpage(5),
        BindID(6),
        FBApp_SharePhoto(7),
        FBApp_ShareLinkInstallApp(8);

        public final int value;

        TypeCheckResponseWebview(int value) {
            this.value = value;
        }

        public static TypeCheckResponseWebview Parse(int val) {
            for (TypeCheckResponseWebview item : TypeCheckResponseWebview.values()) {
                if (item.value == val) return item;
            }
            // Unmatched codes, such as 9, collapse into Others, the same as code 0.
            return Others;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum TypeLinkToFBApp {
        Page(0),
        Group(1),
        Profile(2);

        public final int value;

        TypeLinkToFBApp(int value) {
            this.value = value;
        }

        public static TypeLinkToFBApp Parse(int val) {
            for (TypeLinkToFBApp item : TypeLinkToFBApp.values()) {
                if (item.value == val) return item;
            }
            // Fallback is Page, so Parse(3) behaves like Parse(0).
            return Page;
        }

        public int GetValue() {
            return this.value;
        }
    }

    public enum WebType {
        Unknown(0),
        UpdateProfile_FB(1),
        UpdateProfile_Google(2),
        UpdateProfile_Apple(3),
        /**
         * Declared before ForgotPass_DzoAcc though its code is higher, so ordinal() and value
         * diverge from here on, and Parse relies only on value.
         */
        Register_DzoAcc(8),
        ForgotPass_DzoAcc(4),
        Home(5),
        DzoVi(6),
        RedirectFromBanner(7);

        public final int value;

        WebType(int value) {
            this.value = value;
        }

        /**
         * Codes 0 to 8 each match one constant; anything else, such as 9, returns Unknown.
         */
        public static WebType Parse(int val) {
            for (WebType item : WebType.values()) {
                if (item.value == val) return item;
            }
            return Unknown;
        }

        public int GetValue() {
            return this.value;
        }
    }
}
