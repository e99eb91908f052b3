package com.miterix.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.EvneZa.FCMCallbackService;

/**
 * Forwards every received broadcast to FCMCallbackService.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.e("TAG", "NEW MSG GcmBroadcastReceiver");
		// Hand the intent to FCMCallbackService, keeping the device awake.
		startWakefulService(context, (intent.setComponent(new ComponentName(context.getPackageName(),FCMCallbackService.class.getName()))));
		// Marks the broadcast as handled when it is delivered as an ordered broadcast.
		setResultCode(Activity.RESULT_OK);
	}
}
