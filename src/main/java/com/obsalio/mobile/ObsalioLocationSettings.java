package com.obsalio.mobile;

/**
 * Location Settings for Obsalio Location Service.
 *
 * @see ObsalioLocationService
 */
public class ObsalioLocationSettings {

    /**
     * Used to request best accuracy in location service.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /**
     * Used to request block-level accuracy in location service.
     */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    /**
     * Used to request city-level accuracy in location service.
     */
    public static final int PRIORITY_LOW_POWER = 104;
    /**
     * Used to request a passive location listener.
     */
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long intervalSeconds;
    private long intervalMeters;
    private long fastestInterval;

    /**
     * Returns the priority type of location update.
     *
     * @return The priority type
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Sets priority type.<br>Location information can be controlled by four kind of priorities;
     * <li>{@link #PRIORITY_HIGH_ACCURACY}
     * <li>{@link #PRIORITY_BALANCED_POWER_ACCURACY}
     * <li>{@link #PRIORITY_LOW_POWER}
     * <li>{@link #PRIORITY_NO_POWER}
     * <p>
     * Accuracy order is; <b>High accuracy > Block level accuracy > City level accuracy > No Power demand</b>
     *
     * @param priority The priority type
     * @return A ObsalioLocationSettings object
     */
    public ObsalioLocationSettings setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Returns interval period in seconds between two location updates.
     *
     * @return The interval period of the location update in seconds
     */
    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    /**
     * Sets interval period in seconds between two location updates.
     *
     * @param intervalSeconds The interval period of the location update in seconds
     * @return A ObsalioLocationSettings object
     */
    public ObsalioLocationSettings setIntervalSeconds(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
        return this;
    }

    /**
     * Returns interval meter between two location updates.
     *
     * @return The interval meter between two location updates.
     */
    public long getIntervalMeters() {
        return intervalMeters;
    }

    /**
     * Sets interval meter between two location updates.
     *
     * @param intervalMeters The interval meter between two location updates.
     * @return A ObsalioLocationSettings object
     */
    public ObsalioLocationSettings setIntervalMeters(long intervalMeters) {
        this.intervalMeters = intervalMeters;
        return this;
    }

    /**
     * Returns the fastest possible period of updating location.
     *
     * @return fastestInterval The fastest possible period of location update in seconds
     */
    public long getFastestInterval() {
        return fastestInterval;
    }

    /**
     * Sets the fastest possible period of updating location in seconds.
     *
     * @param fastestInterval The fastest possible period of location update in seconds
     * @return A ObsalioLocationSettings object
     */
    public ObsalioLocationSettings setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }
}
