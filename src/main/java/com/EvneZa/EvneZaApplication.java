package com.EvneZa;

import android.app.Application;

import com.facebook.FacebookSdk;

public class EvneZaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
