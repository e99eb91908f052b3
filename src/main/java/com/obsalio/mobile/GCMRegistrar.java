package com.obsalio.mobile;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obsalio.mobile.util.StringUtils;

/**
 * The SDK's side of push registration with the device's GCM service (the com.google.android.gsf
 * package): register and unregister start that service with a request, and its answer comes back
 * as a REGISTRATION broadcast that ObsalioIntentService handles. What the answers leave behind --
 * the registration id, whether the Obsalio server has it, the delay before a retry -- is kept in
 * the "pushSettings" local session, beside the SDK's other push settings.
 */
final class GCMRegistrar {

    private static final String LOG_TAG = "Obsalio GCM";
    /** Package of the device's GCM service: requests go to it, and without it there is no push. */
    private static final String GCM_SERVICE_PACKAGE = "com.google.android.gsf";
    private static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    private static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";

    private static final String PUSH_SETTINGS = "pushSettings";
    private static final String GCM_ID = "gcmRegistrationId";
    private static final String ON_OBSALIO_SERVER = "registeredOnObsalioServer";
    private static final String RETRY_DELAY = "gcmRetryDelayMs";
    /** Wait before the first retry when GCM is not available; ObsalioIntentService doubles it for each next one. */
    private static final int FIRST_RETRY_DELAY_MS = 5000;

    private GCMRegistrar() {
    }

    /** ObsalioPushService.register refuses push when this throws: the device has no GCM service. */
    static void checkDevice(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GCM_SERVICE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ObsalioRuntimeException("No GCM service (" + GCM_SERVICE_PACKAGE + ") on this device to register for push with.");
        }
    }

    /**
     * ObsalioPushService.register refuses push when this throws: the app's manifest does not
     * define &lt;package&gt;.permission.C2D_MESSAGE, the permission GCM delivers pushes to the app under.
     */
    static void checkManifest(Context context) {
        String pushPermission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(pushPermission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ObsalioRuntimeException("The manifest defines no " + pushPermission + " permission, so no push can reach the app.");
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

    /** Asks GCM for a registration id for the sender (also on a retry). */
    static void internalRegister(Context context, String senderId) {
        askGcm(context, new Intent(ACTION_REGISTER).putExtra("sender", senderId));
    }

    /** Asks GCM to drop the app's registration (also on a retry). */
    static void internalUnregister(Context context) {
        askGcm(context, new Intent(ACTION_UNREGISTER));
    }

    /** GCM knows the asking app by the PendingIntent in "app". */
    private static void askGcm(Context context, Intent request) {
        request.setPackage(GCM_SERVICE_PACKAGE).putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        try {
            context.startService(request);
        } catch (RuntimeException e) {
            Logging.error(LOG_TAG, "The GCM service did not take the request " + request.getAction(), e);
        }
    }

    /** The id GCM gave this device, or null before one came (or after it was dropped). */
    static String getRegistrationId(Context context) {
        return settings(context).getString(PUSH_SETTINGS, GCM_ID, null);
    }

    /** Keeps the id GCM gave; a blank one means GCM dropped it. */
    static void setRegistrationId(Context context, String regId) {
        if (StringUtils.isNotBlank(regId)) {
            settings(context).put(PUSH_SETTINGS, GCM_ID, regId);
        } else {
            settings(context).removeAttribute(PUSH_SETTINGS, GCM_ID);
        }
    }

    static boolean isRegisteredOnServer(Context context) {
        return settings(context).getBoolean(PUSH_SETTINGS, ON_OBSALIO_SERVER, false);
    }

    static void setRegisteredOnServer(Context context, boolean flag) {
        settings(context).put(PUSH_SETTINGS, ON_OBSALIO_SERVER, flag);
    }

    static int getBackoff(Context context) {
        return settings(context).getInteger(PUSH_SETTINGS, RETRY_DELAY, FIRST_RETRY_DELAY_MS);
    }

    static void setBackoff(Context context, int backoff) {
        settings(context).put(PUSH_SETTINGS, RETRY_DELAY, backoff);
    }

    static void resetBackoff(Context context) {
        setBackoff(context, FIRST_RETRY_DELAY_MS);
    }

    private static ObsalioLocalSession settings(Context context) {
        return ObsalioLocalSession.getInstance(context);
    }
}
