package com.obsalio.mobile;

import android.content.Context;

/**
 * This class provides geofence-based rich push feature.
 */
@Deprecated
public class ObsalioGeofenceService {


    private ObsalioGeofenceService() {
    }

    /**
     * Initializes Geofence service.
     *
     * @param geofence Geofence configuration with parameters, interval, etc.
     *
     * @param context  Context of app for getting location from Geofence
     *
     * @see ObsalioGeofence
     */
    public static void init(ObsalioGeofence geofence, Context context) throws ObsalioException {
        // The permission check runs first. If it throws, the context and settings are left
        // unchanged.
        AppConfig.checkServicePermission("RICHPUSH_GEOFENCE");
        GeofenceService.setContext(context);
        GeofenceService.setGeofenceSettings(geofence);
    }

    /**
     * Start and stop do no permission check of their own.
     */
    public static void startGeofenceService() {
        GeofenceService.startLocationService();
    }

    public static void stopGeofenceService() {
        GeofenceService.stopLocationService();
    }

}
