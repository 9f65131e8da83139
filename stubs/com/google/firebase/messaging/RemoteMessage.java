// Stand-in for Firebase Cloud Messaging's message, built by a test.
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    /**
     * Hands back the map exactly as the test passed it, so it may be null here, whereas Firebase's
     * getData gives an empty map.
     */
    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body, icon, channelId;
        private final Uri imageUrl, link;

        public Notification(String title, String body, String icon, String channelId, Uri imageUrl, Uri link) {
            this.title = title;
            this.body = body;
            this.icon = icon;
            this.channelId = channelId;
            this.imageUrl = imageUrl;
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public String getChannelId() {
            return channelId;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }

        public Uri getLink() {
            return link;
        }
    }
}
