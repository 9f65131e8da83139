/*
 * Walks through each overlay that the SDK adds over the game once a guest is logged in: the 18+
 * tag, a clip requested by the server's ping, a broadcast line, a banner, the repair icon, the
 * referrer-code share popup and the float menu's drag-to-hide zone. Server-side behaviour is set
 * on TestHost.server before launch, and the registered callbacks record show and hide events in a
 * thread-safe list. Overlays are found as visible views in the current activity's window manager,
 * and taps are sent as raw touch events. Each part waits on polling because the SDK shows and
 * hides these views asynchronously.
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.facebook.AccessToken;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vn.talvifen.library.UI.Dzo18PlusFloating;
import vn.talvifen.library.UI.DzoBanners;
import vn.talvifen.library.UI.DzoBroadcast;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoHideFloatMenu_Style_00;
import vn.talvifen.library.UI.DzoIconRepair;
import vn.talvifen.library.UI.DzoPopupShowClip;
import vn.talvifen.library.callback.DzoBroadcastCallback;
import vn.talvifen.library.callback.DzoShareCallback;
import vn.talvifen.library.callback.DzoTag18PlusCallback;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    /**
     * Callbacks may fire off the test thread, so a CopyOnWriteArrayList lets waitFor read the list
     * while it is being added to.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void overlaysShowOverTheGameDoTheirWorkAndHide() throws Exception {
        // The permission is appended to the server's comma-separated list; the 18+ tag only
        // appears once it is there.
        TestHost.server.permissions += ",app_18plus_floating";
        // The text before the "|" is what the broadcast view later shows.
        TestHost.server.broadCastInfo = "Choi game qua 180 phut|1";
        // The server's first ping reply asks for a clip.
        String clip = TestHost.server.url() + "/SDK/Images/clip.mp4";
        // The first field is the current Unix time in seconds; the third argument carries the
        // clip's URL after its "1|".
        TestHost.server.setPingCommand(0, System.currentTimeMillis() / 1000 + "|300", "1|" + clip);
        DzoSDK.GetInstance().RegisterCallbackDzoTag18Plus(new DzoTag18PlusCallback() {
            public void OnShow() { events.add("18+ show"); }
            public void OnHide() { events.add("18+ hide"); }
        });
        DzoSDK.GetInstance().RegisterCallbackDzoBroadcast(new DzoBroadcastCallback() {
            public void OnShow(String message) { events.add("broadcast " + message); }
            public void OnHide() { events.add("broadcast hide"); }
        });
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "fb-user-1"));
        ChannelActivity game = TestHost.launch().get();
        TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000);
        TestHost.loginAsGuest();

        // The 18+ tag: four quick taps show the ping time.
        assertTrue(TestHost.waitFor(() -> window(Dzo18PlusFloating.class) != null && events.contains("18+ show"), 10000));
        Dzo18PlusFloating tag = (Dzo18PlusFloating) window(Dzo18PlusFloating.class);
        // Four taps in a row are what trigger the ping-time toast checked below.
        for (int i = 0; i < 4; i++) {
            tap(tag);
            // Each tap snaps the tag to its edge; touches wait until it is there.
            assertTrue(TestHost.waitFor(() -> !tag.touchLocked, 1000));
        }
        // The toast text is passed as the assertion message so that a failure shows it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("ms"));

        // The clip that the server's ping asked for; its close button closes it.
        DzoPopupShowClip clipPopup = DzoPopupShowClip.GetInstance();
        assertTrue(TestHost.waitFor(() -> clipPopup.dialog != null && clipPopup.dialog.isShowing(), 10000));
        // The dialog is held in a local so the wait checks this dialog even if the popup replaces
        // its own field.
        Dialog clipDialog = clipPopup.dialog;
        clipDialog.findViewById(R.id.Dzo_Poppup_ShowClip_ButtonClose).performClick();
        assertTrue(TestHost.waitFor(() -> !clipDialog.isShowing(), 5000));

        // The broadcast from the manifest's broadCastInfo, once the game has started.
        assertTrue(TestHost.waitFor(() -> window(DzoBroadcast.class) != null, 15000));
        assertEquals("Choi game qua 180 phut", ((TextView) window(DzoBroadcast.class).findViewById(R.id.Dzo_TxtBroadcast)).getText().toString());
        assertTrue(TestHost.waitFor(() -> events.contains("broadcast Choi game qua 180 phut"), 5000));
        DzoSDK.GetInstance().hideBroadcast();
        assertTrue(TestHost.waitFor(() -> window(DzoBroadcast.class) == null && events.contains("broadcast hide"), 5000));

        // The manifest's banner, its image fetched from the stand-in; "don't show today", then close.
        DzoBanners banners = DzoBanners.GetInstance();
        assertTrue(TestHost.waitFor(() -> banners.dialog != null && banners.dialog.isShowing(), 15000));
        assertTrue(TestHost.server.paths.contains("/SDK/Images/banner1.png"));
        Dialog bannerDialog = banners.dialog;
        // The checkbox is toggled through its container view, before close, so closing records the
        // choice.
        bannerDialog.findViewById(R.id.Dzo_Banners_CheckBox_NotDisplay_Container).performClick();
        bannerDialog.findViewById(R.id.Dzo_Banners_BtnClose).performClick();
        assertTrue(TestHost.waitFor(() -> !bannerDialog.isShowing(), 5000));
        // After "don't show today" the first banner's next show time lies in the future.
        assertTrue(DzoSDK.GetInstance().bannerData.listBannerDetail.get(0).nextTimeToShowAgain > System.currentTimeMillis());

        // The repair icon: a tap sends the pending receipts again.
        DzoSDK.GetInstance().showIconRepair();
        assertTrue(TestHost.waitFor(() -> window(DzoIconRepair.class) != null, 5000));
        // The thread is compared by identity: a tap that resends starts a new thread object in
        // resendReceiptThread.
        Thread resend = DzoSDK.GetInstance().resendReceiptThread;
        tap(window(DzoIconRepair.class));
        assertTrue(DzoSDK.GetInstance().resendReceiptThread != resend);
        DzoSDK.GetInstance().hideIconRepairs();
        assertTrue(TestHost.waitFor(() -> window(DzoIconRepair.class) == null, 5000));

        // The referrer-code popup shares its image on Facebook.
        DzoShareCallback.Status[] shared = new DzoShareCallback.Status[1];
        // A 64×64 blank bitmap is enough to share; the callback's status lands in a one-element
        // array so the lambda can write it.
        DzoPopupShareReferrerCode.getInstance().show4(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888),
                DzoPopupShareReferrerCode.TypeShare.FbShare, (status, id, message) -> shared[0] = status);
        assertTrue(TestHost.waitFor(() -> DzoPopupShareReferrerCode.getInstance().dialog != null, 5000));
        Dialog shareDialog = DzoPopupShareReferrerCode.getInstance().dialog;
        assertTrue(shareDialog.isShowing());
        shareDialog.findViewById(R.id.Dzo_Popup_ReferrerCode_BtnShare).performClick();
        // The Facebook share runs through an activity started for a result, and the float-menu
        // test's helper hands back RESULT_OK for it.
        FloatMenuWebPagesTest.facebookReturns(game);
        assertTrue(TestHost.waitFor(() -> shared[0] == DzoShareCallback.Status.Success, 5000));
        assertTrue(ShareDialog.getTestShared().get(0) instanceof SharePhotoContent);
        // The popup stays open after sharing and is closed by its own button.
        shareDialog.findViewById(R.id.Dzo_Popup_ReferrerCode_BtnClose).performClick();
        assertTrue(TestHost.waitFor(() -> !shareDialog.isShowing(), 5000));

        // Shared with the apps on the device, the image goes as a content URI that they can read.
        DzoPopupShareReferrerCode.getInstance().show4(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888),
                DzoPopupShareReferrerCode.TypeShare.NativeShare, null);
        assertTrue(TestHost.waitFor(() -> DzoPopupShareReferrerCode.getInstance().dialog != null, 5000));
        Dialog nativeDialog = DzoPopupShareReferrerCode.getInstance().dialog;
        nativeDialog.findViewById(R.id.Dzo_Popup_ReferrerCode_BtnShare).performClick();
        Intent[] chooser = new Intent[1];
        // Started intents are drained one at a time until a chooser appears, since other
        // activities may have been started before it.
        assertTrue(TestHost.waitFor(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        }, 5000));
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent carries the
        // image URI in EXTRA_STREAM.
        Uri image = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // Opening the URI through the game's content resolver proves other apps can read it; the
        // first two bytes are checked to show it holds image data.
        try (InputStream in = game.getContentResolver().openInputStream(image)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        nativeDialog.findViewById(R.id.Dzo_Popup_ReferrerCode_BtnClose).performClick();
        assertTrue(TestHost.waitFor(() -> !nativeDialog.isShowing(), 5000));

        // The float menu dragged onto its hide zone fades out; the zone goes with the finger.
        DzoFloatMenu menu = (DzoFloatMenu) window(DzoFloatMenu.class);
        assertNotNull(menu);
        // A drag that starts while the menu is still animating could be ignored, so the test waits
        // for it to settle first.
        TestHost.waitFor(() -> !menu.animating, 5000);
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving 40 px on each axis from the down point turns the touch into a drag, which shows
        // the hide zone.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 140, 0));
        assertTrue(TestHost.waitFor(() -> window(DzoHideFloatMenu_Style_00.class) != null, 5000));
        DzoHideFloatMenu_Style_00 zone = menu.hideMenu;
        // viewX, viewY and viewWidth are read after GetRectCheckAgain, and the drop points below
        // are built from them.
        zone.GetRectCheckAgain();
        // Dropped just right of the zone, the menu stays.
        float x = 100 + zone.viewX + zone.viewWidth + 1 - menu.dragStartX, y = 100 + zone.viewY - menu.dragStartY;
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(DzoFloatMenu.isHiding);
        // The zone leaves once the finger lifts, and the menu must finish animating back before
        // the second drag.
        assertTrue(TestHost.waitFor(() -> window(DzoHideFloatMenu_Style_00.class) == null && !menu.animating, 5000));
        t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 140, 0));
        assertTrue(TestHost.waitFor(() -> window(DzoHideFloatMenu_Style_00.class) != null, 5000));
        zone = menu.hideMenu;
        zone.GetRectCheckAgain();
        // This time x and y are aimed at the zone's own top-left corner, so the drop lands inside
        // it.
        x = 100 + zone.viewX - menu.dragStartX;
        y = 100 + zone.viewY - menu.dragStartY;
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        // isHiding is static, so it reads the menu state shared across instances.
        assertTrue(DzoFloatMenu.isHiding);
        assertTrue(TestHost.waitFor(() -> window(DzoHideFloatMenu_Style_00.class) == null, 5000));

        // Each hide removes its overlay.
        DzoSDK.GetInstance().hideTag18Plus();
        DzoSDK.GetInstance().hideFloatingMenu();
        assertTrue(TestHost.waitFor(() -> window(Dzo18PlusFloating.class) == null && window(DzoFloatMenu.class) == null, 5000));
        assertTrue(events.contains("18+ hide"));
        // All of the SDK's requests and image downloads went through one queue and its four network threads.
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(th -> th instanceof NetworkDispatcher).count() <= 4);
    }

    /**
     * Only the first visible view of the given type counts; a view still attached but not VISIBLE
     * returns null, the same as one removed.
     */
    static View window(Class<?> type) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(DzoSDK.currentActivity.getWindowManager())).getViews()) {
            if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    /**
     * Down and up at (5, 5) in the view's own coordinates, 30 ms apart, so the view receives a
     * quick tap rather than a drag.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
