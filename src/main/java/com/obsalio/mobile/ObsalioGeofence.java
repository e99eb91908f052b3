package com.obsalio.mobile;

/**
 * This class provides configuration for {@link ObsalioGeofenceService}.
 */
@Deprecated
public class ObsalioGeofence {

	/**
	 * These are the intended values for setPriority, but it stores any int without checking.
	 */
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_LOW_POWER = 104;
	public static final int PRIORITY_NO_POWER = 105;

    /**
     * Balanced power accuracy is used unless setPriority is called.
     */
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
	/**
	 * intervalMeters, intervalSeconds and fastestInterval default to 0 until set.
	 */
	private long intervalMeters;
	private long intervalSeconds;
	private long fastestInterval;

    /**
     * @return Priority of Geofence update service
     */
	public int getPriority() {
		return priority;
	}

    /**
     * @param priority Priority of Geofence update service. This parameter can
     * be set from PRIORITY constants of Geofence.
     * @return Geofence itself
     * @see #PRIORITY_BALANCED_POWER_ACCURACY
     * @see #PRIORITY_HIGH_ACCURACY
     * @see #PRIORITY_LOW_POWER
     * @see #PRIORITY_NO_POWER
     */
	public ObsalioGeofence setPriority(int priority) {
		// Setters return this so calls can be chained.
		this.priority = priority;
        return this;
	}

    /**
     * @return maximum update time in seconds
     */
	public long getIntervalSeconds() {
		return intervalSeconds;
	}

    /**
     * @param intervalSeconds Sets maximum update time in seconds
     * @return Geofence itself
     */
	public ObsalioGeofence setIntervalSeconds(long intervalSeconds) {
		this.intervalSeconds = intervalSeconds;
        return this;
	}

    /**
     * @return Minimum distance change in meters
     */
	public long getIntervalMeters() {
		return intervalMeters;
	}

    /**
     * @param intervalMeters Sets the minimum distance change in meters
     * @return Geofence itself
     */
	public ObsalioGeofence setIntervalMeters(long intervalMeters) {
		this.intervalMeters = intervalMeters;
        return this;
	}

    /**
     * @return Maximum rate for active location updates.
     */
	public long getFastestInterval() {
		return fastestInterval;
	}

    /**
     * @param fastestInterval Sets the maximum rate for active location updates.
     * @return Geofence itself
     */
	public ObsalioGeofence setFastestInterval(long fastestInterval) {
		this.fastestInterval = fastestInterval;
        return this;
	}

}
