// Stand-in for Firebase Cloud Messaging's message (a remote service that can't be had here): a
// notification (title, body), absent from a data-only message, and a data map, made by the host
// with the public constructors.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    /**
     * Firebase has no such constructor; apps build messages with RemoteMessage.Builder, which
     * takes no notification title or body.
     */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        this(new Notification(title, body), data);
    }

    /** A data-only message: getNotification returns null. */
    public RemoteMessage(Map<String, String> data) {
        this(null, data);
    }

    private RemoteMessage(Notification notification, Map<String, String> data) {
        this.notification = notification;
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<>(data));
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
