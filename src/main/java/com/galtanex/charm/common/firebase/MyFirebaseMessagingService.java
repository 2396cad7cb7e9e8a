package com.galtanex.charm.common.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String title;
    private String body;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        title = remoteMessage.getNotification().getTitle();
        body = remoteMessage.getNotification().getBody();
        remoteMessage.getData();
        NotificationHelper.getInstance(getApplicationContext()).showNotification(title, body);
    }
}
