/*
 * Collects device and app details through one setter per field and turns them into a JSON object
 * with short keys. The setters store each string as given, with no checks. getAppInfoInJsonFormat
 * builds a fresh object on each call, so values set later appear only in later calls.
 */
package com.obsalio.mobile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and application details sent as "info" with the session and every event
 * (filled by {@link AppInfoCreator}).
 */
public class AppInfo {

    private String iid;
    private String appVersion;
    private String resolution;
    private String operator;
    private String connType;
    private String location;
    private String clientIp;
    private String osVersion;
    private String locale;
    private String timeZone;
    private String deviceName;
    private String packageName;
    private String appName;
    private String orientation;
    private String did;

    public void setIid(String iid) { this.iid = iid; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public void setResolution(String resolution) { this.resolution = resolution; }

    public void setOperator(String operator) { this.operator = operator; }

    public void setConnType(String connType) { this.connType = connType; }

    public void setLocation(String location) { this.location = location; }

    public void setClientIp(String clientIp) { this.clientIp = clientIp; }

    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public void setLocale(String locale) { this.locale = locale; }

    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setAppName(String appName) { this.appName = appName; }

    public void setOrientation(String orientation) { this.orientation = orientation; }

    public void setDid(String did) { this.did = did; }

    /** The details as JSON; unset values are left out. The location is under "loc". */
    public JSONObject getAppInfoInJsonFormat() {
        // A new object is built on each call, so an object returned earlier is not changed by
        // later setter calls.
        JSONObject json = new JSONObject();
        try {
            // putOpt writes nothing for a null value, so an unset field adds no key, while an
            // empty string is still written.
            json.putOpt("iid", iid);
            json.putOpt("av", appVersion);
            json.putOpt("res", resolution);
            json.putOpt("op", operator);
            json.putOpt("ct", connType);
            json.putOpt("loc", location);
            json.putOpt("ip", clientIp);
            json.putOpt("os", osVersion);
            json.putOpt("lc", locale);
            json.putOpt("tz", timeZone);
            json.putOpt("dn", deviceName);
            json.putOpt("pn", packageName);
            json.putOpt("an", appName);
            json.putOpt("or", orientation);
            json.putOpt("did", did);
        } catch (JSONException e) {
            Logging.warn("Obsalio AppInfo", "App info can not be converted to JSON.", e);
        }
        // The result is never null; with no field set, it is an empty object.
        return json;
    }
}
