/*
 * Turns incoming Firebase Cloud Messaging pushes into Android notifications, and forwards new FCM
 * tokens. onMessageReceived drops AppsFlyer uninstall-tracking messages and messages without a
 * notification payload. sendNotification then builds the notification, first downloading the image
 * into a big-picture style when there is both an image URL and a current activity. A tap opens the
 * current activity's class, else DzoSDK.firstClass, else WebViewActivity. The static
 * notificationId counter is shared by both posting methods, and onNewToken keeps the token in
 * firebaseToken and passes it to the DzoSDK server and to AppsFlyer.
 */
package vn.talvifen.library;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the latest token; it is null until onNewToken runs in this process.
     */
    public static String firebaseToken;

    /**
     * The next notification ID, post-incremented on each post. IDs run 10001, 10002 and so on for
     * the life of the process, so new notifications stack instead of replacing earlier ones.
     */
    public static int notificationId = 10001;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        LogClass.d(DzoSDK.TAG, ">>> FirebaseMessagingService | onMessageReceived");

        /**
         * AppsFlyer uninstall-tracking messages are not shown as notifications
         */
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            LogClass.d(DzoSDK.TAG, "FirebaseMessagingService | onMessageReceived | af-uinstall-tracking");
            return;
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages carry no notification payload, so nothing is shown for them.
        if(notification == null) {
            return;
        }

        sendNotification(notification);
    }


    /**
     * Send & Notification for Message
     * @param notification      message log from Firebase Console
     */
    public final void sendNotification(RemoteMessage.Notification notification) {
        if(notification == null) {
            return;
        }
        try {
            String title = notification.getTitle();
            String message = notification.getBody();
            String icon = notification.getIcon();
            String body = notification.getBody();
            String imageUrlFull = "";
            String imageUrlPath = "";
            if(notification.getImageUrl() != null) {
                // The path is kept only for the log line; the full URL string is what gets
                // downloaded.
                imageUrlPath = notification.getImageUrl().getPath();
                imageUrlFull = notification.getImageUrl().toString();
            }
            String channelId = notification.getChannelId();
            // Messages without a channel fall back to the app's default channel resource, the same
            // channel showTextNotification always uses.
            if(Utilities.IsEmpty(channelId)) {
                channelId = getString(R.string.firebase_default_notification_channel_id);
            }
            String link = "";
            if(notification.getLink() != null) {
                // Only the link's path is kept, and only for the log line below; the link does not
                // reach the intent.
                link = notification.getLink().getPath();
            }

            LogClass.d(DzoSDK.TAG, ">>> FirebaseMessagingService | onMessageReceived \ntitle: " + title + " | " +
                    "message: " + message +
                    " | icon: " + icon +
                    " | body: " + body +
                    " | imageUrlPath: " + imageUrlPath +
                    " | imageUrlFull: " + imageUrlFull +
                    " | channelId: " + channelId +
                    " | link: " + link
            );


            // The live activity's class takes priority, then firstClass. With no activity and
            // firstClass null, the tap opens WebViewActivity.
            Class nextClass = DzoSDK.firstClass;
            if(DzoSDK.currentActivity != null) {
                nextClass = DzoSDK.currentActivity.getClass();
            }
            if(nextClass == null) {
                nextClass = WebViewActivity.class;
            }

            Intent intent = new Intent(this, nextClass);
            // Request code 0 with FLAG_UPDATE_CURRENT means notifications aimed at the same class
            // share one PendingIntent, which is updated in place. The intent carries no extras, so
            // a tap only launches that class.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // A separate final copy is needed because channelId is reassigned above, and the
            // lambda can only capture an effectively final variable.
            String finalChannelId = channelId;
            // The download uses the activity as its context. When there is an image but no
            // activity, the plain notification below is shown instead.
            if(!Utilities.IsEmpty(imageUrlFull) && DzoSDK.currentActivity != null) {
                // Posting waits for the download callback. If the download fails, only an error is
                // logged and no notification is posted for this message.
                Utilities.DownloadImage(DzoSDK.currentActivity, imageUrlFull, bitmap -> {
                    try {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, finalChannelId)
                                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                                .setLargeIcon(null)
                                .setContentTitle(title)
                                .setContentText(message)
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                        .bigPicture(bitmap)
                                        // clear default icon when notification is expanded
                                        .bigLargeIcon(null)
                                        .setBigContentTitle(title)
                                        .setSummaryText(message)
                                )
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);

                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // Channels exist only from Android O. Creating one with an ID that already
                        // exists does not duplicate it, but the channel's user-visible name
                        // becomes this message's title.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel(finalChannelId,
                                        title,
                                        NotificationManager.IMPORTANCE_DEFAULT);
                                notificationManager.createNotificationChannel(notificationChannel);
                        }
                        notificationManager.notify(notificationId++ /* ID of notification */, builder.build());
                    } catch (Exception e) {
                        LogClass.e(DzoSDK.TAG, ">>> [Error] MyFirebaseMessagingService | SendNotification (1) : " + e);
                    }
                }, error -> LogClass.e(DzoSDK.TAG, ">>> [Error] MyFirebaseMessagingService | SendNotification (2): Load Banner failed!"));
            } else {
                /**
                 * No image to show as banner => show default notification
                 */
                NotificationCompat.Builder noBigPictureBuilder = new NotificationCompat.Builder(this, finalChannelId)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setLargeIcon(null)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

                // Same posting steps as the image branch, without the big-picture style.
                NotificationManager noBigPictureNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(finalChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    noBigPictureNotificationManager.createNotificationChannel(notificationChannel);
                }
                noBigPictureNotificationManager.notify(notificationId++ /* ID of notification */, noBigPictureBuilder.build());
            }
        } catch (Exception e) {
            LogClass.e(DzoSDK.TAG, ">>> [Error] MyFirebaseMessagingService | SendNotification (3) : " + e);
        }
    }

    /**
     * Refresh token when refresh App
     * @param token     token
     */
    @Override
    public void onNewToken(String token) {
        // The token is stored before the calls below, so the field is set even if every forward
        // fails.
        firebaseToken = token;

        try {
            LogClass.d(DzoSDK.TAG, "FirebaseMessagingService Refreshed token: " + token);
        } catch (Exception ignored) {}

        try {
            // Each step has its own try, so a failure in one, such as the DzoSDK server call, does
            // not stop the AppsFlyer update.
            DzoSDK.GetInstance().SendTokenFirebaseToDzoSDKServer(token);
        } catch (Exception ignored) {}

        /**
          send firebase token to AppsFlyer for uninstall measurement
         */
        try {
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        } catch (Exception ignored) {}
    }


    /**
     * Send & Notification for Message
     * @param title         Title of message
     * @param message       message log from Firebase Console
     */
    public final void showTextNotification(String title, String message) {
        // Chooses the tap target the same way as sendNotification, but always posts to the default
        // channel and logs errors at debug level.
        try {
            Class nextClass = DzoSDK.firstClass;
            if(DzoSDK.currentActivity != null) {
                nextClass = DzoSDK.currentActivity.getClass();
            }

            if(nextClass == null) {
                nextClass = WebViewActivity.class;
            }

            Intent intent = new Intent(this, nextClass);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Always the default channel resource. On Android O and later the channel below is
            // created again with the title as its name.
            String channelId = getString(R.string.firebase_default_notification_channel_id);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_stat_ic_notification)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        title,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(notificationId++ /* ID of notification */, notificationBuilder.build());
        } catch (Exception e) {
            LogClass.d(DzoSDK.TAG, ">>> FirebaseMessagingService | SendNotification | Error: " + e);
        }
    }
}
