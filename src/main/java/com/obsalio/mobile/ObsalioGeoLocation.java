package com.obsalio.mobile;

/**
 * Object which keeps the geographical location.
 */
public class ObsalioGeoLocation {
    /**
     * Both default to 0.0 when the no-argument constructor is used.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Create a new instance of {@code ObsalioGeoLocation} with latitude and longitude of 0.0
     */
    public ObsalioGeoLocation() {
    }

    /**
     * Creates new instance of {@code ObsalioGeoLocation} with given {@code latitude} and {@code longitude}
     *
     * @param latitude latitude of geo location
     * @param longitude longitude of geo location
     *
     * @throws ObsalioException thrown by setLatitude or setLongitude
     * @see #setLatitude
     * @see #setLongitude
     */
    public ObsalioGeoLocation(double latitude, double longitude) throws ObsalioException {

        // Latitude is checked first. An invalid latitude throws before longitude is validated or
        // set.
        setLatitude(latitude);
        setLongitude(longitude);
    }

    /**
     * @return Latitude of the geo location
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Sets latitude
     *
     * @param latitude Value of latitude. The range of the value is [-90.0, 90.0]
     *
     * @throws ObsalioException if latitude is not in the range [-90.0, 90.0]
     */
    public void setLatitude(double latitude) throws ObsalioException {
        // The bounds are inclusive: exactly 90 and -90 are accepted.
        if(latitude > 90 || latitude < -90) {
            throw new ObsalioException(ObsalioException.ErrorCode.EC_INVALID_LATITUDE, "Latitude must be within the range of (-90.0, 90.0)");
        }

        this.latitude = latitude;
    }
    
    /**
     * @return Longitude of the Geo Location
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Sets longitude
     *
     * @param longitude Value of longitude. The range of the value is [-180.0, 180.0]
     *
     * @throws ObsalioException if longitude is not in the range [-180.0, 180.0]
     */
    public void setLongitude(double longitude) throws ObsalioException {
        // The bounds are inclusive: exactly 180 and -180 are accepted.
        if(longitude > 180 || longitude < -180) {
            throw new ObsalioException(ObsalioException.ErrorCode.EC_INVALID_LONGITUDE, "Longitude must be within the range (-180.0, 180.0)");
        }

        this.longitude = longitude;
    }
}
