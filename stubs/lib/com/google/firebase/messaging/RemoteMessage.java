// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging), used instead of
// the real library because every Firebase release the registry serves pulls in AndroidX, which
// clashes with the support library 28 the app is written against. Made by FirebaseMessagingService
// from the extras of the delivering intent:
// - "from": the sender (getFrom);
// - every other String extra whose key is not "collapse_key" and does not start with "google." or
//   "gcm." (those carry delivery details): the data payload (getData);
// - keys starting with "gcm.notification.": a notification part; its body is
//   "gcm.notification.body". getNotification() is null when there are no such keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        Map<String, String> payload = new HashMap<>();
        boolean hasNotification = false;
        for (String key : extras.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                hasNotification = true;
            }
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("collapse_key")
                    && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                payload.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(payload);
        notification = hasNotification ? new Notification(extras.getString(NOTIFICATION_PREFIX + "body")) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
