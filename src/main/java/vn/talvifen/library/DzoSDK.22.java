package vn.talvifen.library;

import android.app.Activity;
import android.graphics.Bitmap;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class DzoSDK
{
    public static String TAG = "DzoSDK";

    /////******* FIELD *******/////

    public DzoBannerData bannerData;
    public byte adMode;
    public boolean needReloadData;
    public String language;
    public String verifyPaymentUrl;
    public String verifyPaymentUrl2;
    public final String clientId;
    public final String appId;
    public final String appName;
    public final String secretKey;
    public final String environment;
    public final String bannerUrl;
    public final String bannerPath;

    // Merges the given banners into bannerData; a redirectUrl of the form "showType|url" sets the banner's showType
    public final void AddBannerDetails(ArrayList<DzoBannerDetail> listBannerDetail)
    {
        try
        {
            // bannerData is created before the empty check, so after this call it is never null.
            if(bannerData == null)
            {
                bannerData = new DzoBannerData();
            }

            if(listBannerDetail == null || listBannerDetail.size() == 0)
            {
                return;
            }

            for(int i = 0;i < listBannerDetail.size();i++)
            {
                if(Utilities.IsEmpty(listBannerDetail.get(i).url))
                {
                    continue;
                }

                String redirectUrl = listBannerDetail.get(i).redirectUrl;
                String[] listRes = redirectUrl.split("\\|");
                int showType = 0;
                boolean hasException = false;
                // Only an exact two-part split is read as "showType|url". With no bar, or with
                // more than one bar, redirectUrl is kept whole and showType stays 0.
                if(listRes.length == 2)
                {
                    try
                    {
                        showType = Integer.parseInt(listRes[0]); 
                        redirectUrl = listRes[1];
                    }
                    catch (Exception e)
                    {
                        hasException = true;
                    }
                }
                if(!hasException)
                {
                    listBannerDetail.get(i).redirectUrl = redirectUrl;
                    listBannerDetail.get(i).showType = showType;

                    boolean isExistBanner = false;
                    // Banners are matched by url only. The first matching entry is refreshed in
                    // place, so its bitmap and nextTimeToShowAgain are kept.
                    for(int j = 0;j < bannerData.listBannerDetail.size();j++)
                    {
                        if(listBannerDetail.get(i).url.equals(bannerData.listBannerDetail.get(j).url))
                        {
                            bannerData.listBannerDetail.get(j).SetActive(true);
                            bannerData.listBannerDetail.get(j).redirectUrl = redirectUrl;
                            bannerData.listBannerDetail.get(j).showType = showType;
                            // 86400000 ms is 24 h, so a refreshed banner lives one more day from
                            // now.
                            bannerData.listBannerDetail.get(j).timeToRemove = System.currentTimeMillis() + 86400000L;
                            isExistBanner = true;
                            break;
                        }
                    }
                    if(!isExistBanner)
                    {
                        listBannerDetail.get(i).SetActive(true);
                        listBannerDetail.get(i).timeToRemove = System.currentTimeMillis() + 86400000L;
                        // The caller's own object is stored, not a copy. Later changes to it
                        // through listBannerDetail also show in bannerData.
                        bannerData.listBannerDetail.add(listBannerDetail.get(i));
                    }
                }
            }

            // Saving happens only when the input was non-empty. The early return above still
            // leaves bannerData created but unsaved.
            SaveBannerData();

        }
        catch(Exception e)
        {
            // Any exception here stops the remaining merge and skips SaveBannerData. Entries
            // already updated in memory stay updated.
            LogClass.e(TAG,"[Error] AddBannerDetails: " + e);
        }
    }

    public void onActivityStarted2(Activity activity) {
    }

    public void onActivityStopped2(Activity activity) {
    }

    public final String getNullActivityHint()
    {
        return ">>> DzoSDK.currentActivity = null???. Pls insert this code \"DzoSDK.currentActivity = this\" in Function onCreate() of your CurrentActivity";
    }

    /////******* MODEL *******/////
    public class DzoPermission
    {
        public ArrayList<String> permissions = new ArrayList<>();
        public void AddParram(String parram)
        {
            if(permissions == null)
            {
                permissions = new ArrayList<>();
            }
            // Duplicates are kept. CheckPermission is unaffected, but GetParams returns every
            // copy.
            permissions.add(parram);
        }

        public boolean CheckPermission(String parram)
        {
            // A null list answers false without creating one, unlike AddParram and GetParams.
            if(permissions == null || permissions.size() == 0)
            {
                return false;
            }
            else
            {
                return permissions.contains(parram);
            }
        }

        public ArrayList<String> GetParams()
        {
            if(permissions == null)
            {
                permissions = new ArrayList<>();
            }

            // Returns a fresh list, so callers can modify the result without touching permissions.
            ArrayList<String> listReturn = new ArrayList<>();
            for(int i = 0;i < permissions.size();i++)
            {
                listReturn.add(permissions.get(i));
            }

            return listReturn;
        }
    }

    /**
     * This is static, so it can be built without a DzoSDK instance. The non-static model classes
     * here need an enclosing DzoSDK to be constructed.
     */
    public static class DzoDialogButton
    {
        public String text;
        public MyCallback callback;
        
        public DzoDialogButton(String text,MyCallback callback)
        {
            this.text = text;
            this.callback = callback;
        }
    }

    public class DzoCheckMultiPuchase_Response
    {
        @Expose
        public int status;
        @Expose
        public String msg;
        @Expose
        public String extendValue;
        @Expose
        public String dzoOrderId;
        @Expose
        public int purchaseType;
    }

    public class DzoBlockedUIDetail
    {
        @Expose
        public int x;
        @Expose
        public int y;
        @Expose
        public int width;
        @Expose
        public int height;
        @Expose
        public String msg;
        @Expose
        public String hexColor;
        @Expose
        public float alpha;

        public DzoBlockedUIDetail(int x,int y,int width,int height,String msg,String hexColor,float alpha)
        {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.msg = msg;
            this.hexColor = hexColor;
            this.alpha = alpha;
        }
    }

    public class DzoBannerDetail {

        @Expose
        public String url;

        @Expose
        public String redirectUrl;

        @Expose
        public String action;

        @Expose
        public long nextTimeToShowAgain;

        @Expose
        public long timeToRemove;

        @Expose
        public long serverTime;

        @Expose
        public int showType;

        public Bitmap bitmap;
        public boolean active;

        public DzoBannerDetail(String url,String redirectUrl,int showType)
        {
            this.url = url;
            this.redirectUrl = redirectUrl;
            this.nextTimeToShowAgain = System.currentTimeMillis();
            // A new banner expires 24 h (86400000 ms) after creation. nextTimeToShowAgain starts
            // at the creation time.
            this.timeToRemove = System.currentTimeMillis() + 86400000L;
            this.showType = showType;
            active = true;
        }

        public Bitmap GetBitMap()
        {
            return bitmap;
        }

        public boolean IsActive()
        {
            return active;
        }

        public void SetActive(boolean active)
        {
            this.active = active;
        }

        public void SetBitMap(Bitmap bitmap)
        {
            this.bitmap = bitmap;
        }


    }

    public class DzoBannerData
    {
        public ArrayList<DzoBannerDetail> listBannerDetail = new ArrayList<>();
    }

    public class ResultCheckversion
    {
        @SerializedName("msg")
        public String msg;
        @SerializedName("status")
        public int status;
        //data
        @SerializedName("data")
        public String dataJson;
        public DataVersionGame data;

        public class DataVersionGame
        {
            @SerializedName("version")
            public String version;
            @SerializedName("url")
            public String url;
            @SerializedName("url_bg")
            public String urlBanner;

            public String GetUrl()
            {
                return url;
            }

            public String GetUrlBanner()
            {
                return urlBanner;
            }

            public String GetVersion()
            {
                return version;
            }
        }


        public DataVersionGame GetData()
        {
            // Parses dataJson on first use and caches the result. If parsing fails, data stays
            // null and the next call parses again.
            if (data == null && !Utilities.IsEmpty(dataJson))
            {
                try
                {
                    data = new Gson().fromJson(dataJson, DataVersionGame.class);
                }
                catch (Exception exp)
                {
                    LogClass.e(TAG, "[Error] ResultCheckversion GetData: " + exp);
                }
            }

            return data;
        }
        public String GetMsg() {   return msg;  }
        public int GetStatus() {   return status; }
    }

    public class ManifestInfo
    {
        public String resultCheckversion;
        public String url_home;
        public String[] url_banner;
        public String termsOfUse_Url;

        public String msg;
        public int status;

        public String app_permission;
        public String url_register;
        public String url_vi_payment;
        public String url_resetpassword;

        public String url_verify_inapp_payment;

        public String fbApp_FanpageID;
        public String fbApp_GroupID;
        public String fbApp_CheckLikeFB;

        public String broadCastInfo;

        public String[] pathsDataCheck;
    }

    public class MaintenanceInfo
    {
        //data
        @SerializedName("data")
        public String dataJson;
        public Data data;
        @SerializedName("msg")
        public String msg;
        @SerializedName("status")
        public int status;

        public class Data
        {
            @SerializedName("start")
            public String start;
            @SerializedName("end")
            public String end;
            @SerializedName("url")
            public String url;
            
            public String GetUrlBanner()
            {
                return url;
            }
        }

        public Data GetData()
        {
            // Same lazy parse as ResultCheckversion.GetData. A failure leaves data null and is
            // retried on the next call.
            if (data == null && !Utilities.IsEmpty(dataJson))
            {
                try
                {
                    data = new Gson().fromJson(dataJson, Data.class);
                }
                catch (Exception exp)
                {
                    LogClass.e(TAG, "[Error] MaintenanceInfo GetData: " + exp);
                }
            }

            return data;
        }
        public String GetMsg()
        {
            return msg;
        }
        public int GetStatus()
        {
            return status;
        }
    }

    public class CheckIPInfo
    {
        public String countryCode;
        public String countryName;
    }

    public class BroadCastInfo
    {
        public String message = "Chơi game quá 180 phút một ngày sẽ ảnh hưởng xấu đến sức khỏe";
        /**
         * 10 * 60 * 1000 = 600000 ms.
         */
        public int interval = 10 * 60 * 1000;// Mac dinh 10p lap 1 lan
    }

    public static class LoginObjectRequest
    {
        /**
         * The base class leaves this null. Each subclass constructor sets its own value.
         */
        public DzoGlobalEnum.TypeLogin typeLogin;

        public DzoGlobalEnum.TypeLogin GetTypeLogin()
        {
            return typeLogin;
        }

    }

    public static class LoginObjectRequest_Guest extends LoginObjectRequest
    {
        public LoginObjectRequest_Guest()
        {
            typeLogin = DzoGlobalEnum.TypeLogin.Guest;
        }
    }

    public static class LoginObjectRequest_Dzo extends LoginObjectRequest
    {
        public String id,pass;
        public LoginObjectRequest_Dzo(String id,String pass)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Dzo;
            this.id = id;
            this.pass = pass;
        }
    }

    public static class LoginObjectRequest_FB extends LoginObjectRequest
    {
        public String fbToken;

        public LoginObjectRequest_FB( String fbToken)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.FB;
            this.fbToken = fbToken;
        }
    }

    public static class LoginObjectRequest_Google extends LoginObjectRequest
    {
        public String idToken,email;

        public LoginObjectRequest_Google(String idToken,String email)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Google;
            this.idToken = idToken;
            this.email = email;
        }
    }

    public static class LoginObjectRequest_Apple extends LoginObjectRequest
    {
        public String idToken,email;

        public LoginObjectRequest_Apple(String idToken,String email)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Apple;
            this.idToken = idToken;
            this.email = email;
        }
    }

}
