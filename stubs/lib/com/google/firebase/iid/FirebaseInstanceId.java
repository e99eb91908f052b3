// Stand-in for Firebase Instance ID (com.google.firebase.iid), used instead of the real library
// because every Firebase release the registry serves pulls in AndroidX, which clashes with the
// support library 28 the app is written against. The token identifies this app install: it is a
// random UUID made on first request and kept in the SharedPreferences file
// "com.google.firebase.iid" (key "token"), so it stays the same until the app data is cleared.
// getInstance() has no Context, so the application context comes from AppContextHolder (recorded
// by FirebaseAnalytics.getInstance(Context) and the Firebase services). Until one of those has
// run, getToken() returns null, as the real one does while registration is pending.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.AppContextHolder;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        Context context = AppContextHolder.get();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
