// Stand-in for Firebase Instance ID's service (com.google.firebase.iid), used instead of the real
// library because every Firebase release the registry serves pulls in AndroidX, which clashes with
// the support library 28 the app is written against. An IntentService: an intent with the action
// "com.google.firebase.INSTANCE_ID_EVENT" runs onTokenRefresh() on its worker thread; other intents
// are ignored. onCreate records the application context for FirebaseInstanceId (see AppContextHolder).
package com.google.firebase.iid;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.AppContextHolder;

public class FirebaseInstanceIdService extends IntentService {

    public FirebaseInstanceIdService() {
        super("FirebaseInstanceIdService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.remember(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            onTokenRefresh();
        }
    }

    /** Called when the instance token has been made or changed; the app overrides it. */
    public void onTokenRefresh() {
    }
}
