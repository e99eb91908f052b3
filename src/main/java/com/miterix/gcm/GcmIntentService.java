/*
 * An IntentService that takes the "message" extra of each delivered intent and keeps it both in
 * the instance field Message and in the static noificationmsg. It then calls
 * GcmBroadcastReceiver.completeWakefulIntent to release any wake lock taken by
 * startWakefulService. A private helper builds a notification that opens StartupActivity, as big
 * text or, with a bitmap, as a big picture.
 */
package com.miterix.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.EvneZa.R;
import com.EvneZa.StartupActivity;

public class GcmIntentService extends IntentService {

	public static final int NOTIFICATION_ID = 1;
	/**
	 * Because this is static, the last message outlives this service instance, which stops once
	 * its queue is empty; it reads "" until the first message and resets when the process
	 * restarts.
	 */
	public static String noificationmsg = "";
	String title = null;
	String Message = null;
	String Url = null;
	private static final String TAG = "GcmIntentService";
	private NotificationManager mNotificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		Log.e("TAG", "NEW MSG onHandleIntent");
		try {
			// The chained assignment stores the same string in the static and the local; a missing
			// extras bundle throws here, which skips completeWakefulIntent.
			String message = noificationmsg =extras.getString("message");
			try {
				Message = message;
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void sendNotification(String msg,Bitmap bitmap,String ContentTitle) {
		Log.e("TAG", "NEW MSG");
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, StartupActivity.class), 16);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.icon)
						.setContentTitle(ContentTitle)
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(msg))
						.setContentText(msg)
						.setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);


		if(bitmap != null)
		{
			NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
			s.bigPicture(bitmap);
			s.bigLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon));
			s.setSummaryText(msg);
			s.setBigContentTitle(ContentTitle);
			mBuilder.setStyle(s);
		}
		mBuilder.setContentIntent(contentIntent);
		// Notification ID 1 is also the one AlarmIntentService uses, so a post from either
		// replaces the other's.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}



}
