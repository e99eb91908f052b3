// Part of the Firebase stand-ins (com.google.firebase), used instead of the real libraries because
// every Firebase release the registry serves pulls in AndroidX, which clashes with the support
// library 28 the app is written against. Not a Firebase class: it keeps the application context
// for FirebaseInstanceId.getInstance(), which takes no Context. (The real library gets it from an
// init ContentProvider merged into the app manifest; these stand-ins have no manifest of their
// own.) It is recorded by every stand-in entry point that is handed a Context:
// FirebaseAnalytics.getInstance(Context) -- run by the app's WebService constructor, which both
// sign-in screens call before they ask for the token -- and onCreate of FirebaseInstanceIdService
// and FirebaseMessagingService.
package com.google.firebase;

import android.content.Context;

public final class AppContextHolder {
    private static volatile Context applicationContext;

    private AppContextHolder() {
    }

    public static void remember(Context context) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    /** The application context, or null while no Firebase entry point has been given one. */
    public static Context get() {
        return applicationContext;
    }
}
