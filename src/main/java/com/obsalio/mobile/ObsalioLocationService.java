package com.obsalio.mobile;

import android.content.Context;

/**
 * Obsalio Location Service.
 *
 * <br>
 * <b>Initializing Location Service</b> <br>
 * Add following code in the "onCreate(Bundle savedInstanceState)" method of your Activity class. <br>
 * <div class="mark"> <code>
 * ObsalioLocationService.init(new ObsalioLocationSettings().setPriority(ObsalioLocationSettings.PRIORITY_BALANCED_POWER_ACCURACY)
 * .setIntervalSeconds(10).setIntervalMeters(50).setFastestInterval(5), this);
 * </code> </div>
 *
 * <br>
 * <b>Controlling Location Service</b> <br>
 * You can control starting or stopping location update programatically with calling the methods of this class. <br>
 * <div class="mark"> <code>
 * ObsalioLocationService.startLocationService();
 * ObsalioLocationService.stopLocationService();
 * </code> </div>
 */
public class ObsalioLocationService {

    private ObsalioLocationService() {

    }

    /**
     * Initializes Location Service with the given Location Settings and context. <br><br>
     * Sample Location Service initializer: <br>
     * <div class="mark"> <code>
     * ObsalioLocationService.init(new ObsalioLocationSettings()
     * .setPriority(ObsalioLocationSettings.PRIORITY_BALANCED_POWER_ACCURACY)
     * .setIntervalSeconds(10)
     * .setIntervalMeters(50)
     * .setFastestInterval(5), this);
     * </code> </div>
     *
     * @param locationSettings Location Settings to be used for controlling location update.
     * @param context          Context used by the location service.
     * @throws ObsalioException if the service permission check fails.
     */
    public static void init(ObsalioLocationSettings locationSettings, Context context) throws ObsalioException {
        AppConfig.checkServicePermission("RICHPUSH_GEOFENCE");
        LocationService.setContext(context);
        LocationService.setLocationSettings(locationSettings);
    }

    /**
     * Starts the location service.
     */
    public static void startLocationService() {
        LocationService.startLocationService();
    }

    /**
     * Stops the location service.
     */
    public static void stopLocationService() {
        LocationService.stopLocationService();
    }
}
