package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.plugin.XLAnalyticsPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dzo.standin.DzoServerStandIn;
import vn.talvifen.library.UI.DzoPopupShowClip;

@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest {
    private static final DzoServerStandIn server = TestHost.server;

    @Test
    public void theServersCommandsOnPingsAndEventsTakeEffectAndItsStopCommandsEndThePing() {
        // The ping replies in turn; each asks for the next ping a second later, the last status-0 one 8 s later.
        server.banners.clear(); // the only banner is the one a ping sends
        long now = System.currentTimeMillis() / 1000;
        server.setPingCommand(0, now + "|1||0|3", null);
        server.setPingCommand(0, now + "|1|Máy chủ bảo trì lúc 23:00", null);
        server.setPingCommand(0, now + "|1", "0|" + server.url() + "/SDK/Pages/layout.html").addProperty("Banner_List_Json",
                "[{\"showType\":0,\"url\":\"" + server.url() + "/SDK/Images/ping-banner.png\",\"redirectUrl\":\"\",\"timeToRemove\":" + (now + 3600) * 1000 + "}]");
        server.setPingCommand(0, now + "|8", "1|" + server.url() + "/Images/clip.mp4");
        server.setPingCommand(100, "0|0|Tài khoản đăng nhập nơi khác", null);
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        assertNotNull(TestHost.loginAsGuest());
        DzoSDK sdk = DzoSDK.GetInstance();
        sdk.SetStartInGame(); // the game is in: the broadcast that shows the server's notices runs

        // A game event's reply blocks an area of the screen; a tap there shows the server's message.
        server.setEventCommand(0, "", "[{\"x\":10,\"y\":20,\"width\":100,\"height\":50,\"msg\":\"Tính năng đang bảo trì\",\"hexColor\":\"#FF0000\",\"alpha\":0.5}]");
        XLAnalyticsPlugin.getInstance().gameEvent("{\"type\":\"vietnam_data\",\"event\":\"DZO-ONLINE-TEN-MINUTE\",\"sdkValue\":\"Online_10m\"}");
        View[] blocked = new View[1];
        assertTrue(TestHost.waitFor(() -> (blocked[0] = find(DzoSDK.currentActivity.getWindow().getDecorView(), 10, 20, 100, 50)) != null, 15000));
        blocked[0].performClick();
        assertEquals("[S] Tính năng đang bảo trì", ShadowToast.getTextOfLatestToast());

        // The notification count on the float menu's badge, the notice in the broadcast, the web page and its banner, the clip.
        assertTrue(TestHost.waitFor(() -> sdk.floatMenus.values().stream().anyMatch(m -> "3".contentEquals(m.notificationButton.getText())), 15000));
        assertTrue(TestHost.waitFor(() -> sdk.dzoBroadcast_Style_00.values().stream()
                .anyMatch(b -> "Máy chủ bảo trì lúc 23:00".contentEquals(b.textView.getText())), 15000));
        assertTrue(TestHost.waitFor(() -> startedPages().contains(server.url() + "/SDK/Pages/layout.html"), 15000));
        assertTrue(TestHost.waitFor(() -> DzoPopupShowClip.GetInstance().dialog != null && DzoPopupShowClip.GetInstance().dialog.isShowing(), 15000));
        // The banner waits for the clip; once the clip is closed, its image is fetched to show it.
        DzoPopupShowClip.GetInstance().dialog.findViewById(vn.talvifen.library.R.id.Dzo_Poppup_ShowClip_ButtonClose).performClick();
        assertTrue(TestHost.waitFor(() -> server.paths.contains("/SDK/Images/ping-banner.png"), 15000));

        // Forced logout: the server's notice, and the game is logged out; no ping follows.
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Tài khoản đăng nhập nơi khác".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 20000));
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_LOGOUT_SUCCESS, 15000));
        int pings = pings();
        TestHost.waitFor(() -> false, 2000);
        assertEquals(pings, pings());

        // A new login pings again; a status the code does not know ends the ping.
        server.setPingCommand(7, "", null);
        assertNotNull(TestHost.loginAsGuest());
        assertTrue(TestHost.waitFor(() -> pings() == pings + 1, 15000));
        TestHost.waitFor(() -> false, 2000);
        assertEquals(pings + 1, pings());
    }

    /** A clickable view at (x, y) of that size in the view tree, or null. */
    private static View find(View view, float x, float y, int width, int height) {
        if (view.isClickable() && view.getX() == x && view.getY() == y && view.getLayoutParams() != null
                && view.getLayoutParams().width == width && view.getLayoutParams().height == height) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), x, y, width, height);
                if (found != null) return found;
            }
        return null;
    }

    private static int pings() {
        return (int) server.paths.stream().filter(p -> p.endsWith("TrackingApp/Ping")).count();
    }

    private static List<String> startedPages() {
        List<String> urls = new ArrayList<>();
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null; i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
            if (WebViewActivity.class.getName().equals(i.getComponent().getClassName())) urls.add(i.getStringExtra("url"));
        return urls;
    }
}
