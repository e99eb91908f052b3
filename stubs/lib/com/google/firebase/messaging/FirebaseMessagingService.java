// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging), used instead of
// the real library because every Firebase release the registry serves pulls in AndroidX, which
// clashes with the support library 28 the app is written against. A started Service: an intent
// with the action "com.google.firebase.MESSAGING_EVENT" carries one message in its extras (see
// RemoteMessage for the keys); onMessageReceived gets it on a worker thread (one message at a
// time, in arrival order), after which the service stops itself. Other intents only stop it.
// onCreate records the application context for FirebaseInstanceId (see AppContextHolder).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.AppContextHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.remember(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras();
        final RemoteMessage message = new RemoteMessage(extras != null ? extras : new Bundle());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    /** Called for each received message; the app overrides it. */
    public void onMessageReceived(RemoteMessage message) {
    }
}
