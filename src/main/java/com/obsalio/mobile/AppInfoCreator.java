package com.obsalio.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * This class creates AppInfo object which contains extra data for analytics events.
 */
final class AppInfoCreator {

    private final String PERM_ACCESS_FINE_LOC = "android.permission.ACCESS_FINE_LOCATION";
    private final String PERM_ACCESS_NET_STATE = "android.permission.ACCESS_NETWORK_STATE";

    /**
     * Static, so constructing any AppInfoCreator replaces the context used by every instance.
     */
    private static Context context;

    /** AppInfoCreator constructor with application context parameter.*/
    protected AppInfoCreator(Context c) {
        context = c;
    }

    /** Fills all related data fields of AppInfo object.*/
    protected void fillAppInfo(final AppInfo appInfo) {
        // On the first call ever, this also creates the installation file and sets the
        // first-install flag.
        appInfo.setIid(getIid());
        appInfo.setAppVersion(getAppVersion());
        appInfo.setResolution(getResolution());
        appInfo.setOperator(getOperator());
        appInfo.setConnType(getConnType());
        appInfo.setLocation(getLocation());
        appInfo.setClientIp(getLocalIpAddress());
        appInfo.setOsVersion(getAndroidVersionNumber());
        appInfo.setLocale(getLocale());
        appInfo.setTimeZone(getTimeZone());
        appInfo.setDeviceName(getDeviceName());
        appInfo.setPackageName(getPackageName());
        appInfo.setAppName(getAppName());
        appInfo.setOrientation(getCurrentOrientation());

        // The device id is set only if the callback succeeds; on failure the did field is left as
        // it was.
        Obsalio.getUniqueDeviceId(new ObsalioCallback<String>() {
            @Override
            public void onSuccess(String t) {
                appInfo.setDid(t);
            }

            @Override
            public void onFail(ObsalioException exception) {

            }
        });
    }

    /**
     * Returns current orientation of device.
     */
    private String getCurrentOrientation() {
        String orient;
        Display currentDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        switch (currentDisplay.getRotation()) {
            case Surface.ROTATION_0:
                orient = "Portrait";
                break;
            case Surface.ROTATION_90:
                orient = "LandscapeRight";
                break;
            case Surface.ROTATION_180:
                orient = "PortraitUpsideDown";
                break;
            // ROTATION_270 and any other value are reported as "LandscapeLeft".
            default:
                orient = "LandscapeLeft";
        }

        return orient;
    }

