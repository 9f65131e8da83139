/*
 * Runs the SDK's social features after a guest login: the in-app review flow, two Facebook shares
 * and two Facebook links. The fanpage and group ids are set on the test server before launch. For
 * the shares, the Facebook app is marked installed and signed in. Each share's FacebookActivity
 * request is answered with RESULT_OK, then the callback results and the content ShareDialog
 * recorded are checked. The links are checked by the data of the intents they start.
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.play.core.review.ReviewManager;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.callback.DzoShareCallback;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Test
    public void reviewSharesAndFacebookLinks() throws Exception {
        TestHost.server.fanpageId = "dzo.fanpage";
        TestHost.server.groupId = "112233";
        ChannelActivity activity = TestHost.launch().get();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        TestHost.loginAsGuest();
        DzoSDK sdk = DzoSDK.GetInstance();
        ShadowActivity screen = shadowOf(activity);

        sdk.DisplayReview();
        // The wait's result is ignored; the assertion below fails unless the flow launched exactly
        // once.
        TestHost.waitFor(() -> ReviewManager.launchedFlows == 1, 2000);
        assertEquals(1, ReviewManager.launchedFlows);

        // The Facebook app is installed and signed in; each share comes back from its screen through the activity result.
        PackageInfo facebook = new PackageInfo();
        // With this package installed and a current access token, the shares below are expected to
        // go through FacebookActivity, as returnFromShareScreen asserts.
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user"));
        List<String> results = new ArrayList<>();
        // Records each outcome as status and code, so two successes read "Success 0" twice.
        DzoShareCallback callback = (status, code, message) -> results.add(status + " " + code);

        sdk.FBShareLinkInstallApp(callback);
        returnFromShareScreen(screen);
        sdk.FBSharePhoto(TestHost.server.url() + "/SDK/Images/share.png", callback);
        returnFromShareScreen(screen);
        assertEquals(List.of("Success 0", "Success 0"), results);
        List<ShareContent> shared = ShareDialog.getTestShared();
        // Shares are recorded in order: the link first, the photo second, whose bitmap comes from
        // share.png.
        assertEquals(sdk.GetUrl_FBShare_ReferCode_LinkInstallApp(), ((ShareLinkContent) shared.get(0)).getContentUrl().toString());
        assertNotNull(((SharePhotoContent) shared.get(1)).getPhotos().get(0).getBitmap());

        sdk.LinkToFBApp_Fanpage();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/dzo.fanpage", screen.getNextStartedActivity().getDataString());
        sdk.LinkToFBApp_Group();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/groups/112233", screen.getNextStartedActivity().getDataString());
    }

    /**
     * Waits for the share's request, takes it, checks that it targets FacebookActivity, and hands
     * RESULT_OK with no data back to the activity.
     */
    private static void returnFromShareScreen(ShadowActivity screen) {
        TestHost.waitFor(() -> screen.peekNextStartedActivityForResult() != null, 15000);
        Intent share = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        screen.receiveResult(share, Activity.RESULT_OK, null);
    }
}
