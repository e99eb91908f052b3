// Stand-in for Firebase Analytics (com.google.firebase.analytics), used instead of the real library
// because every Firebase release the registry serves pulls in AndroidX, which clashes with the
// support library 28 the app is written against. There is no analytics server here: while
// collection is enabled (the default, as in the real library) every event is written to the
// Android log under the tag "FirebaseAnalytics" with its parameters; nothing reads events back.
// getInstance also records the application context for FirebaseInstanceId (see AppContextHolder).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.AppContextHolder;

import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        AppContextHolder.remember(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        StringBuilder line = new StringBuilder("event ").append(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : new TreeSet<>(params.keySet())) {
                line.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.i(TAG, line.append('}').toString());
    }
}
