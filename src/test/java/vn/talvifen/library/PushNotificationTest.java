/*
 * Checks the Firebase messaging service against the test server. A token given before launch
 * reaches the server, keyed by device id, once the SDK has started. A refreshed token after a
 * guest login replaces it without touching the login token. Then three messages go in and two
 * notifications must come out, a text one and a picture one on the "events" channel, each opening
 * ChannelActivity.
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @Test
    public void tokensGoToTheServerApartFromTheLoginTokenAndMessagesOpenTheGame() {
        // Created before TestHost.launch, so its first token arrives while the SDK has not
        // started.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A token that arrives before the game starts is sent once the SDK has connected.
        service.onNewToken("fcm-before-start");
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        DzoSDK sdk = DzoSDK.GetInstance();
        assertTrue(TestHost.waitFor(() -> "fcm-before-start".equals(TestHost.server.notificationTokens.get(sdk.GetDeviceID())), 15000));
        // No login yet: the Firebase token did not become the login token.
        assertEquals("", sdk.GetDzoToken());

        TestHost.loginAsGuest();
        String loginToken = sdk.GetDzoToken();
        service.onNewToken("fcm-refreshed");
        assertTrue(TestHost.waitFor(() -> "fcm-refreshed".equals(TestHost.server.notificationTokens.get(sdk.GetDeviceID())), 15000));
        assertEquals(loginToken, sdk.GetDzoToken());
        assertEquals("fcm-refreshed", sdk.GetFirebaseToken());

        // AppsFlyer's uninstall probe shows nothing; a message with a text, then one with a picture, each posts one.
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        RemoteMessage.Notification text = new RemoteMessage.Notification("Sự kiện", "Nhận quà", null, null, null, null);
        // Marked with af-uinstall-tracking, so it is the one of the three messages that posts
        // nothing; the count of 2 below depends on it.
        service.onMessageReceived(new RemoteMessage(Map.of("af-uinstall-tracking", "true"), text));
        service.onMessageReceived(new RemoteMessage(Map.of(), text));
        Uri picture = Uri.parse(TestHost.server.url() + "/SDK/Images/event.png");
        service.onMessageReceived(new RemoteMessage(Map.of(), new RemoteMessage.Notification("Quà", "Xem ảnh", null, "events", picture, null)));
        assertTrue(TestHost.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 2, 15000));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The index follows posting order: the text message first, the picture one second.
        assertEquals("Nhận quà", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("events", posted.get(1).getChannelId());
        // A non-null picture shows the image at the given URL was fetched and attached.
        assertNotNull(posted.get(1).extras.get(Notification.EXTRA_PICTURE));
        for (Notification n : posted) {
            assertEquals(ChannelActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