    /**
     * Returns name of current application.
     *
     * @return Application name on success, "" on fail.
     */
    private String getAppName() {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logging.warn(LOG_TAG_NAME, "Error when reading app name.", e);
        }
        return appName;
    }

    /**
     * Returns package name of current application.
     */
    private String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Returns time zone information of device.
     *
     * @return time zone of device on success, "" if time zone can not be found.
     */
    private String getTimeZone() {
        String timeZoneStr = "";
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            // The offset in milliseconds at the current instant is divided by 3,600,000, giving
            // hours with daylight saving included. For example, 19,800,000 ms becomes 5.5.
            float timeZone = (tz.getOffset(new Date().getTime())) / ((float) (1000 * 60 * 60));
            // Only positive values get a "+". Negative values already carry "-", and zero gives
            // "0.0" with no sign. For example, "+5.5", "-3.0" and "0.0".
            timeZoneStr = ((timeZone > 0) ? "+" : "") + timeZone;
        }
        return timeZoneStr;
    }

    /**
     * Returns locale of device.
     *
     * @return locale of device on success, "" if locale can not be found.
     */
    private String getLocale() {
        String locale = "";
        if (Locale.getDefault() != null) {
            locale = Locale.getDefault().getLanguage();
        }
        return locale;
    }

    /**
     * Returns connection type of device.
     *
     * @return connection type on success, "" on fail.
     */
    private String getConnType() {
        // Returns "" both when the permission is missing and when there is no active network.
        if (AppUtils.checkAppHasPermission(context, PERM_ACCESS_NET_STATE)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() != null) {
                return cm.getActiveNetworkInfo().getTypeName();
            }
        }
        Logging.warn(LOG_TAG_NAME, "Connection type can not be read: No permission!");

        return "";
    }

    /**
     * Returns operator of device.
     *
     * @return operator on success, "" on fail.
     */
    private String getOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String netOperator = "";
        if (tm != null) {
            netOperator = tm.getNetworkOperatorName();
        } else {
            Logging.warn(LOG_TAG_NAME, "Network operator name can not be read: No permission to read!");
        }

        return netOperator;
    }

    /**
     * Returns operating system (Android) version of device.
     */
    private String getAndroidVersionNumber() {
        // This is the API level number, for example "19", not the release name.
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * Returns version name of current application.
     *
     * @return version name on success, empty string on fail.
     */
    private String getAppVersion() {
        PackageInfo pInfo = null;

        try {
            if (context.getPackageManager() != null) {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logging.warn(LOG_TAG_NAME, "Error when reading package name: Package name not found.");
        }
        String version;
        if (pInfo != null) {
            version = pInfo.versionName;
        } else {
            version = "";
            Logging.warn(LOG_TAG_NAME, "Error when reading version name.");
        }

        return version;
    }

    /**
     * Returns screen resolution of current device.
     *
     * @return screen resolution on success, empty string on fail.
     */
    private String getResolution() {
        if (context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            Logging.warn(LOG_TAG_NAME, "Error when getting screen resolution: Display metrics is null.");
            return "";
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, "1080x1920", with width first.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Returns IP address of device.
     */
    private String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in enumeration order, IPv4 or IPv6 alike. A
            // null interface list falls into the catch and gives "".
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Logging.warn(LOG_TAG_NAME, "Error when reading IP: IP address can not be read.");
        }
        return "";
    }


    /**
     * Returns the name of user's device.
     *
     * @return Device name on success, "" on fail.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null) {
            // The match is case-sensitive. For example, manufacturer "acme" and model "X1" give
            // "Acme X1", while model "acme X1" gives "Acme X1" alone.
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        } else {
            return "";
        }
    }

    /**
     * Capitalizes given string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes; the rest is kept as is.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns the last known location of device.
     *
     * @return location on success, null if the location can not be formatted, empty string on other fails.
     */
    private String getLocation() {
        // Returns "" without the permission or without any last known location. It returns null
        // only if formatting throws.
        String longitude = null;
        String location = "";

        if (AppUtils.checkAppHasPermission(context, PERM_ACCESS_FINE_LOC)) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            List<String> allProviders = null;
            if (lm != null) {
                allProviders = lm.getAllProviders();
            }

            Location loc = null;
            if (allProviders != null) {
                // Providers are scanned from last to first, and the first non-null last known
                // location wins. No freshness comparison is made.
                for (int i = allProviders.size() - 1; i >= 0; i--) {
                    loc = lm.getLastKnownLocation(allProviders.get(i));
                    if (loc != null) {

                        break;
                    }
                }

                if (loc != null) {
                    try{
                        // The format is latitude, then longitude, comma-separated, for example
                        // "41.5,-2.25".
                        longitude = loc.getLatitude() + "," + loc.getLongitude();
                        location = longitude;
                    } catch (Exception e){
                        Logging.error(LOG_TAG_NAME, "Error when getting last known location: Latitude - longtitude values is not in range.");
                        location = null;
                    }

                } else {
                    Logging.warn(LOG_TAG_NAME, "Error when getting last known location: There is not a last known location.");
                }
            }
        } else {
            Logging.warn(LOG_TAG_NAME, "Error when getting last known location: This requires a permission: " + PERM_ACCESS_FINE_LOC);
        }

        return location;
    }


    /**
     * Caches the id per instance. It stays null only while no read has completed.
     */
    private String sID = null;
    private final String INSTALLATION = "INSTALLATION";
    private final String LOG_TAG_NAME = "Obsalio Analytics";

    /**
     * Returns installation id of Android application. <br/>
     *
     * @return Installation id.
     */
    public synchronized String getIid() {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file's existence marks the installation. The id and the first-install flag
                // are created only when the file is absent.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                    if (!installation.exists()) {
                        throw new IOException("Installation file can not be created.");
                    }
                    writeFirstInstall();
                }
                // The id is read back from disk even right after writing it, so the value returned
                // is what the file holds.
                sID = readInstallationFile(installation);
            } catch (Exception ex) {
                Logging.error(LOG_TAG_NAME, "Error when reading installation id: File operation fails.");
            }
        }
        return sID;
    }

    /**
     * Saves application's first install state.
     */
    private void writeFirstInstall() {
        ObsalioLocalSession.getInstance(context).put("generalSettings", "isFirst", true);
    }

    /**
     * Saves installation id to ObsalioLocalSession which stores installation id and user key.
     */
    private void writeIid(String iid) {
        ObsalioLocalSession.getInstance(context).put("generalSettings", "appIIDStr", iid);
    }

    /** Reads installation file and returns the installation id as string.
     * @param file File contains installation id.
     * @return Installation id on success, on fail returns empty string.
     * */
    private String readInstallationFile(File file) {
        RandomAccessFile f = null;
        byte[] bytes = null;
        try {
            try {
                f = new RandomAccessFile(file, "r");
                // The whole file is the id. The platform default charset on both sides keeps it in
                // step with getBytes() in writeInstallationFile.
                bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                return new String(bytes);
            } catch (Exception e) {
                Logging.error(LOG_TAG_NAME, "Installation file can not be read.");
            }
        } finally {
           // Closing again after the close in the try block has no effect on an already closed
           // RandomAccessFile.
           if (f != null) {
               try {
                   f.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
        }
        return "";
    }

    /**
     * Writes installation file with a generated installationId.
     */
    private void writeInstallationFile(File installation) {
        FileOutputStream out = null;
        boolean written = false;
        try {
            try {
                out = new FileOutputStream(installation);
                String id = createIid();
                // The id is stored in the local session before the file write, so the session
                // holds it even if the write throws.
                writeIid(id);
                out.write(id.getBytes());
                written = true;
            } catch (Exception e) {
                Logging.error(LOG_TAG_NAME, "Installation id can not be written in installation file.");
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!written) {
                installation.delete();
            }
        }
    }


    /** Creates Base62 Encoded CRC32 based installationId and returns it as string.
     *
     * @return Installation id.
     * */
    private static String createIid() {
        // Each CRC32 value lies in 0..4294967295, so Math.abs leaves it unchanged.
        CRC32 crc32Uuid = createCRC32(UUID.randomUUID().toString());
        CRC32 crc32Now = createCRC32(String.valueOf(System.currentTimeMillis()));

        Long uuidFcrc = Math.abs(crc32Uuid.getValue());
        Long nowFcrc = Math.abs(crc32Now.getValue());

        // The decimal concatenation is 2 to 20 digits, and Long.MAX_VALUE has 19. For example,
        // "4000000000" + "3000000000" has 20 digits. It overflows, so one digit is dropped, giving
        // 4000000000300000000, which fits. Any string of 18 digits or fewer fits, so the loop
        // drops at most two digits.
        String appIIDStr = "" + uuidFcrc + nowFcrc;
        Long appIID = new Long(0);
        while (true) {
            try {
                appIID = Long.parseLong(appIIDStr);
                break;
            } catch (NumberFormatException ex) {
                // Drop the last digit until the value fits in a long.
                appIIDStr = appIIDStr.substring(0, appIIDStr.length() - 1);
            }
        }
        // appIID is never negative here, which toBase62 requires.
        return shortenIid(appIID);
    }

    /**
     * Creates CRC32 from string data.
     *
     * @param str Data of CRC32 object.
     * @return CRC32 object on success.
     */
    public static CRC32 createCRC32(String str) {
        CRC32 crc32 = new CRC32();
        try {
            crc32.update(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            // Fall back to the platform default charset.
            crc32.update(str.getBytes());
        }

        return crc32;
    }

    /**
     * Index 0 is 'a' and index 26 is '1'. "0" comes at index 35. Reordering these characters
     * changes every id generated afterwards.
     */
    private static final String BASE62_DIGITS = "abcdefghijklmnopqrstuvwxyz1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Converts long data representation to nearest base 62 based string.
     */
    public static String shortenIid(long value) {

        return toBase62(value);
    }

    /**
     * Converts a long to a Base62 String. Digits: a-z, 1-9, 0, A-Z
     *
     * @param number The value to convert
     * @return A Base62 representation
     */
    public static String toBase62(long number) {
        // Zero is special-cased to "0". Otherwise digits are prepended, so the most significant
        // digit ends up first.
        String buf = (number == 0) ? "0" : "";
        long rest = number;
        while (rest != 0) {
            // Requires number >= 0, since a negative remainder is not a valid substring index. For
            // example, 62 gives 62 % 62 = 0 ('a'), then 1 ('b'), so the result is "ba".
            buf = BASE62_DIGITS.substring((int) (rest % 62), (int) ((rest % 62) + 1)) + buf;
            rest /= 62;
        }
        return buf;
    }
}
