package com.EvneZa;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

/**
 * Robolectric starts this test version of the manifest's application class ("Test" + its name)
 * for every test. It plays the device's install step first: the permissions the manifest asks
 * for are granted (as a device grants them, the dangerous ones as if the user allowed them),
 * since Robolectric grants none and the bundled Obsalio SDK refuses to start without INTERNET.
 * The device has no Google advertising-id service: binding to it fails, as on a device without
 * Play services (Robolectric would accept the bind and never connect, so the Facebook SDK's
 * install-reporting task would wait forever on a shared AsyncTask thread).
 */
public class TestEvneZaApplication extends EvneZaApplication {

    @Override
    public void onCreate() {
        try {
            String[] requested = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(this).grantPermissions(requested);
            shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
