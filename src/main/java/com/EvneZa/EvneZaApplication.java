/*
 * Process-wide setup that runs before any activity is created: the Facebook SDK is initialized
 * with the application context and Obsalio with this application. The registered lifecycle
 * callbacks forward each activity's start and stop to ObsalioEvent, so no activity has to make
 * those calls itself; the other five callbacks are empty.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.obsalio.mobile.Obsalio;
import com.obsalio.mobile.ObsalioEvent;

public class EvneZaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        Obsalio.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) { ObsalioEvent.onStart(activity); }
            @Override public void onActivityStopped(Activity activity) { ObsalioEvent.onStop(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
