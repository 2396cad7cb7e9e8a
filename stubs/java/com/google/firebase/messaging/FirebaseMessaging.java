// Stand-in for Firebase Cloud Messaging (a remote service that can't be had here): one instance
// that keeps the subscribed topics in a set.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Accepts any topic; Firebase rejects malformed names and returns a Task.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
