package com.obsalio.mobile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utility class for Obsalio
 *
 */
public class AppUtils {
    private static String ACC_NETWORK_STATE_PERM = "android.permission.ACCESS_NETWORK_STATE";

    /**
     * If the Manifest has permission enabled for the provided context, return true
     *
     * @param context
     * @param permission The permission to check
     * @return true if the Manifest has permission
     */
    public static boolean checkAppHasPermission(Context context, String permission) {
        // Checks the permission for the calling process or this process.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Checks network is available.
     *
     * @param context Context to access network operations.
     * @return True if network is available.
    */
    public static Boolean isOnline(Context context) {

        // A missing permission throws ObsalioRuntimeException instead of returning false, so
        // callers must expect the exception.
        if (checkAppHasPermission(context, ACC_NETWORK_STATE_PERM)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as online.
            if (ni != null && ni.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        } else {
            throw new ObsalioRuntimeException("Network state can not be read."
                    + " Add this permission to Manifest.xml file: <uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" />");
        }
    }

    /**
     * @param context The context used to access resources
     * @return true if the device is a tablet
     */
    public static boolean isTablet(Context context) {
        // Both large and xlarge screen layouts count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /** Checks whether Obsalio is in foreground.
     * @return True: If Obsalio is in foreground.
     * */
    public static boolean isAppOpen() {
        // True from the tracker's first getInstance until it exits, not only while an activity is
        // visible.
        return AppLifeCycleTracker.isAppOpen();
    }

}
