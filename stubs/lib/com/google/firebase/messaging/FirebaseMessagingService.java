// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging), used instead of
// the real library because every Firebase release the registry serves pulls in AndroidX, which
// clashes with the support library 28 the app is written against. An IntentService: an intent with
// the action "com.google.firebase.MESSAGING_EVENT" carries one message in its extras (see
// RemoteMessage for the keys), which onMessageReceived gets on the worker thread; other intents are
// ignored. onCreate records the application context for FirebaseInstanceId (see AppContextHolder).
package com.google.firebase.messaging;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.AppContextHolder;

public class FirebaseMessagingService extends IntentService {

    public FirebaseMessagingService() {
        super("FirebaseMessagingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.remember(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
    }

    /** Called for each received message; the app overrides it. */
    public void onMessageReceived(RemoteMessage message) {
    }
}
