package com.obsalio.mobile;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Client side of the GCM registration: sends the REGISTER / UNREGISTER requests to the GCM service
 * of the device (the answer comes back as a com.google.android.c2dm.intent.REGISTRATION broadcast,
 * handled by {@link ObsalioIntentService}) and keeps the registration id, the "registered on
 * the Obsalio server" flag and the retry backoff in SharedPreferences.
 */
final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";
    private static final String GSF_PACKAGE = "com.google.android.gsf";
    private static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    private static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final String PREFERENCES = "com.obsalio.mobile.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";
    private static final String PROPERTY_BACKOFF = "backoff";
    private static final int DEFAULT_BACKOFF_MS = 3000;

    private GCMRegistrar() {
    }

    /** Throws UnsupportedOperationException when the device has no GCM service. */
    static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
        }
        try {
            context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
        }
    }

    /**
     * Throws IllegalStateException unless the app defines its C2D_MESSAGE permission and has a
     * receiver for the REGISTRATION and RECEIVE broadcasts of its package.
     */
    static void checkManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String permission = packageName + ".permission.C2D_MESSAGE";
        try {
            packageManager.getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
        for (String action : new String[]{ACTION_REGISTRATION, ACTION_RECEIVE}) {
            Intent intent = new Intent(action).setPackage(packageName).addCategory(packageName);
            if (packageManager.queryBroadcastReceivers(intent, 0).isEmpty()) {
                throw new IllegalStateException("No receiver for action " + action + " with category " + packageName);
            }
        }
    }

    static void register(Context context, String senderId) {
        resetBackoff(context);
        internalRegister(context, senderId);
    }

    static void unregister(Context context) {
        resetBackoff(context);
        internalUnregister(context);
    }

    static void internalRegister(Context context, String senderId) {
        Intent intent = new Intent(ACTION_REGISTER).setPackage(GSF_PACKAGE);
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        intent.putExtra("sender", senderId);
        startGcmService(context, intent);
    }

    static void internalUnregister(Context context) {
        Intent intent = new Intent(ACTION_UNREGISTER).setPackage(GSF_PACKAGE);
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        startGcmService(context, intent);
    }

    private static void startGcmService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Logging.error(TAG, "GCM service can not be started.", e);
        }
    }

    /** The registration id GCM gave, or null when there is none. */
    static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, null);
    }

    /** Keeps the registration id; a blank one removes it. */
    static void setRegistrationId(Context context, String regId) {
        if (regId == null || regId.trim().length() == 0) {
            prefs(context).edit().remove(PROPERTY_REG_ID).commit();
        } else {
            prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
        }
    }

    static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    static int getBackoff(Context context) {
        return prefs(context).getInt(PROPERTY_BACKOFF, DEFAULT_BACKOFF_MS);
    }

    static void setBackoff(Context context, int backoff) {
        prefs(context).edit().putInt(PROPERTY_BACKOFF, backoff).commit();
    }

    static void resetBackoff(Context context) {
        setBackoff(context, DEFAULT_BACKOFF_MS);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
