package com.galtanex.charm.common.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String title;
    private String body;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        title = remoteMessage.e().b();
        body = remoteMessage.e().a();
        remoteMessage.c();
        NotificationHelper.getInstance(getApplicationContext()).showNotification(title, body);
    }
}
