/*
 * Holds the SDK's settings in one shared instance, which is created through the nested Builder.
 * Each build() runs the private constructor. That constructor copies the builder's values, passes
 * the chosen log level to Logging, and makes the new object the one that get() returns. A static
 * initializer builds a default with an empty API key, every flag false and log level NONE, so
 * get() never returns null. Later builds replace it. The setters change an instance in place, so
 * callers of get() see changes made to the shared object.
 */
package com.obsalio.mobile;

import android.app.Activity;

public class ObsalioProperties {

    /**
     * Shared instance returned by get(). Only the constructor assigns it, so it always points at
     * the most recently built object.
     */
    private static ObsalioProperties properties;

    private String apiKey;
    private String googleProjectNumber;
    private boolean locationTrackingEnabled = false;
    private boolean exceptionReportingEnabled = false;
    private boolean popupEnabled = false;
    private Class<? extends Activity> pushActivityClass;
    private boolean pushInboxEnabled = false;

    /**
     * Boxed flag that the Builder does not set. It starts false on every instance and changes only
     * through the protected setter, which also accepts null.
     */
    private Boolean refreshGcmId = false;

    static {
        // Building here runs the constructor, which assigns the shared field and sets the Logging
        // level from NONE before any app code can call build().
        properties = new ObsalioProperties.Builder("").build();
    }

    /**
     * Every flag defaults to false, and the log level defaults to NONE, unless the matching method
     * is called before build().
     */
    public static class Builder {

        private String apiKey;

        private String googleProjectNumber;
        private boolean locationTrackingEnabled = false;
        private boolean exceptionReportingEnabled = false;
        private boolean popupEnabled = false;
        private Class<? extends Activity> pushActivityClass;
        private boolean pushInboxEnabled = false;
        /**
         * Applied to Logging when build() runs, and not stored on the built object.
         */
        private Logging.LogLevel logLevel = Logging.LogLevel.NONE;

        /**
         * The key passed here can still be replaced later by apiKey(String).
         */
        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder googleProjectNumber(String googleProjectNumber) {
            this.googleProjectNumber = googleProjectNumber;
            return this;
        }

        public Builder pushActivityClass(Class<? extends Activity> pushActivityClass) {
            this.pushActivityClass = pushActivityClass;
            return this;
        }

        public Builder locationTrackingEnabled(boolean locationTrackingEnabled) {
            this.locationTrackingEnabled = locationTrackingEnabled;
            return this;
        }

        public Builder exceptionReportingEnabled(boolean exceptionReportingEnabled) {
            this.exceptionReportingEnabled = exceptionReportingEnabled;
            return this;
        }

        public Builder popupEnabled(boolean popupEnabled) {
            this.popupEnabled = popupEnabled;
            return this;
        }

        public Builder pushInboxEnabled(boolean pushInboxEnabled) {
            this.pushInboxEnabled = pushInboxEnabled;
            return this;
        }

        /**
         * Passing null makes build() throw a NullPointerException, because the constructor calls
         * getLevel() on this value.
         */
        public Builder logLevel(Logging.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Side effects as well as a result: the log level changes and get() now returns this new
         * object, even if the caller discards it.
         */
        public ObsalioProperties build() {
            return new ObsalioProperties(this);
        }
    }

    /**
     * Copies every builder setting except the log level; refreshGcmId keeps its false initializer.
     */
    private ObsalioProperties(Builder builder) {
        this.apiKey = builder.apiKey;
        this.googleProjectNumber = builder.googleProjectNumber;
        this.locationTrackingEnabled = builder.locationTrackingEnabled;
        this.exceptionReportingEnabled = builder.exceptionReportingEnabled;
        this.popupEnabled = builder.popupEnabled;
        this.pushActivityClass = builder.pushActivityClass;
        this.pushInboxEnabled = builder.pushInboxEnabled;
        // The log level is a single setting for all of Logging, so the last build() wins over any
        // earlier one.
        Logging.setLogLevel(builder.logLevel.getLevel());
        // the most recently built properties become the shared instance
        ObsalioProperties.properties = this;
    }

    /**
     * Returns the latest built instance, or the static default if build() has not been called.
     */
    protected static ObsalioProperties get() {
        return properties;
    }

    public boolean isPushInboxEnabled() {
        return pushInboxEnabled;
    }

    /**
     * Like the other setters, this changes only the instance it is called on. It affects readers
     * of get() only when that instance is the shared one.
     */
    public void setPushInboxEnabled(boolean pushInboxEnabled) {
        this.pushInboxEnabled = pushInboxEnabled;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Sets the Obsalio API key.
     *
     * @param apiKey the API key to set
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getGoogleProjectNumber() {
        return googleProjectNumber;
    }

    public void setGoogleProjectNumber(String googleProjectNumber) {
        this.googleProjectNumber = googleProjectNumber;
    }

    public boolean isLocationTrackingEnabled() {
        return locationTrackingEnabled;
    }

    public void setLocationTrackingEnabled(boolean locationTrackingEnabled) {
        this.locationTrackingEnabled = locationTrackingEnabled;
    }

    public boolean isExceptionReportingEnabled() {
        return exceptionReportingEnabled;
    }

    public void setExceptionReportingEnabled(boolean exceptionReportingEnabled) {
        this.exceptionReportingEnabled = exceptionReportingEnabled;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
    }

    public Class<? extends Activity> getPushActivityClass() {
        return pushActivityClass;
    }

    public void setPushActivityClass(
            Class<? extends Activity> pushActivityClass) {
        this.pushActivityClass = pushActivityClass;
    }

    /**
     * Returns a Boolean object rather than a primitive, so it is null if null was set, and
     * unboxing it would then throw.
     */
    protected Boolean isRefreshGcmId() {
        return refreshGcmId;
    }

    protected void setRefreshGcmId(Boolean refreshGcmId) {
        this.refreshGcmId = refreshGcmId;
    }

}
