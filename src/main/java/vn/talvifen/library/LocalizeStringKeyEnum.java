/*
 * Keys that name the SDK's user-facing texts. They are passed to LocalizeUtil.GetStringLocalize,
 * as the loading dialog does with Global_TxtLoading.
 */
package vn.talvifen.library;

/**
 * Constants are grouped by prefix: Login_, Connect_, Global_, the BtnLoginDzoAcc_ failures and
 * Message_. Inserting a constant in the middle shifts the ordinal() of every later one, so
 * appending keeps existing ordinals stable.
 */
public enum LocalizeStringKeyEnum {
    //----------------- Login -----------------
    Login_CurrentLanguage,
    Login_DzoAcc_UserNameField_Hint,
    Login_DzoAcc_PassField_Hint,
    Login_BtnLogin_Dzo_TxtTitle,
    Login_TxtOr,
    Login_BtnLogin_FB_TxtTitle,
    Login_BtnSignIn_Google_TxtTitle,
    Login_BtnSignIn_Apple_TxtTitle,
    Login_BtnPlayAsGuest_TxtTitle,
    Login_Register_DzoAcc_Text,
    Login_ForgotPass_DzoAcc_Text,
    Login_TermsOfUes_Text_00,
    Login_TermsOfUse_Text_01,
    Login_AppleSignIn_Failed,
    //----------------- Connect -----------------
    Connect_Title_Connect_Error,
    Connect_Msg_Connect_Error,

    //----------------- Global ------------------
    Global_TxtNotice,
    Global_TxtLoading,

    Global_TxtClose,
    Global_TxtUpdate,
    Global_TxtExit,
    Global_TxtTryAgain,

    Global_TxtBuy,
    Global_TxtCancel,
    /**
     * Titles for the maintenance notice and the new-version popups.
     */
    Global_Title_HaveMaintenanceNotice, // Message maintenance
    Global_Title_HaveNewVersion, // Message update app
    Global_Content_Popup_Remind_Accept_TermsOfUse,
    Global_Error,
    Global_TxtChecking,
    Global_TxtRemain,
    Global_TxtTimeRemain,
    Global_TxtDay,
    Global_TxtHour,

    // Btn loginDzoAcc
    BtnLoginDzoAcc_Failed_Message_00,
    BtnLoginDzoAcc_Failed_Message_01,

    Message_UpdateSuccessful,
    Message_RegisterSuccessful,
    Message_Successful,

    Message_Failed,
    Message_LoginStatusResult_TokenExpired,
    Message_ShareSuccessful,
    Message_FacebookNotInstalled,
    Message_AppHaveNoPermission,
    Message_Pay_Successful,
    Message_Pay_Failed,
    Message_Purchase_Successful,
    Message_Purchase_Failed,

    Message_Verify_Successful,
    Message_Verify_Error,

    /**
     * Texts for the in-app purchase store connection states and for pending items.
     */
    Message_IAP_StoreIsNotReady,
    Message_IAP_ConnectToStoreFailed,
    Message_IAP_ConnectingToStore,
    Message_TipHideIconDzo,
    /**
     * One refusal text for each login method: Facebook, Google, Apple, guest, Dzo account and
     * PlayPark.
     */
    Message_RefuseToLoginFB,
    Message_RefuseToLoginGG,
    Message_RefuseToLoginApple,
    Message_RefuseToLoginGuest,
    Message_RefuseToLoginDzo,
    Message_RefuseToLoginPlayPark,
    Message_IAP_ProcessItemPending,
    Message_Banner_NotShowInDay
}
