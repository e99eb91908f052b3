// Stand-in for Firebase Instance ID's service (com.google.firebase.iid), used instead of the real
// library because every Firebase release the registry serves pulls in AndroidX, which clashes with
// the support library 28 the app is written against. A started Service: an intent with the action
// "com.google.firebase.INSTANCE_ID_EVENT" runs onTokenRefresh() on a worker thread (one at a
// time, in arrival order), after which the service stops itself. Other intents only stop it.
// onCreate records the application context for FirebaseInstanceId (see AppContextHolder).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.AppContextHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseInstanceIdService extends Service {
    private static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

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
        if (intent == null || !ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onTokenRefresh();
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

    /** Called when the instance token has been made or changed; the app overrides it. */
    public void onTokenRefresh() {
    }
}
