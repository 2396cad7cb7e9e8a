// Stand-in for Firebase Instance ID (a remote service that can't be had here): one instance that
// keeps one random token, made when the instance is made.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here; Firebase returns null until a token exists.
     */
    public String getToken() {
        return token;
    }
}
