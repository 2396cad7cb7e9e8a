/*
 * Turns each incoming push that carries a notification part into a system notification, handing
 * its title and body to the shared NotificationHelper.
 */
package com.galtanex.charm.common.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String title;
    private String body;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // Title and body are kept in fields, so they hold the last shown message until the next
        // one arrives.
        title = remoteMessage.getNotification().getTitle();
        body = remoteMessage.getNotification().getBody();
        remoteMessage.getData();
        NotificationHelper.getInstance(getApplicationContext()).showNotification(title, body);
    }
}
