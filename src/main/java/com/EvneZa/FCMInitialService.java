package com.EvneZa;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.miterix.webservice.WebService;

public class FCMInitialService extends FirebaseInstanceIdService {
    private static final String TAG = "FCMInitialService";

    /**
     * Runs when the FCM token is created or rotated, and posts it to the server as the sign-up
     * paths do. getToken() can return null while registration is still pending.
     */
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // the token itself is not written to the log
        Log.d(TAG, "FCM_device_Token" + (token != null ? " refreshed" : " null"));
        if (token == null) {
            return;
        }
        try {
            new WebService(this).postDeviceId(token + "", StartupActivity.DevideId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
