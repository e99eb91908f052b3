package com.EvneZa;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.Calendar;

/**
 * Opened by the notifications. It only starts the app through SplashActivity and closes itself.
 */
public class StartupActivity extends Activity {

    /** The device's ANDROID_ID, sent as "deviceid"; filled by getVersionName at each launch. */
    public static String DevideId;
    /** Today's day of the month, filled by getVersionName at each launch. */
    public static String dayOfMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the versionName of the package that holds cls, or null if it cannot be read. Run at
     * every launch (SplashActivity), it also fills DevideId and dayOfMonth.
     */
    public static String getVersionName(Context context, Class<?> cls) {
        DevideId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        dayOfMonth = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        try {
            ComponentName component = new ComponentName(context, cls);
            return context.getPackageManager().getPackageInfo(component.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("StartupActivity", "getVersionName " + e.getMessage());
            return null;
        }
    }
}
