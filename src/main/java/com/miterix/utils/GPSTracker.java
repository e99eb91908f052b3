package com.miterix.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known location once, when it is built: GPS first, then the network
 * provider. Without a fix or without the location permission both coordinates stay 0.
 */
public class GPSTracker {

    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location location = lastKnown(locationManager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lastKnown(locationManager, LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    private static Location lastKnown(LocationManager locationManager, String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // The location permission has not been granted.
            return null;
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
